/*
 * Shows one document list chosen by a path passed in the fragment arguments. When the base class
 * asks for a model, showAdIfAllowed reads that path into listPath and returns the DocumentsList
 * for it, so listPath is set before any lifecycle or display code uses it. Each model update runs
 * through displayList, which creates an adapter once and then feeds it the fresh list. onPause
 * saves the scroll position for each path in a static map that all instances share, and onResume
 * restores it.
 */
package com.zenberel.vedomosti.ui.flatlist;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;

import com.zenberel.vedomosti.model.DocumentsList;
import com.zenberel.vedomosti.model.UpdatableModel;
import com.zenberel.vedomosti.ui.documentlist.BaseDocumentsRecyclerListAdapter;
import com.zenberel.vedomosti.ui.documentlist.InterstitialListFragment;

import java.util.HashMap;
import java.util.Map;

public class FlatListFragment extends InterstitialListFragment {
    private static final String FRAGMENT_ARGUMENT_LIST_PATH = "FRAGMENT_ARGUMENT_LIST_PATH";

    private String listPath;
    private String updatePath;

    // Remembered scroll position per list path
    private static Map<String, Integer> scrollPositions = new HashMap<String, Integer>();

    /**
     * Created on the first displayList call and reused after that, so its type is fixed by
     * listPath at that moment.
     */
    protected BaseDocumentsRecyclerListAdapter adapter;

    @Override
    protected UpdatableModel createModel() {
        // Besides returning the model, the delegate stores listPath as a side effect, which later
        // methods depend on.
        return showAdIfAllowed();
    }

    @Override
    protected boolean isPullToRefreshEnabled() {
        return true;
    }

    /**
     * The path argument is required; showAdIfAllowed throws a RuntimeException when it is missing.
     */
    public static FlatListFragment newInstance(String path) {
        FlatListFragment fragment = new FlatListFragment();
        Bundle args = new Bundle();
        args.putString(FRAGMENT_ARGUMENT_LIST_PATH, path);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!TextUtils.isEmpty(listPath)) {
            // Restores only when onPause saved a position for this path; because the map is
            // static, a new fragment for the same path also returns to the saved item.
            if (scrollPositions.containsKey(listPath)) {
                recyclerView.getLayoutManager().scrollToPosition(scrollPositions.get(listPath));
            }
        }

        if (!TextUtils.isEmpty(updatePath)) {
            getListHost().setCurrentPath(updatePath);
        }

        // This cast holds because createModel always returns a DocumentsList.
        if (((DocumentsList) model).isUpdateInProgress()) {
            setLoadingIndicator(true);
        }
    }

    @Override
    protected void onModelUpdated(UpdatableModel updatableModel) {
        displayList((DocumentsList) updatableModel);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!TextUtils.isEmpty(listPath)) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // Only a fully visible item counts, so a row cut off at the top is skipped and the
            // restore lands on the next row.
            int firstVisiblePosition = layoutManager.findFirstCompletelyVisibleItemPosition();
            scrollPositions.put(listPath, firstVisiblePosition);
        }
    }

    protected DocumentsList showAdIfAllowed() {
        // Fails fast with the class name in the message when the factory argument is absent.
        if (getArguments() == null || !getArguments().containsKey(FRAGMENT_ARGUMENT_LIST_PATH)) {
            throw new RuntimeException(getClass().getSimpleName() + " was created without " + FRAGMENT_ARGUMENT_LIST_PATH + " passed in arguments");
        }

        listPath = getArguments().getString(FRAGMENT_ARGUMENT_LIST_PATH);
        DocumentsList dl = DocumentsList.getInstance(listPath);
        return dl;
    }

    protected void displayList(DocumentsList list) {
        if (adapter == null) {
            // For example, a path containing "video" or "galleries" gets a
            // PhotoVideoRecyclerAdapter, and any other path gets a FlatRecyclerListAdapter.
            if (!(listPath.contains("galleries") || listPath.contains("video"))) {
                adapter = new FlatRecyclerListAdapter(getActivity(), list);
            } else {
                adapter = new PhotoVideoRecyclerAdapter(getActivity(), list);
            }
        }

        // The list is passed on every update, even to a reused adapter; the adapter is attached
        // only once, and the notify call forces a rebind of all rows.
        adapter.setDocumentsList(list);
        if (recyclerView.getAdapter() == null) {
            recyclerView.setAdapter(adapter);
        }
        adapter.notifyDataSetChanged();
    }
}
