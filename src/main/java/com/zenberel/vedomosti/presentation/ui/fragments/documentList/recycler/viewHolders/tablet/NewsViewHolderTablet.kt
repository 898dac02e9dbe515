/*
 * Binds a news item into a tablet list row: the title is set and coloured by the item's read flag,
 * and a click passes the item to onNewsClicked.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.documentList.recycler.viewHolders.tablet

import android.view.View

import com.zenberel.utils.ui.TextViewPlus
import com.zenberel.vedomosti.R
import com.zenberel.vedomosti.model.cache.document.NewsItem
import com.zenberel.vedomosti.presentation.ui.fragments.documentList.assets.ItemHolder
import com.zenberel.vedomosti.presentation.ui.fragments.documentList.recycler.viewHolders.AbstractDocumentsListViewHolder

class NewsViewHolderTablet(itemView: View) : AbstractDocumentsListViewHolder(itemView) {

    private fun bindTitle(item: NewsItem) {
        setNewsTitle(itemView.findViewById<TextViewPlus>(R.id.j2)!!, item)
        // wasRead must be set before bind, or the !! throws.
        itemView.findViewById<TextViewPlus>(R.id.j2)!!.setTextColor(getReadTitleColor(item.wasRead!!))
    }

    override fun onClick(v: View) {
        super.onClick(v)
    }

    override fun bind(itemHolder: ItemHolder) {
        val item = itemHolder.item as NewsItem
        this.bindTitle(item)
        // This replaces any earlier click listener, so the click goes to openNews instead of this
        // holder's onClick.
        itemView.setOnClickListener { openNews(itemHolder, item, it) }
    }

    companion object {

        private fun openNews(itemHolder: ItemHolder, news: NewsItem, view: View?) {
            itemHolder.viewEvents!!.onNewsClicked(news)
        }
    }
}
