/*
 * Two row kinds of the favorites list, each inflating its own layout and wrapping it in the
 * matching view holder. The adapter passes ordinal as the RecyclerView view type and maps it back
 * through values(), so the order of the constants is the id.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.favorite.assets

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.zenberel.vedomosti.presentation.ui.fragments.favorite.recycler.viewHolders.FavoriteViewHolder
import com.zenberel.vedomosti.presentation.ui.fragments.favorite.recycler.viewHolders.LoadMoreViewHolder

import ru.vedomosti.android.R

enum class ViewType {
    FAVORITE {
        override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.list_favorite, parent, false)
            return FavoriteViewHolder(view)
        }
    },
    LOAD_MORE {
        override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.list_load_more_cell, parent, false)
            return LoadMoreViewHolder(view)
        }
    };

    /**
     * Called from the adapter's onCreateViewHolder; the view is inflated without attaching it to
     * the parent, since RecyclerView attaches it itself.
     */
    abstract fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder
}
