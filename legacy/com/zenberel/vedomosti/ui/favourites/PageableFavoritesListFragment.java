/*
 * Shows the favourites list and lets the user search from the action bar. The model is the shared
 * favourites list instance, and each bind passes it to one PageableFavoritesAdapter that is
 * created once and then reused. Typed text is debounced on a static main-thread handler, and
 * performSearch runs a new query on the fragment's Search object. The Search object and its update
 * listener are created in onCreateView. The listener is attached only between onResume and
 * onPause, and a successful search replaces this fragment with a SearchFragment.
 */
package com.zenberel.vedomosti.ui.favourites;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenberel.vedomosti.VDApplication;
import com.zenberel.vedomosti.analytics.Analytics;
import com.zenberel.vedomosti.api.API;
import com.zenberel.vedomosti.model.Search;
import com.zenberel.vedomosti.model.UpdatableModel;
import com.zenberel.vedomosti.model.favourites.PageableFavoritesList;
import com.zenberel.vedomosti.ui.MainActivity;
import com.zenberel.vedomosti.ui.documentlist.InterstitialListFragment;
import com.zenberel.vedomosti.ui.favourites.adapter.PageableFavoritesAdapter;
import com.zenberel.vedomosti.ui.search.SearchFragment;

import java.io.Serializable;
import java.util.List;

import ru.vedomosti.android.R;

public class PageableFavoritesListFragment extends InterstitialListFragment {

