/*
 * Hosts a ViewPager whose pages subclasses supply through getPageCount and createPage, plus a
 * search field in the options menu. Typing is debounced into performSearch on one Search model
 * held by the fragment; when that model finishes updating, the listener attached between onResume
 * and onPause replaces the screen with a SearchFragment for it. The adapter keeps weak references
 * to live pages by position so getCurrentFragment can reach the page on screen.
 */
package com.zenberel.vedomosti.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.zenberel.vedomosti.VDApplication;
import com.zenberel.vedomosti.analytics.Analytics;
import com.zenberel.vedomosti.api.API;
import com.zenberel.vedomosti.model.Search;
import com.zenberel.vedomosti.model.UpdatableModel;
import com.zenberel.vedomosti.ui.search.SearchFragment;
import com.zenberel.vedomosti.utils.Utils;

import java.lang.ref.WeakReference;

import ru.vedomosti.android.R;

public abstract class PagerFragment<T extends Fragment> extends BaseFragment implements ViewPager.OnPageChangeListener, MainActivity.OnBackPressedListener {
    /**
     * Static and bound to the main looper, so every PagerFragment instance shares it; clearing it
     * from one search field also drops a search pending from another.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    protected ViewPager viewPager;
    /**
     * Bound as an optional view, so it and getRootView stay null when the layout has no rootView
     * id.
     */
    ViewGroup rootView;
    RelativeLayout progressBar;
    protected MenuItem searchMenuItem;
    protected SearchView searchView;
    protected ViewPagerFragmentAdapter pagerAdapter;

    private Search search;
    private UpdatableModel.UpdateListener updateListener;
    private SearchView.OnQueryTextListener queryTextListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        search = new Search();
        // Created once per fragment and attached to search only while resumed, so an update
        // finishing while paused neither hides the progress bar nor opens the search screen.
        updateListener = new UpdatableModel.UpdateListener() {
            @Override
            public void updateStarted(UpdatableModel model) {
                progressBar.setVisibility(View.VISIBLE);
                if (getMainActivity().getCurrentFragment() instanceof SearchFragment) {
                    model.cancelUpdate();
                }
            }

            @Override
            public void onUpdated(UpdatableModel model, boolean success, API.Error error) {
                progressBar.setVisibility(View.GONE);
                // Opens the search screen for the shared model unless it is already current;
                // success and error are not consulted, so the switch happens either way.
                if (!(getMainActivity().getCurrentFragment() instanceof SearchFragment)) {
                    getMainActivity().replaceFragment(SearchFragment.newInstance(search), true);
                }
            }
        };

