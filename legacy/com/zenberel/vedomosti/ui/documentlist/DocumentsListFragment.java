/*
 * Shows one documents list, selected by a list path in the fragment arguments, in a RecyclerView.
 * createModel reads that path and returns the DocumentsList for it. Once the model has loaded,
 * updateAdapter creates or refreshes a phone or tablet adapter and attaches it. On tablets the
 * CustomLayoutManager is kept across view recreation, and a scroll listener switches between two
 * Glide calls depending on scroll speed. Scroll positions are saved per path in a static map on
 * pause and restored on resume, so they outlive the fragment instance.
 */
package com.zenberel.vedomosti.ui.documentlist;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.zenberel.vedomosti.VDApplication;
import com.zenberel.vedomosti.model.DocumentsList;
import com.zenberel.vedomosti.model.Popular24List;
import com.zenberel.vedomosti.model.UpdatableModel;
import com.zenberel.vedomosti.ui.MainActivity;
import com.zenberel.vedomosti.ui.tabletlayoutmanager.CustomLayoutManager;

import java.util.HashMap;
import java.util.Map;

import ru.vedomosti.android.R;

public class DocumentsListFragment extends InterstitialListFragment {

    protected BaseDocumentsRecyclerListAdapter adapter;
    private String pendingSearch;
    /**
     * Shared by every instance for the life of the process and keyed by list path. A new fragment
     * for the same path therefore returns to where the last one paused.
     */
    private static Map<String, Integer> scrollPositions = new HashMap<String, Integer>();
    private String listPath;
    /**
     * The last speed class seen, so the Glide calls run only when it changes and not on every
     * scroll event.
     */
    ScrollState scrollState;

    public enum ScrollState {
        FAST,
        SLOW,
    }

    @Override
    protected void onModelLoaded(UpdatableModel model) {
        // The cast holds because createModel returns a DocumentsList.
        updateAdapter((DocumentsList) model);
    }

    @Override
    protected UpdatableModel createModel() {
        // showAdIfAllowed also sets listPath as a side effect, and onPause and onResume rely on
        // it.
        return showAdIfAllowed();
    }

