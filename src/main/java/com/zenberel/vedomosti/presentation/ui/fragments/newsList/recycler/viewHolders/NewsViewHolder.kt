/*
 * Binds one news document row: the time label, the title, click forwarding and a title color that
 * reflects whether the item was read. Holders are recycled, so each bind cancels the previous
 * bind's coloring job before launching its own, and only the latest item's read state reaches the
 * title.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.newsList.recycler.viewHolders

import android.text.SpannableString
import android.text.style.LeadingMarginSpan
import android.view.View

import com.zenberel.utils.ui.TextViewPlus
import com.zenberel.vedomosti.R
import com.zenberel.vedomosti.VDApplication
import com.zenberel.vedomosti.model.cache.document.NewsItem
import com.zenberel.vedomosti.presentation.ui.base.recycler.viewHolder.BaseViewHolder
import com.zenberel.vedomosti.presentation.ui.fragments.newsList.recycler.adapter.NewsListAdapter

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class NewsViewHolder(itemView: View): BaseViewHolder(itemView) {

    /**
     * Coloring job of the latest bind; it stays null until the first bind.
     */
    private var titleColorJob: Job? = null

    private fun notifyItemClick(events: NewsListAdapter.NewsListEvents, newsItem: NewsItem,  view: View?) {
        events.onItemClick(newsItem)
    }

    fun performSetData(model: NewsListAdapter.NewsAdapterModel, events: NewsListAdapter.NewsListEvents ) {
        val item = model.item as NewsItem

        itemView.findViewById<TextViewPlus>(R.id.date).text = formatTime(item.publishedAt!!)

        val string = SpannableString(formatText(item.title))

        if (!VDApplication.instance!!.isPortrait) {
            // Zero specs are UNSPECIFIED, so measuredWidth is the label's natural width even
            // before layout. Only the first title line gets that width plus 10 px of margin and
            // later lines get none, so a 120 px label gives a 130 px indent.
            itemView.findViewById<TextViewPlus>(R.id.date).measure(0, 0)

            // Indent the title so it starts after the time label
            string.setSpan(LeadingMarginSpan.Standard(itemView.findViewById<TextViewPlus>(R.id.date).measuredWidth + 10, 0),0,
                    string.length, 0)
        }


        itemView.findViewById<TextViewPlus>(R.id.title).text = string


        itemView.setOnClickListener { view -> notifyItemClick(events, item, view) }

        // isRead suspends, so the color is applied later on the main thread, after the text is
        // already shown.
        titleColorJob?.cancel()
        titleColorJob = CoroutineScope(Dispatchers.Main).launch {
            val isRead = events.isRead(item)
            // Skips coloring if a later bind cancelled this job while isRead was running.
            if (!isActive) return@launch
            itemView.findViewById<TextViewPlus>(R.id.title).setTextColor(getReadTitleColor(isRead))
        }
    }
}
