/*
 * Holds a list row whose bind ignores the given ItemHolder, so the view stays exactly as inflated
 * and needs neither viewEvents nor an item of any type.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.documentList.recycler.viewHolders.common

import android.view.View
import com.zenberel.vedomosti.presentation.ui.fragments.documentList.assets.ItemHolder
import com.zenberel.vedomosti.presentation.ui.fragments.documentList.recycler.viewHolders.AbstractDocumentsListViewHolder

class EmptyViewHolder(
        itemView: View
) : AbstractDocumentsListViewHolder(itemView) {

    override fun bind(itemHolder: ItemHolder) {
        // ничего не делаем, пустая заглушка
    }
}