    public static DocumentsListFragment newInstance(String listPath) {
        DocumentsListFragment fragment = new DocumentsListFragment();
        Bundle bundle = new Bundle();
        // This key must match the one showAdIfAllowed checks, or creating the model throws.
        bundle.putString("FRAGMENT_ARGUMENT_LIST_PATH", listPath);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only tablets build this view; phones use the superclass layout.
        if (VDApplication.isTablet()) {
            View v = inflater.inflate(R.layout.recycler_view, container, false);
            ButterKnife.a(this, v);
            // If the model has not yet gone through updateAdapter, the adapter is created here so
            // the restored layout manager below has one to hold.
            if (adapter == null) {
                createAdapter((DocumentsList) model);
            }
            CustomLayoutManager layoutManager;
            if (savedLayoutManager != null) {
                // savedLayoutManager is set only in onDestroyView. Its state is copied into a new
                // manager, which is bound to the adapter because onDestroyView released it from
                // the old one.
                layoutManager = CustomLayoutManager.copyState((CustomLayoutManager) savedLayoutManager);
                layoutManager.setAdapter(adapter);
            } else {
                layoutManager = new CustomLayoutManager();
            }
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setOnScrollListener(scrollListener = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    if (MainActivity.getCurrentActivity() != null && VDApplication.isTablet()) {
                        // For example, a dy of 10 px in one event counts as FAST and a dy of 3 as
                        // SLOW. The test is strictly greater than 4 and works in either direction
                        // because of abs.
                        ScrollState newState = Math.abs(dy) > 4 ? ScrollState.FAST : ScrollState.SLOW;
                        if (newState != scrollState) {
                            scrollState = newState;
                            if (scrollState == ScrollState.FAST) {
                                Glide.a(MainActivity.getCurrentActivity()).b();
                            } else
                                Glide.a(MainActivity.getCurrentActivity()).c();
                        }
                    }
                }

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    if (MainActivity.getCurrentActivity() != null && VDApplication.isTablet()) {
                        // Idle always resets to SLOW, because the last onScrolled before stopping
                        // may have left the state at FAST.
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            scrollState = ScrollState.SLOW;
                            Glide.a(MainActivity.getCurrentActivity()).c();
                        }
                    }
                }

            });
            return v;
        } else {
            return super.createContentView(inflater, container, savedInstanceState);
        }
    }

    /**
     * Holds the previous view's manager so createContentView can copy its state; only tablets set
     * it.
     */
    private RecyclerView.LayoutManager savedLayoutManager;
    /**
     * Kept so that onResume can reattach it after onPause has cleared it.
     */
    private RecyclerView.OnScrollListener scrollListener;

    @Override
    public void onDestroyView() {
        if (VDApplication.isTablet()) {
            // сохраняем CustomLayoutManager, чтобы восстановить его состояние при пересоздании view
            savedLayoutManager = recyclerView.getLayoutManager();
            ((CustomLayoutManager) savedLayoutManager).releaseAdapter();
            // The adapter field survives, so the next view reuses the same adapter; here it is
            // only detached from the destroyed RecyclerView.
            recyclerView.setAdapter(null);
        }
        super.onDestroyView();
    }

    @Override
    protected boolean isRefreshable() {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reattached here because onPause sets the listener to null.
        if (VDApplication.isTablet() && scrollListener != null)
            recyclerView.setOnScrollListener(scrollListener);
        if (!TextUtils.isEmpty(listPath) && scrollPositions.containsKey(listPath)) {
            // Restores the position onPause saved for this path: the first visible item on a
            // tablet, the first completely visible one on a phone.
            recyclerView.getLayoutManager().scrollToPosition(scrollPositions.get(listPath));
        }
        if (!TextUtils.isEmpty(pendingSearch))
            getSearchHost().setSearchText(pendingSearch);
        // An update of the model may already be running when the fragment resumes, so the
        // indicator is switched on to match.
        if (((DocumentsList) model).isUpdateInProgress())
            setLoadingIndicator(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cleared on every pause so no scroll callbacks run while paused.
        recyclerView.setOnScrollListener(null);
        if (!TextUtils.isEmpty(listPath)) {
            int firstVisiblePosition;
            if (VDApplication.isTablet()) {
                // The casts must match the managers in use: CustomLayoutManager from
                // createContentView on tablets, and a LinearLayoutManager assumed from the
                // superclass on phones.
                firstVisiblePosition = ((CustomLayoutManager) recyclerView.getLayoutManager()).findFirstVisiblePosition();
            } else {
                firstVisiblePosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
            }
            scrollPositions.put(listPath, firstVisiblePosition);
        }
    }

    protected DocumentsList showAdIfAllowed() {
        // Without the path argument, creating the model throws, so newInstance is the supported
        // way to build this fragment.
        if (getArguments() == null || !getArguments().containsKey("FRAGMENT_ARGUMENT_LIST_PATH")) {
            throw new RuntimeException(getClass().getSimpleName() + " was created without FRAGMENT_ARGUMENT_LIST_PATH passed in arguments");
        }
        listPath = getArguments().getString("FRAGMENT_ARGUMENT_LIST_PATH");
        Popular24List popular24List = Popular24List.getInstance();
        // Starts a refresh of the Popular24List instance when it reports that it needs one; the
        // result is not awaited here.
        if (popular24List.needsUpdate())
            popular24List.update(true);
        return DocumentsList.getInstance(getArguments().getString("FRAGMENT_ARGUMENT_LIST_PATH"));
    }

    protected void updateAdapter(DocumentsList documentsList) {
        // The first load builds the adapter, which runs buildItems in its constructor. Later loads
        // pass the new list, and on tablets the current popular list, to the existing adapter
        // instance.
        if (adapter == null) {
            createAdapter(documentsList);
        } else {
            if (VDApplication.isTablet()) {
                Popular24List popular24List = Popular24List.getInstance();
                ((DocumentsRecyclerListTabletAdapter) adapter).setPopular24List(popular24List);
            }
            adapter.setDocumentsList(documentsList);
        }
        // Attached only when none is set, as on the first load or after onDestroyView detached it
        // on a tablet.
        if (recyclerView.getAdapter() == null)
            recyclerView.setAdapter(adapter);

        // Needed even after setAdapter, because setDocumentsList only rebuilds the items and does
        // not notify.
        adapter.notifyDataSetChanged();
    }

    protected void createAdapter(DocumentsList documentsList) {
        // Phones and tablets get different adapter classes, and the tablet cast in updateAdapter
        // relies on this choice.
        if (!VDApplication.isTablet()) {
            adapter = new DocumentsRecyclerListAdapter(getActivity(), documentsList);
        } else {
            Popular24List popular24List = Popular24List.getInstance();
            adapter = new DocumentsRecyclerListTabletAdapter(getActivity(), documentsList, popular24List);
        }
    }
}
