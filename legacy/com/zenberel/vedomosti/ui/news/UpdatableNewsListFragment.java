/*
 * Shows a pull-to-refresh news list for one slug, taken from the given list model's update path
 * and passed through the fragment arguments. The slug selects the NewsDocumentsList instance that
 * createModel supplies. Each model update is shown through a single NewsListAdapter, created once
 * and then fed the new list.
 */
package com.zenberel.vedomosti.ui.news;

import android.os.Bundle;

import com.zenberel.vedomosti.model.DocumentsList;
import com.zenberel.vedomosti.model.NewsDocumentsList;
import com.zenberel.vedomosti.model.UpdatableModel;
import com.zenberel.vedomosti.ui.documentlist.InterstitialListFragment;

public class UpdatableNewsListFragment extends InterstitialListFragment {
    private static String SLUG_EXTRA_KEY = "SLUG_EXTRA";
    private NewsListAdapter adapter;
    private String slug;

    @Override
    protected void onModelUpdated(UpdatableModel model) {
        displayList((NewsDocumentsList) model);
    }

    @Override
    protected UpdatableModel createModel() {
        return showAdIfAllowed();
    }

    public static UpdatableNewsListFragment newInstance(DocumentsList model) {
        // A null model is allowed and yields a null slug.
        String slug = model != null ? model.getUpdatePath() : null;
        Bundle args = new Bundle();
        args.putString(SLUG_EXTRA_KEY, slug);
        UpdatableNewsListFragment instance = new UpdatableNewsListFragment();
        instance.setArguments(args);
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The slug is read before super.onCreate runs, so it is already set whenever createModel
        // uses it, during that call or later.
        if (getArguments().containsKey(SLUG_EXTRA_KEY)) {
            slug = getArguments().getString(SLUG_EXTRA_KEY, null);
        }

        super.onCreate(savedInstanceState);
    }

    protected NewsDocumentsList showAdIfAllowed() {
        return NewsDocumentsList.getInstance(slug);
    }

    protected void displayList(NewsDocumentsList newsDocumentsList) {
        if (adapter == null) {
            adapter = new NewsListAdapter(getActivity(), newsDocumentsList);
        } else {
            adapter.setDocumentsList(newsDocumentsList);
        }


        // The adapter is attached only once; later updates reach the view through
        // setDocumentsList, which notifies the view itself.
        if (recyclerView.getAdapter() == null) {
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    protected boolean isPullToRefreshEnabled() {
        return true;
    }
}
