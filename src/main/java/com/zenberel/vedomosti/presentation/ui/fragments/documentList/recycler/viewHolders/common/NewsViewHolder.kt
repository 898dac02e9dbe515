/*
 * Binds a NewsItem row: the publication time goes into one text view and the formatted title into
 * another. A tap passes the item to onNewsClicked. On phones the title's first line is indented by
 * the measured width of the time view plus 10 pixels; tablets get no indent.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.documentList.recycler.viewHolders.common

import android.text.SpannableString
import android.text.style.LeadingMarginSpan
import android.view.View
import android.widget.TextView
import com.zenberel.utils.ui.TextViewPlus
import com.zenberel.vedomosti.R
import com.zenberel.vedomosti.VDApplication
import com.zenberel.vedomosti.model.cache.document.NewsItem
import com.zenberel.vedomosti.presentation.ui.fragments.documentList.assets.ItemHolder
import com.zenberel.vedomosti.presentation.ui.fragments.documentList.recycler.viewHolders.AbstractDocumentsListViewHolder

/**
 * Общий класс для отображения новостной ленты.
 * <pre>
 * Структура:
 *      +--------+------------------+
 *      | pub.   | text             |
 *      +--------+------------------+
 *  text - текст новости
 *  pub  - время публикации
 * </pre>
 */
class NewsViewHolder(itemView: View) : AbstractDocumentsListViewHolder(itemView) {

    private fun onItemClick(itemHolder: ItemHolder, v: View?) {
        val viewEvents: ItemHolder.ViewEvents = itemHolder.viewEvents!!
        val item = itemHolder.item as NewsItem
        viewEvents.onNewsClicked(item)
    }

    private fun bindNews(item: NewsItem) {
        val timeText = itemView.findViewById<TextViewPlus>(R.id.P)
        // publishedAt must be non-null here or the !! throws.
        timeText.text = formatTime(item.publishedAt!!)
        val newsTitle = SpannableString(formatText(item.title))

        // Отступ первой строки текста под ширину времени публикации
        if (!VDApplication.isTablet()) {
            val timeTextView = itemView.findViewById<TextViewPlus>(R.id.P)
            // measure(0, 0) passes UNSPECIFIED specs, so measuredWidth is the width the time text
            // asks for. For example, a 48 px time gives a 58 px first-line margin, and the second
            // argument 0 leaves later lines unindented.
            timeTextView.measure(0, 0)
            newsTitle.setSpan(
                    LeadingMarginSpan.Standard(timeTextView.measuredWidth + 10, 0), 0, newsTitle.length, 0)
        }

        itemView.findViewById<TextViewPlus>(R.id.j2).text = newsTitle
    }

    /**
     * The cast requires a NewsItem; onItemClick casts again from the holder at tap time.
     */
    override fun bind(itemHolder: ItemHolder) {
        val mItem = itemHolder.item as NewsItem
        bindNews(mItem)
        itemView.setOnClickListener { view -> this.onItemClick(itemHolder, view) }
    }
}
