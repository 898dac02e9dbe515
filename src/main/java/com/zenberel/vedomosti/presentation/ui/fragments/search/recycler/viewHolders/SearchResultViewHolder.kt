/*
 * Fills one search result row from a SearchHolder: the title and the highlighted fragments go
 * through formatText as spanned text, the date and source go to setTextOrHide, and a tap reports
 * the item id to the holder's events.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.search.recycler.viewHolders

import android.view.View
import com.zenberel.utils.ui.TextViewPlus
import com.zenberel.vedomosti.R
import com.zenberel.vedomosti.presentation.ui.base.recycler.viewHolder.BaseViewHolder
import com.zenberel.vedomosti.presentation.ui.fragments.search.assets.SearchHolder

class SearchResultViewHolder(itemView: View) : BaseViewHolder(itemView) {
    fun bindSearchResult(searchHolder: SearchHolder) {
        // A holder without a search item throws here.
        val item = searchHolder.searchItem!!
        val title = itemView.findViewById<View>(R.id.j2) as TextViewPlus
        setSpannedText(title, formatText(item.title))
        val time = itemView.findViewById<View>(R.id.P) as TextViewPlus
        setTextOrHide(time, formatDate(item.publishedAt))
        val source = itemView.findViewById<View>(R.id.Y1) as TextViewPlus
        setTextOrHide(source, item.sourceTitle)
        if (item.highLitedBoxes != null) {
            val contentBuilder = StringBuilder()
            // Each fragment gets a trailing " <br>", so ["a", "b"] becomes "a <br>b <br>" before
            // formatting.
            for (text in item.highLitedBoxes!!) {
                contentBuilder.append(text + " <br>")
            }
            val content = itemView.findViewById<View>(R.id.x) as TextViewPlus
            setSpannedText(content, formatText(contentBuilder.toString()))
        } else {
            // No fragments: hide the content line, as an empty fragment list does.
            setSpannedText(itemView.findViewById<View>(R.id.x) as TextViewPlus, null)
        }
        // events and id are dereferenced only on tap, so a null there fails on the click, not
        // while binding.
        itemView.setOnClickListener { searchHolder.events!!.onItemClick(item.id!!) }
    }
}
