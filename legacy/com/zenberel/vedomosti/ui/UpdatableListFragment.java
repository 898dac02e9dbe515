/*
 * Builds a list screen's content view: it inflates the shared recycler view layout, attaches a
 * linear layout manager and keeps both in fields for subclasses.
 */
package com.zenberel.vedomosti.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenberel.vedomosti.model.UpdatableList;

import ru.vedomosti.android.R;

public abstract class UpdatableListFragment<T extends UpdatableList> extends UpdatableFragment<T> {
    /**
     * Set in createContentView, and null before the view is created.
     */
    protected RecyclerView recyclerView;

    protected LinearLayoutManager layoutManager;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainContent = inflater.inflate(R.layout.recycler_view, container, false);
        recyclerView = (RecyclerView) mainContent.findViewById(R.id.recyclerView);

        // LinearLayoutManager defaults to vertical orientation, so items stack top to bottom.
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        return mainContent;
    }
}
