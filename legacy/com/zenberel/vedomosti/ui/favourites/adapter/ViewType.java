/*
 * Defines the adapter's two row kinds, each building its own holder. FAVORITE inflates
 * element_favourite into a FavoriteViewHolder. LOAD_MORE inflates load_more_cell into a plain
 * holder that is never bound. The adapter uses each constant's ordinal as its view type.
 */
package com.zenberel.vedomosti.ui.favourites.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import ru.vedomosti.android.R;

enum ViewType {
        FAVORITE{
            @Override
            RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
                return new FavoriteViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.element_favourite, parent, false));
            }
        },
        LOAD_MORE{
            @Override
            RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.load_more_cell, parent, false)) {
                };
            }
        };
        abstract RecyclerView.ViewHolder createViewHolder(ViewGroup parent);
}
