/*
 * Binds a photo or video document to a list row. bindDocument fills the image, its marker and the
 * title block, and colors the title from the document's cached read flag. bind then launches a
 * main-thread coroutine that asks viewEvents whether the document is read and recolors the date
 * and title. colorJob is the only state kept between binds, and a row click goes to the
 * document-menu handler.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.documentList.recycler.viewHolders.common

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.zenberel.utils.ui.TextViewPlus
import com.zenberel.vedomosti.R
import com.zenberel.vedomosti.model.cache.document.Document
import com.zenberel.vedomosti.model.enums.DocumentType
import com.zenberel.vedomosti.presentation.ui.fragments.documentList.assets.ItemHolder
import com.zenberel.vedomosti.presentation.ui.fragments.documentList.recycler.viewHolders.AbstractDocumentsListViewHolder
import com.zenberel.vedomosti.presentation.ui.views.TitleSubtitleWrapTextView
import com.zenberel.vedomosti.presentation.ui.views.image.PlaceholderImageView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

class PhotoVideoViewHolder(itemView: View) : AbstractDocumentsListViewHolder(itemView) {
    /**
     * Read-state lookup started by the latest bind; null before the first bind.
     */
    private var colorJob: Job? = null

    override fun onClick(v: View) {
        super.onClick(v)
    }

    override fun bind(itemHolder: ItemHolder) {
        val document = itemHolder.item as Document
        val viewEvents = itemHolder.viewEvents!!
        // Runs before the launch below, so the asynchronous read state, once it arrives, overrides
        // the cached color set here.
        bindDocument(document, viewEvents)
        itemView.setOnClickListener { v -> handleItemClick(itemHolder, document, v) }
        // Recolor the texts once the asynchronous lookup for this document completes
        colorJob?.cancel()
        // The new scope is tied to no lifecycle, so cancelling the previous job above is what
        // keeps a recycled row from being recolored by the prior document's lookup.
        colorJob = CoroutineScope(Dispatchers.Main).launch {
            val isRead = itemHolder.viewEvents!!.isRead(document)
            // Stops here if a later bind cancelled the job while isRead was running, before it
            // touches views that now show another document.
            ensureActive()
            val dateTextView = itemView.findViewById<TextViewPlus>(R.id.O)
            dateTextView.setTextColor(getReadTitleColor(isRead))
            val titleWrapTextView = itemView.findViewById<TitleSubtitleWrapTextView>(R.id.N)
            titleWrapTextView.setTextColor(getReadTitleColor(isRead))
        }
    }

    private fun handleItemClick(itemHolder: ItemHolder, document: Document, v: View) {
        val viewEvents = itemHolder.viewEvents!!
        viewEvents.onDocumentMenuClicked(document)
    }

    private fun bindDocument(document: Document, viewEvents: ItemHolder.ViewEvents) {
        val image = document.image
        val imageSizeType = image?.getCloseToScreenType(false)
        val imageView = itemView.findViewById<PlaceholderImageView>(R.id.c1)
        setPlaceholderImageView(imageView, viewEvents, document.id!!, ru.vedomosti.android.R.drawable.squared_placeholder, imageSizeType, document.image)
        if (document.documentType === DocumentType.VIDEO) {
            imageView.showErrorMarker()
        } else {
            imageView.showEmptyMarker()
        }
        // The block is hidden only when both title and subtitle are null or empty; otherwise a
        // missing one is passed as an empty string.
        if (TextUtils.isEmpty(document.title) && TextUtils.isEmpty(document.subtitle)) {
            itemView.findViewById<View>(R.id.N).visibility = View.GONE
        } else {
            val titlesTextView = itemView.findViewById<TitleSubtitleWrapTextView>(R.id.N)
            titlesTextView.visibility = View.VISIBLE
            titlesTextView.setTitles(document.title ?: "", document.subtitle ?: "")
        }
        // wasRead must be non-null here, or the bind throws.
        val color = getReadTitleColor(document.wasRead!!)
        val titleSubtitleWrapTextView = itemView.findViewById<TitleSubtitleWrapTextView>(R.id.N)
        if (titleSubtitleWrapTextView != null) {
            itemView.findViewById<TextView>(R.id.N).setTextColor(color)
        }
    }
}
