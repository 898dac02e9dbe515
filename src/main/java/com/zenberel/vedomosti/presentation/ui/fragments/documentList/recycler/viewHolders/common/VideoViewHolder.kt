/*
 * Reuses the gallery binding from GalleryViewHolder and, once that bind completes, calls
 * showErrorMarker on the c1 PlaceholderImageView when the layout has one.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.documentList.recycler.viewHolders.common

import android.view.View
import com.zenberel.vedomosti.R
import com.zenberel.vedomosti.presentation.ui.fragments.documentList.assets.ItemHolder
import com.zenberel.vedomosti.presentation.ui.views.image.PlaceholderImageView

class VideoViewHolder(itemView: View) : GalleryViewHolder(itemView) {

    private fun clearPlaceholder() {
        itemView.findViewById<PlaceholderImageView>(R.id.c1)?.showErrorMarker()
    }

    /**
     * Called when a view has been clicked.
     *
     * @param v The view that was clicked.
     */
    override fun onClick(v: View) {
    }

    /**
     * Registers this holder as the row's click listener, so taps reach onClick.
     */
    init {
        itemView.setOnClickListener(this)
    }

    override fun bind(itemHolder: ItemHolder) {
        super.bind(itemHolder)
        clearPlaceholder()
    }

}
