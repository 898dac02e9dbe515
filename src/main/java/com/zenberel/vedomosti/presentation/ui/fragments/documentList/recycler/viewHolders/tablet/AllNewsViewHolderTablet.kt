package com.zenberel.vedomosti.presentation.ui.fragments.documentList.recycler.viewHolders.tablet

import android.view.View
import com.zenberel.vedomosti.presentation.ui.fragments.documentList.assets.ItemHolder
import com.zenberel.vedomosti.presentation.ui.fragments.documentList.recycler.viewHolders.AbstractDocumentsListViewHolder

class AllNewsViewHolderTablet(view: View) : AbstractDocumentsListViewHolder(view) {

    private fun onViewClick(itemHolder: ItemHolder,view: View){
        itemHolder.viewEvents!!.onAllNewsClicked()
    }


    /**
     * Every click on the row calls onAllNewsClicked, and nothing else is bound. viewEvents must be
     * non-null when the click happens.
     */
    override fun bind(itemHolder: ItemHolder) {
        itemView.setOnClickListener {
            onViewClick(itemHolder,it)
        }
    }
}
