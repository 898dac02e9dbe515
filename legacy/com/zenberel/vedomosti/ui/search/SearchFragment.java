/*
 * Runs the search screen: it owns a Search model, turns typing in the toolbar's SearchView into
 * debounced queries against it, and shows the results list, a progress bar or a no-results
 * message. The model travels in the fragment's arguments as flat bundle entries and is rebuilt in
 * onCreate. While resumed, the fragment listens to the model; update and paging callbacks are
 * routed to typed handlers that toggle the progress bar and either rebuild the adapter or announce
 * newly appended rows. One static main-thread handler holds the pending delayed search, so a new
 * keystroke or the close button cancels it before it runs.
 */
package com.zenberel.vedomosti.ui.search;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zenberel.utils.DIP;
import com.zenberel.vedomosti.VDApplication;
import com.zenberel.vedomosti.analytics.Analytics;
import com.zenberel.vedomosti.api.API;
import com.zenberel.vedomosti.model.PageableModel;
import com.zenberel.vedomosti.model.Search;
import com.zenberel.vedomosti.model.UpdatableModel;
import com.zenberel.vedomosti.ui.BaseFragment;
import com.zenberel.vedomosti.ui.ColoredProgressView;
import com.zenberel.vedomosti.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import ru.vedomosti.android.R;

public class SearchFragment extends BaseFragment implements SearchView.OnQueryTextListener, PageableModel.PageableListener, UpdatableModel.UpdateListener {

    private final static int horizontalPadding = DIP.toPx(16);
    private final static int toolbarOffset = DIP.toPx(56) + horizontalPadding;
    /**
     * Shared by all instances of this fragment; clearing it with a null token drops every pending
     * search, not just this fragment's.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    @InjectView(R.id.recyclerView)
    RecyclerView recyclerView;

    @InjectView(R.id.noResultsTextView)
    TextView noResultsTextView;

    @InjectView(R.id.noSearchResultImg)
    ImageView noResultImage;

    @InjectView(R.id.progressBar)
    ColoredProgressView progressBar;

    /**
     * Replaced by updateResults for each non-empty result set and set to null by
     * setEmptyState(true).
     */
    private SearchAdapter adapter;

    private Search search;

    private SearchView searchView;

    /**
     * The model callbacks below cast to Search because the shown code registers this fragment only
     * on its own Search model.
     */
    @Override
    public void onUpdated(UpdatableModel model, boolean success, API.Error error) {
        onUpdateFinished((Search) model, success, error);
    }

    @Override
    public void pageLoaded(PageableModel model, boolean success, API.Error error) {
        onPageLoaded((Search) model, success, error);
    }

    @Override
    public void pagingStarted(PageableModel model) {
        showPaging((Search) model);
    }

    @Override
    public void updateStarted(UpdatableModel model) {
        showUpdating((Search) model);
    }

