package com.zenberel.vedomosti.presentation.ui.fragments.documentList.recycler.viewHolders.common

import android.view.View
import com.zenberel.vedomosti.presentation.ui.fragments.documentList.assets.ItemHolder
import com.zenberel.vedomosti.presentation.ui.fragments.documentList.recycler.viewHolders.AbstractDocumentsListViewHolder

class NewsButtonViewHolder(
        view: View
) : AbstractDocumentsListViewHolder(view) {

    /**
     * A tap anywhere on the row calls onAllNewsClicked; viewEvents is read at tap time and must be
     * non-null.
     */
    private fun onButtonClick(itemHolder: ItemHolder, v: View?) {
        itemHolder.viewEvents!!.onAllNewsClicked()
    }

    override fun bind(itemHolder: ItemHolder) {
        itemView.setOnClickListener { view -> this.onButtonClick(itemHolder, view) }
    }
}
