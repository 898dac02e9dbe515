/*
 * Binds a row that shows only a document's title, in j2 through setTextOrHide; the click override
 * just defers to the base class.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.documentList.recycler.viewHolders.common

import android.view.View

import com.zenberel.vedomosti.R
import com.zenberel.vedomosti.model.cache.document.Document
import com.zenberel.vedomosti.presentation.ui.fragments.documentList.assets.ItemHolder
import com.zenberel.vedomosti.presentation.ui.fragments.documentList.recycler.viewHolders.AbstractDocumentsListViewHolder

class StoryEarlierViewHolder(itemView: View) : AbstractDocumentsListViewHolder(itemView) {

    override fun onClick(v: View) {
        super.onClick(v)
    }

    override fun bind(itemHolder: ItemHolder) {
        // The item must be a Document, or the cast throws ClassCastException.
        val document = itemHolder.item as Document
        setTextOrHide(itemView.findViewById(R.id.j2), document.title)
    }
}