        queryTextListener = new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting goes through the same 1000 ms debounce as typing rather than
                // searching at once.
                onQueryTextChange(query);
                return true;
            }

            @Override
            public boolean onQueryTextChange(final String query) {
                // Each keystroke discards the pending search, so only text left unchanged for
                // 1000 ms is searched. Typing "abc" quickly gives one search, for "abc". An empty
                // query schedules nothing and cancels a search posted earlier.
                handler.removeCallbacksAndMessages(null);
                if (query.length() > 0) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            performSearch(query);
                        }
                    }, 1000);
                }
                return true;
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_pager_fragment, container, false);
        ButterKnife.inject(this, view);

        pagerAdapter = new ViewPagerFragmentAdapter(getChildFragmentManager());

        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);

        setupViews();

        // getArguments() is dereferenced without a null check, so every instance must be created
        // with an arguments bundle; without the position key the pager stays on its first page.
        if (getArguments().containsKey("FRAGMENT_ARGUMENT_POSITION")) {
            int pos = getArguments().getInt("FRAGMENT_ARGUMENT_POSITION");
            // Called directly only when the starting page is already current (position 0) and the
            // pager reports no change, so subclasses run their selection logic for it exactly once.
            boolean alreadyCurrent = viewPager.getCurrentItem() == pos;
            viewPager.setCurrentItem(pos, false);
            if (alreadyCurrent) {
                onPageSelected(pos);
            }
        }

        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first keeps items already in the menu from being doubled by the inflate below.
        if (menu.hasVisibleItems()) {
            menu.clear();
        }
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.list, menu);
        searchMenuItem = menu.findItem(R.id.actionSearch);
        searchView = (SearchView) searchMenuItem.getActionView();
        searchView.setIconifiedByDefault(true);
        applySearchTextColor();
        searchView.setOnQueryTextListener(queryTextListener);

        MenuItemCompat.setOnActionExpandListener(searchMenuItem, new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                applySearchTextColor();
                return false;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                return false;
            }
        });
    }

    /**
     * Does nothing when the SearchView has no view with R.id.search_src_text; it runs at menu
     * creation and again each time the field expands.
     */
    private void applySearchTextColor() {
        TextView textView = (TextView) searchView.findViewById(R.id.search_src_text);
        if (textView != null) {
            textView.setTextColor(searchView.getContext().getResources().getColor(R.color.dune));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            case R.id.actionSearch:
                // Tapping the search item expands its action view and consumes the event; all
                // other items go to BaseFragment.
                item.expandActionView();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    /**
     * Hook run in onCreateView after the adapter and page listener are set and before the starting
     * position is applied.
     */
    protected void setupViews() {

    }

    protected void onPageInstantiated() {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Skipped while no activity is current or the application is not ready; otherwise c() is
        // called on Glide's request manager when scrolling stops and b() while dragging or
        // settling.
        if (MainActivity.getCurrentActivity() != null && VDApplication.isReady()) {
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                Glide.with(MainActivity.getCurrentActivity()).c();
            } else {
                Glide.with(MainActivity.getCurrentActivity()).b();
            }
        }
    }

    public void onFavouritesClicked() {

    }

    public void onShareClicked() {

    }

    /**
     * Returns null when the current position has no cached page, its reference was collected, or
     * the cached object is not a Fragment; each getCachedItem call may prune a collected entry.
     */
    protected Fragment getCurrentFragment() {
        return pagerAdapter.getCachedItem(viewPager.getCurrentItem()) == null || !(pagerAdapter.getCachedItem(viewPager.getCurrentItem()) instanceof Fragment) ?
                null : (Fragment)pagerAdapter.getCachedItem(viewPager.getCurrentItem());
    }

    /**
     * Read by the adapter's getCount, so the value must stay the same until the adapter is told
     * its data changed.
     */
    protected abstract int getPageCount();
    /**
     * Called from getItem only when FragmentStatePagerAdapter has no fragment saved for that
     * position.
     */
    protected abstract T createPage(int position);

    public class ViewPagerFragmentAdapter extends FragmentStatePagerAdapter {
        /**
         * Weak references keyed by page position, so this map never keeps a page alive by itself.
         */
        SparseArray<WeakReference<Object>> cachedItems = new SparseArray<WeakReference<Object>>();


        public ViewPagerFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            T fragment = createPage(position);
            return fragment;
        }

        @Override
        public int getCount() {
            return getPageCount();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object obj = super.instantiateItem(container, position);
            cachedItems.put(position, new WeakReference<Object>(obj));
            onPageInstantiated();
            return obj;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removed before the base class releases the fragment, so getCachedItem returns null
            // for pages the pager has let go.
            cachedItems.remove(position);
            super.destroyItem(container, position, object);
        }

        public Object getCachedItem(int position) {
            WeakReference<Object> weakRef = cachedItems.get(position);
            if (weakRef == null) {
                return null;
            }
            if (weakRef.get() == null) {
                cachedItems.remove(position);
            }
            return weakRef.get();
        }
    }

    /**
     * Stops any update or paging still running on search before switching it to query, then starts
     * a fresh update and logs a search event carrying the query text.
     */
    private void performSearch(String query) {
        if (search.isUpdateInProgress()) {
            search.cancelUpdate();
        }
        if (search.isPagingInProgress()) {
            search.cancelPaging();
        }
        search.setQuery(query);
        search.update(true);

        Analytics.trackFbEvent(Analytics.FbEvent.SEARCH, Analytics.FbEventParam.SEARCH, query);
    }


    @Override
    public void onResume() {
        super.onResume();
        search.addListener(updateListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        search.removeListener(updateListener);
        Utils.hideKeyboard(getView());
    }

    public ViewGroup getRootView() {
        return rootView;
    }

}
