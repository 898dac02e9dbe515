/*
 * Fills the header of a news item with the formatted title, date, optional source and author list.
 * The date, source and authors go through setTextOrHide, while the title goes through
 * setSpannedText. When the layout has a source view but the item has no source title, the date is
 * shifted by a left margin.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.document.recycler.viewholders.common

import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import com.zenberel.utils.DIP
import com.zenberel.utils.ui.TextViewPlus
import com.zenberel.vedomosti.R
import com.zenberel.vedomosti.model.cache.document.NewsItem
import com.zenberel.vedomosti.presentation.ui.base.recycler.viewHolder.BaseViewHolder

/**
 * ViewHolder для заголовка новостей
 */
class NewsHeaderViewHolder(view: View) : BaseViewHolder(view) {
    fun bindNewsItem(newsItem: NewsItem) {
        setSpannedText(itemView.findViewById<TextViewPlus>(R.id.title), formatText(newsItem.title))
        setTextOrHide(itemView.findViewById<TextViewPlus>(R.id.date), formatDate(newsItem.publishedAt))

        // The source view is optional. With an empty source title, the source view is hidden
        // and the date gets a 20dp left margin instead.
        if (itemView.findViewById<TextViewPlus>(R.id.source) != null) {
            if (!TextUtils.isEmpty(newsItem.sourceTitle)) {
                setTextOrHide(itemView.findViewById<TextViewPlus>(R.id.source), newsItem.sourceTitle)
            } else {
                itemView.findViewById<TextViewPlus>(R.id.source).visibility = View.GONE
                // The date's params are cast to LinearLayout params, so the date view must sit
                // directly in a LinearLayout or this cast throws.
                val params = (itemView.findViewById<TextViewPlus>(R.id.date)
                        .layoutParams as LinearLayout.LayoutParams)
                params.setMargins(DIP.toPx(20), 0, 0, 0)
                itemView.findViewById<TextViewPlus>(R.id.date).layoutParams = params
            }
        }

        // linkAuthors are joined by joinWithSeparator with a comma and space between entries.
        setTextOrHide(itemView.findViewById<TextViewPlus>(R.id.authors), joinWithSeparator(newsItem.linkAuthors, ", "))
    }
}
