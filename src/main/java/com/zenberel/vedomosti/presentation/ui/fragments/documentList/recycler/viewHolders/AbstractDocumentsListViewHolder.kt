/*
 * Base for the document list's view holders: bindItem forwards to each subclass's bind, clicks go
 * to an onClick that does nothing unless overridden, and helpers write formatted titles into
 * TextViews. A title can end with a pay icon drawn as an image span, news titles are indented on
 * phones, and visibility helpers hide a view for a null title or skip a null view.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.documentList.recycler.viewHolders

import android.text.SpannableString
import android.text.Spanned
import android.text.style.LeadingMarginSpan
import android.view.View
import android.widget.TextView

import com.zenberel.vedomosti.VDApplication
import com.zenberel.vedomosti.model.cache.document.Document
import com.zenberel.vedomosti.model.cache.document.NewsItem
import com.zenberel.vedomosti.presentation.ui.base.recycler.viewHolder.BaseViewHolder
import com.zenberel.vedomosti.presentation.ui.fragments.documentList.assets.ItemHolder
import com.zenberel.vedomosti.utils.CenteredImageSpan

abstract class AbstractDocumentsListViewHolder(itemView: View) : BaseViewHolder(itemView), View.OnClickListener {
    init {
        // Checked once at construction; a listener set later by a subclass replaces this one.
        if (itemView.isClickable) {
            itemView.setOnClickListener(this)
        }
    }

    override fun onClick(v: View) {}

    abstract fun bind(itemHolder: ItemHolder)

    fun bindItem(item: ItemHolder) {
        bind(item)
    }

    fun setNewsTitle(textView: TextView, newsItem: NewsItem) {
        if (newsItem.title == null) {
            return
        }
        val result = SpannableString(formatText(newsItem.title!!))
        if (!VDApplication.isTablet()) {
            // Phones only: the first line starts 100 pixels in and later lines start at 0.
            result.setSpan(LeadingMarginSpan.Standard(100, 0), 0, result.length, 0)
        }
        textView.text = result
    }

    fun setTitleText(textView: TextView, title: String?, document: Document) {
        // A null title hides the view; a non-null title makes it visible again.
        if (title == null) {
            textView.visibility = View.GONE
            return
        }
        textView.visibility = View.VISIBLE
        val payIconRes = getPayIconRes(document)
        if (payIconRes != -1) {
            // The icon replaces the middle one of the three trailing spaces
            val withIconText = "${formatText(title)}   "
            val result = SpannableString(withIconText)
            // For a formatted title of length 3 the text has 6 characters and the icon span covers
            // index 5 to 6.
            result.setSpan(CenteredImageSpan(itemView.context, payIconRes), formatText(title).length + 2, formatText(title).length + 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            textView.text = result
        } else {
            textView.text = formatText(title)
        }
    }

    protected fun applyVisibility(view: View?, visibility: Int) {
        if (view == null) {
            return
        }
        view.visibility = visibility
    }
}
