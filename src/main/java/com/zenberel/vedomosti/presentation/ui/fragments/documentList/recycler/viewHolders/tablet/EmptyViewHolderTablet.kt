/*
 * A tablet list holder whose bind does nothing, so its view keeps whatever its layout and any
 * earlier binding put there.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.documentList.recycler.viewHolders.tablet

import android.view.View

import com.zenberel.vedomosti.presentation.ui.fragments.documentList.assets.ItemHolder
import com.zenberel.vedomosti.presentation.ui.fragments.documentList.recycler.viewHolders.AbstractDocumentsListViewHolder

class EmptyViewHolderTablet(view: View) : AbstractDocumentsListViewHolder(view) {

    override fun bind(itemHolder: ItemHolder) {
    }
}
