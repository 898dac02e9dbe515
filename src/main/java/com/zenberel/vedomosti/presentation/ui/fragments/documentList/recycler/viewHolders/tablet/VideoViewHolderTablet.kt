/*
 * Tablet holder for video documents that reuses the gallery holder: bind casts the item to
 * Document, hides the c1 image and applies the title color for its read state.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.documentList.recycler.viewHolders.tablet

import android.view.View
import com.zenberel.vedomosti.R
import com.zenberel.vedomosti.model.cache.document.Document
import com.zenberel.vedomosti.presentation.ui.fragments.documentList.assets.ItemHolder
import com.zenberel.vedomosti.presentation.ui.views.image.PlaceholderImageView

class VideoViewHolderTablet(itemView: View) : GalleryViewHolderTablet(itemView) {

    init {
        itemView.setOnClickListener(this)
    }

    override fun onClick(v: View) {
    }


    private fun bindDocument(document: Document) {
        itemView.findViewById<PlaceholderImageView>(R.id.c1).visibility = View.GONE
        // wasRead must be set on the document, or the non-null assertion throws while binding.
        getReadTitleColor(document.wasRead!!)
    }

    override fun bind(itemHolder: ItemHolder) {
        val item = itemHolder.item as Document
        bindDocument(item)
    }
}
