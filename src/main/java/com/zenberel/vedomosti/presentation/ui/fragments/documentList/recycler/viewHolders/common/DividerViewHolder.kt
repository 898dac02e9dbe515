/*
 * Holds a static divider row; binding changes nothing, so the layout alone defines its look.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.documentList.recycler.viewHolders.common

import android.view.View

import com.zenberel.vedomosti.presentation.ui.fragments.documentList.assets.ItemHolder
import com.zenberel.vedomosti.presentation.ui.fragments.documentList.recycler.viewHolders.AbstractDocumentsListViewHolder

class DividerViewHolder(itemView: View) : AbstractDocumentsListViewHolder(itemView) {
    /**
     * Any ItemHolder is accepted and ignored.
     */
    override fun bind(itemHolder: ItemHolder) {}
}
