/*
 * Kinds of menu row, each inflating its own layout into the matching holder. The adapter uses the
 * constant's ordinal as the RecyclerView view type, and MenuFragment's span lookup compares
 * against MIDDLE_ITEM's ordinal. These constants therefore define the row types.
 */
package com.zenberel.vedomosti.ui.menu.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenberel.vedomosti.ui.document.viewholders.EmptyViewHolder;

import ru.vedomosti.android.R;

public enum ViewType {

    TOP_ITEM() {
        @Override
        RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
            // Inflated with attachToRoot false because RecyclerView adds the item view itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_top_menu, parent, false);
            return new TopItemViewHolder(view);
        }
    }, MIDDLE_ITEM() {
        @Override
        RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_middle_menu, parent, false);
            return new MiddleViewHolder(view);
        }
    }, BOTTOM_ITEM() {
        @Override
        RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bottom_menu, parent, false);
            return new BottomItemViewHolder(view);
        }
    }, EMPTY() {
        @Override
        RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.empty_view_holder, parent, false);
            return new EmptyViewHolder(view);
        }
    };

    /**
     * MenuAdapter.onCreateViewHolder calls this on the constant decoded from the view type
     * ordinal.
     */
    abstract RecyclerView.ViewHolder createViewHolder(ViewGroup parent);
}