    protected SearchView searchView;
    protected MenuItem searchMenuItem;
    private UpdatableModel.UpdateListener updateListener;
    private PageableFavoritesAdapter adapter;
    private Search search;
    /**
     * Static, so it is shared by every instance of this fragment. A text change in one instance
     * also removes searches pending from any other instance.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private SearchView.OnQueryTextListener queryListener;

    @Override
    protected void onModelBound(UpdatableModel model) {
        bindList((PageableFavoritesList) model);
    }

    @Override
    protected UpdatableModel createModel() {
        return getFavoritesList();
    }

    /**
     * Returns a new fragment with an empty argument bundle; nothing here reads those arguments.
     */
    public static PageableFavoritesListFragment showAdIfAllowed() {
        Bundle args = new Bundle();

        PageableFavoritesListFragment fragment = new PageableFavoritesListFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The same debounced listener is built again in onCreateView, and that assignment replaces
        // this one.
        queryListener = new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(final String query) {
                onQueryTextChange(query);
                return true;
            }

            @Override
            public boolean onQueryTextChange(final String query) {
                // Each change cancels the pending search, and each non-empty change schedules a
                // new one after 1000 ms. Only text left unchanged for one second is searched, and
                // a submit waits the same second.
                mainHandler.removeCallbacksAndMessages(null);
                if (query.length() > 0) {
                    mainHandler.postDelayed(new Runnable() {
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

    /**
     * Cancels any update or paging still running, so the new query does not overlap an earlier
     * one. It then starts a forced update and logs a search analytics event carrying the query
     * text. It needs the Search object from onCreateView.
     */
    private void performSearch(String query) {
        if (search.isUpdateInProgress())
            search.cancelUpdate();
        if (search.isPagingInProgress())
            search.cancelPaging();

        search.setQuery(query);
        search.update(true);
        Analytics.trackFbEvent(Analytics.FbEvent.SEARCH, Analytics.FbEventParam.SEARCH, query);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View page = super.onCreateView(inflater, container, savedInstanceState);
        setHasOptionsMenu(true);
        search = new Search();

        // On phones the activity logo is hidden for this screen; tablets keep it.
        if (!VDApplication.isTablet())
            MainActivity.getCurrentActivity().setLogoVisible(false);

        // Only onUpdated acts; the start callback is empty.
        updateListener = new UpdatableModel.UpdateListener() {
            @Override
            public void updateStarted(UpdatableModel updatableModel) {
            }

            @Override
            public void onUpdated(UpdatableModel updatableModel, boolean success, API.Error error) {
                // A failed search does not open SearchFragment.
                // The results are passed as "size" plus keys "res0" to "res{size-1}". Each result
                // must be Serializable, or the cast throws ClassCastException.
                if (!success)
                    return;
                SearchFragment fragment = new SearchFragment();
                Bundle args = new Bundle();

                List documents = search.getResults();
                args.putInt("size", documents.size());
                args.putString("query", search.getQuery());
                for (int i = 0; i < documents.size(); i++)
                    args.putSerializable("res" + i, (Serializable) documents.get(i));

                fragment.setArguments(args);
                getHostActivity().replaceFragment(fragment, true);
            }
        };

        // Replaces the listener set in onCreate with one that behaves the same way. A submit goes
        // through onQueryTextChange, so it also waits the full second before searching.
        queryListener = new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(final String query) {
                onQueryTextChange(query);
                return true;
            }

            @Override
            public boolean onQueryTextChange(final String query) {
                mainHandler.removeCallbacksAndMessages(null);
                if (query.length() > 0) {
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            performSearch(query);
                        }
                    }, 1000);
                }
                return true;
            }
        };

        return page;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        menuInflater.inflate(R.menu.list, menu);

        searchMenuItem = menu.findItem(R.id.actionSearch);

        // Starts collapsed to the search icon and is expanded by onOptionsItemSelected.
        searchView = (SearchView) searchMenuItem.getActionView();
        searchView.setIconifiedByDefault(true);

        tintSearchText();

        searchView.setOnQueryTextListener(queryListener);
        // Callback a applies the tint again, and both callbacks return false.
        MenuItemCompat.a(searchMenuItem, new MenuItemCompat.OnActionExpandListener() {

            @Override
            public boolean a(MenuItem item) {
                tintSearchText();
                return false;
            }

            @Override
            public boolean b(MenuItem item) {
                return false;
            }
        });
    }

    /**
     * Finds the search view's inner text field by id and sets its text colour from the dune colour
     * resource. If the field is not found, nothing changes.
     */
    private void tintSearchText() {
        int textViewId = R.id.search_src_text;
        TextView searchTextView = (TextView) searchView.findViewById(textViewId);

        if (searchTextView != null) {
            Resources res = searchView.getContext().getResources();
            int color = res.getColor(R.color.dune);

            searchTextView.setTextColor(color);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        switch (item.getItemId()) {
            case R.id.actionSearch:
                // Expands the search action view and consumes the event; every other item goes to
                // the superclass.
                item.expandActionView();
                result = true;
                break;

            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    protected View createEmptyView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.empty_favourites, container, false);
    }

    @Override
    protected String getScreenTitle() {
        return "Избранное";
    }

    @Override
    protected String getMenuTitle() {
        return getString(R.string.menu_favourites);
    }

    protected PageableFavoritesList getFavoritesList() {
        return PageableFavoritesList.getInstance();
    }

    /**
     * Shows the empty view when the model has no items; this method never hides it again. The
     * adapter is built once and later given the new model through setList. It is attached only
     * when the recycler has no adapter yet.
     */
    protected void bindList(PageableFavoritesList model) {
        if (model.getItems().isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        }

        if (adapter == null) {
            adapter = new PageableFavoritesAdapter(model);
        } else {
            adapter.setList(model);
        }

        if (recyclerView.getAdapter() == null) recyclerView.setAdapter(adapter);
    }

    @Override
    protected boolean isHeaderVisible() {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The listener is attached only while resumed, so a search that finishes while paused does
        // not open SearchFragment.
        search.addListener(updateListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        search.removeListener(updateListener);
    }

    @Override
    protected boolean shouldShowStatus() {
        return false;
    }

    @Override
    protected boolean shouldUseSwipeRefresh() {
        // Swipe refresh is offered only when the bound favourites list reports it can update.
        return ((PageableFavoritesList) model).canUpdate();
    }

}
