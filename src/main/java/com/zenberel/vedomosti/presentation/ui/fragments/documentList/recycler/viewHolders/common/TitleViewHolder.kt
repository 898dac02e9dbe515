/*
 * Binds a header row in the document list based on the runtime type of the holder's item. A
 * DocumentListListsItem shows its header and, unless the row is a plain TITLE, becomes clickable.
 * A List shows the news_header_top string, and a String is shown as is. bind unwraps the
 * ItemHolder and passes the item on to bindItem.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.documentList.recycler.viewHolders.common

import android.view.View
import android.widget.ImageView
import com.zenberel.utils.ui.TextViewPlus
import com.zenberel.vedomosti.R
import com.zenberel.vedomosti.model.cache.lists.DocumentListListsItem
import com.zenberel.vedomosti.presentation.ui.fragments.documentList.assets.ItemHolder
import com.zenberel.vedomosti.presentation.ui.fragments.documentList.assets.ViewType
import com.zenberel.vedomosti.presentation.ui.fragments.documentList.recycler.viewHolders.AbstractDocumentsListViewHolder

class TitleViewHolder(itemView: View) : AbstractDocumentsListViewHolder(itemView) {
    private fun bindItem(item: Any, viewType: ViewType, viewEvents: ItemHolder.ViewEvents) {
        if (item is DocumentListListsItem) {
            itemView.findViewById<TextViewPlus>(R.id.A0).text = item.header

            // TITLE rows only hide the x0 image; other view types get the list_selector
            // background, a visible image and a click that hands the item to onListItemClicked.
            if (viewType == ViewType.TITLE) {
                itemView.findViewById<ImageView>(R.id.x0).visibility = View.GONE
            } else {
                itemView.setBackgroundResource(ru.vedomosti.android.R.drawable.list_selector)
                itemView.findViewById<ImageView>(R.id.x0).visibility = View.VISIBLE
                itemView.setOnClickListener {
                    onItemClick(viewEvents, item, it)
                }
            }
        }

        if (item is List<*>) {
            itemView.findViewById<TextViewPlus>(R.id.A0).text = context.getString(ru.vedomosti.android.R.string.news_header_top)
            // Here x0 is looked up nullably, so a layout without it is left unchanged.
            itemView.findViewById<ImageView?>(R.id.x0)?.visibility = View.GONE
        }

        if (item is String) {
            itemView.findViewById<TextViewPlus>(R.id.A0).text = item
            itemView.findViewById<ImageView?>(R.id.x0)?.visibility = View.GONE
        }
    }

    private fun onItemClick(viewEvents: ItemHolder.ViewEvents, any: Any, view: View) {
        // The cast holds because only the DocumentListListsItem branch registers this click.
        viewEvents.onListItemClicked(any as DocumentListListsItem)
    }

    override fun bind(itemHolder: ItemHolder) {
        // item and viewEvents must be non-null, or !! throws NullPointerException.
        val item = itemHolder.item!!
        val viewType = itemHolder.itemViewType
        val viewEvents = itemHolder.viewEvents!!

        bindItem(item, viewType, viewEvents)
    }
}