    /**
     * Flattens the model into bundle entries: size, query, one res-i entry per result, and stat.
     * Example: 3 results give res0, res1 and res2 with size 3. Paging and update state are not
     * carried over.
     */
    public static SearchFragment newInstance(Search search) {
        Bundle args = new Bundle();

        List<Search.SearchResult> list = search.getResults();
        args.putInt("size", list.size());
        args.putString("query", search.getQuery());
        for (int i = 0; i < list.size(); i++) {
            args.putSerializable("res" + i, list.get(i));
        }
        args.putSerializable("stat", search.getStat());

        SearchFragment fragment = new SearchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance, and with it the Search model and any request in flight, across
        // configuration changes instead of recreating it.
        setRetainInstance(true);
        Bundle args = getArguments();
        // Without arguments, the new model is left exactly as Search's constructor makes it.
        search = new Search();
        if (args != null) {
            // Size defaults to 0, so missing arguments yield an empty list; query defaults to
            // empty, which updateResults treats as nothing to show.
            int size = args.getInt("size", 0);
            String query = args.getString("query", "");
            Search.SearchStat searchStat = (Search.SearchStat) args.getSerializable("stat");
            List<Search.SearchResult> list = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                list.add((Search.SearchResult) args.getSerializable("res" + i));
            }
            search.setQuery(query);
            search.setResults(list);
            search.setStat(searchStat);
        }
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.search_fragment, container, false);
        ButterKnife.inject(this, view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Listeners are added here and removed in onPause, so callbacks that touch views arrive
        // only while the fragment is resumed.
        search.addListener(this);
        search.addPageableListener(this);
        // The bar stays up if a request is still running, for example one that continued while the
        // retained fragment was paused.
        if (!search.isUpdateInProgress() && !search.isPagingInProgress()) {
            progressBar.setVisibility(View.GONE);
        }
        getMainActivity().getMainActivityPlaceholder();
        // Re-renders from the model's current state, picking up anything that changed while no
        // listener was attached.
        updateResults(search);
    }

    // Manually set search text color
    private void setSearchTextColor() {
        TextView searchText = ((TextView) searchView.findViewById(R.id.search_src_text));
        if (searchText != null)
            searchText.setTextColor(searchView.getContext().getResources().getColor(R.color.dune));
    }

    @Override
    public void onPause() {
        super.onPause();
        search.removeListener(this);
        search.removePageableListener(this);
        getMainActivity().addTitlesContainer();
        Utils.hideKeyboard(getView());
    }

    public void showPaging(Search search) {
        // Paging progress is shown by the load-more cell
    }

    public void onPageLoaded(Search search, boolean success, API.Error error) {
        // An empty page has nothing to announce. Example: with 40 results after a 20-item page,
        // rows 20 to 39 are reported as inserted.
        if (search.getLastPage().size() > 0) {
            // No adapter is attached in the empty state, so there are no rows to notify.
            if (recyclerView.getAdapter() != null) {
                adapter.notifyDataSetChanged();
                adapter.notifyItemRangeInserted(search.getResults().size() - search.getLastPage().size(), search.getLastPage().size());
            }
        }
    }

    public void showUpdating(Search search) {
        progressBar.setVisibility(View.VISIBLE);
    }

    public void onUpdateFinished(Search search, boolean success, API.Error error) {
        progressBar.setVisibility(View.GONE);
        updateResults(search);
    }

    @Override
    protected String getTitle() {
        return "Поиск";
    }

    @Override
    protected boolean showsBackButton() {
        return false;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.search, menu);
        searchView = (SearchView) menu.findItem(R.id.actionSearch).getActionView();
        searchView.setQuery(search.getQuery(), false);

        // The field may widen to the screen width minus the toolbar height; for example, a 1080 px
        // screen and a 168 px toolbar give 912 px.
        int toolBarHeight = getMainActivity().getToolbar().getHeight();
        int screenWidth = VDApplication.getScreenWidth();
        searchView.setMaxWidth(screenWidth - toolBarHeight);

        // The magnifier icon is collapsed to zero width with no drawable, and a search icon is
        // drawn inside the text field instead, as a left compound drawable 10 dp from the text.
        ImageView magImage = (ImageView) searchView.findViewById(R.id.search_mag_icon);
        magImage.setAdjustViewBounds(true);
        magImage.setMaxWidth(0);
        magImage.setImageDrawable(null);
        magImage.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        EditText text = (EditText) searchView.findViewById(R.id.search_src_text);
        text.setCompoundDrawablePadding(DIP.toPx(10));
        text.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icn_search, 0, 0, 0);
        ((LinearLayout.LayoutParams) text.getLayoutParams()).gravity = Gravity.CENTER_VERTICAL;
        text.requestLayout();

        // Keeps the field expanded; queries run as the user types, so no submit button is shown.
        searchView.setIconifiedByDefault(false);
        searchView.setSubmitButtonEnabled(false);
        searchView.setOnQueryTextListener(this);

        setSearchTextColor();

        searchView.findViewById(R.id.search_close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Drops a pending delayed search first so it cannot overwrite the empty state set
                // below.
                mainHandler.removeCallbacksAndMessages(null);
                searchView.setQuery(null, true);
                setEmptyState(true);
            }
        });
    }

    private void updateResults(Search search) {
        // An empty query leaves every view as it is.
        if (!TextUtils.isEmpty(search.getQuery())) {
            if (search.getResults().size() > 0) {
                // A new adapter each time resets the list to the model's current results.
                adapter = new SearchAdapter(search);
                recyclerView.setAdapter(adapter);
                setEmptyState(false);
            } else {
                setEmptyState(true);
                noResultsTextView.setText(getString(R.string.nothing_was_found, search.getQuery()));
            }
        }
    }

    private void setEmptyState(boolean emptyState) {
        if (emptyState) {
            // Detaching the adapter also makes onPageLoaded skip its notifications.
            adapter = null;
            recyclerView.setAdapter(adapter);
            recyclerView.setVisibility(View.GONE);
            noResultsTextView.setVisibility(View.VISIBLE);
            noResultImage.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            noResultsTextView.setVisibility(View.GONE);
            noResultImage.setVisibility(View.GONE);
        }
    }

    private void runSearch(final String query) {
        // Any running update or page load is cancelled before the query is replaced.
        if (search.isUpdateInProgress()) {
            search.cancelUpdate();
        }
        if (search.isPagingInProgress()) {
            search.cancelPaging();
        }
        search.setQuery(query);
        search.update(true);

        Analytics.trackFbEvent(Analytics.FbEvent.SEARCH, Analytics.FbEventParam.SEARCH, query);

        // All content views stay hidden until the update finishes; showUpdating shows the progress
        // bar when the model reports that the update started.
        recyclerView.setVisibility(View.GONE);
        noResultsTextView.setVisibility(View.GONE);
        noResultImage.setVisibility(View.GONE);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Submit goes through the same debounce, so it also waits 300 ms and replaces any pending
        // search.
        onQueryTextChange(query);
        return true;
    }

    @Override
    public boolean onQueryTextChange(final String query) {
        // Empty text cancels a pending search and schedules none.
        // clear all previous delayed posts
        mainHandler.removeCallbacksAndMessages(null);
        // Example: typing three letters quickly posts three runs, but each post removes the one
        // before it, so only the full text is searched, 300 ms after the last key.
        if (query.length() > 0) {
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    runSearch(query);
                }
            }, 300);
        }
        // Returning true marks the event as handled, so the SearchView takes no default action.
        return true;
    }

}
