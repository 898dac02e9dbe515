/*
 * Binds a gallery document into a tablet list row: it sets a square placeholder image, then fills
 * or hides the title and subtitle according to the item's additional view type. A click reports
 * the document through onDocumentMenuClicked. The read state arrives later from a main-thread
 * coroutine, and a rebind cancels the previous one.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.documentList.recycler.viewHolders.tablet

import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.zenberel.utils.ui.TextViewPlus
import com.zenberel.vedomosti.R
import com.zenberel.vedomosti.model.cache.document.Document
import com.zenberel.vedomosti.presentation.ui.fragments.documentList.assets.ItemHolder
import com.zenberel.vedomosti.presentation.ui.fragments.documentList.recycler.viewHolders.AbstractDocumentsListViewHolder
import com.zenberel.vedomosti.presentation.ui.views.image.PlaceholderImageView

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

open class GalleryViewHolderTablet(itemView: View) : AbstractDocumentsListViewHolder(itemView) {

    /**
     * Holds the last read-state coroutine so the next bind of this recycled holder can cancel it
     * first.
     */
    private var readStateJob: Job? = null

    init {
        // This listener lasts only until bind, which replaces it with a lambda that calls
        // openDocument.
        itemView.setOnClickListener(this)
    }

    private fun bindImage(document: Document, viewEvents: ItemHolder.ViewEvents) {
        itemView.findViewById<PlaceholderImageView>(R.id.c1)!!.apply {
            setBackgroundResource(ru.vedomosti.android.R.drawable.squared_placeholder)
        }
        // imageType is null when the document has no image; both that and the null image are
        // passed on as they are.
        var imageType = document.image?.let { image ->
            image.getCloseToScreenType(false)
        }

        setPlaceholderImageView(itemView.findViewById<PlaceholderImageView>(R.id.c1), viewEvents, document.id!!, ru.vedomosti.android.R.drawable.squared_placeholder, imageType, document.image)
    }

    override fun bind(itemHolder: ItemHolder) {
        val document: Document = itemHolder.item as Document
        val viewEvents = itemHolder.viewEvents!!
        bindImage(document, viewEvents)

        itemView.findViewById<PlaceholderImageView>(R.id.c1)?.showEmptyMarker()
        itemView.setOnClickListener { openDocument(itemHolder, document, it) }

        when (itemHolder.additionalViewType) {
            ItemHolder.AdditionalViewType.HEADER -> {
                // HEADER rows set or hide the title and subtitle independently through
                // setTextOrHide, without setTitleText.
                setTextOrHide(itemView.findViewById<TextViewPlus>(R.id.O), document.title)
                setTextOrHide(itemView.findViewById<TextView>(R.id.N), document.subtitle)
            }
            ItemHolder.AdditionalViewType.RUBRIC_HEADER -> {
                // Only when both texts are empty is the subtitle hidden, and the title view is
                // then left untouched; with title "X" and an empty subtitle both setters still
                // run.
                if (TextUtils.isEmpty(document.title) && TextUtils.isEmpty(document.subtitle)) {
                    itemView.findViewById<View>(R.id.N)?.visibility = View.GONE
                } else {
                    setTitleText(itemView.findViewById<TextViewPlus>(R.id.O), document.title, document)
                    setTextOrHide(itemView.findViewById<TextView>(R.id.N), document.subtitle)
                }
            }
            else -> {
                // Other types require a title; without one, the subtitle is hidden even when it
                // has text.
                if (!TextUtils.isEmpty(document.title)) {
                    setTitleText(itemView.findViewById<TextViewPlus>(R.id.O), document.title, document)
                    setTextOrHide(itemView.findViewById<TextView>(R.id.N), document.subtitle)
                } else {
                    itemView.findViewById<View>(R.id.N)?.visibility = View.GONE
                }
            }
        }


        // The read state arrives from isRead inside a main-thread coroutine. Title and
        // subtitle are recoloured together once it returns.
        readStateJob?.cancel()
        readStateJob = CoroutineScope(Dispatchers.Main).launch {
            val wasReadDeffered = itemHolder.viewEvents!!.isRead(document)
            // A job cancelled by a rebind while isRead was pending stops here, so an old
            // document's read colour is not painted on the reused row.
            if (!isActive) return@launch
            val wasRead = wasReadDeffered
            itemView.findViewById<TextViewPlus>(R.id.O)!!.setTextColor(getReadTitleColor(wasRead))
            (itemView.findViewById<View>(R.id.N)!! as TextView).setTextColor(getReadTitleColor(wasRead))
        }
    }

    companion object {
        private fun openDocument(itemHolder: ItemHolder, document: Document, view: View) {
            itemHolder.viewEvents!!.onDocumentMenuClicked(document)
        }
    }
}
