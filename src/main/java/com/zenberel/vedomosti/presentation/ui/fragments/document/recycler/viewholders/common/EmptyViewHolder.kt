/*
 * A spacer row whose height in dp and optional background colour come from an EmptyDataWrapper;
 * any other item type leaves the view unchanged.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.document.recycler.viewholders.common

import android.view.View
import com.zenberel.utils.DIP
import com.zenberel.vedomosti.model.cache.openedDocument.OpenedDocument
import com.zenberel.vedomosti.presentation.ui.fragments.document.recycler.adapters.BaseDocumentAdapter
import com.zenberel.vedomosti.presentation.ui.fragments.document.recycler.viewholders.ArticleItemViewHolder

class EmptyViewHolder(itemView: View) : ArticleItemViewHolder(itemView) {

    /**
     * A colour resource of 0 means the current background is kept. The height defaults to 0dp,
     * which collapses the row.
     */
    class EmptyDataWrapper(
        val colorRes: Int = 0,
        val heightDp: Int = 0
    )

    public override fun bindBox(item: Any, openedDocument: OpenedDocument, boxEvents: BaseDocumentAdapter.ListModel.BoxEvents, position: Int) {
        if (item is EmptyDataWrapper) {
            if (item.colorRes != 0) setBackgroundColorRes(item.colorRes)
            setHeightDp(item.heightDp)
        }
    }

    private fun setBackgroundColorRes(colorRes: Int) {
        itemView.setBackgroundColor(context.resources.getColor(colorRes))
    }

    /**
     * The params are assigned back so the view lays out again at the new pixel height. The view
     * must already have layout params.
     */
    private fun setHeightDp(height: Int) {
        val params = itemView.layoutParams
        params.height = DIP.toPx(height)
        itemView.layoutParams = params
    }

}
