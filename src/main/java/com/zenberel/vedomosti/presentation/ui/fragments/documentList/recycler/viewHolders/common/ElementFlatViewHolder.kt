/*
 * Binds a Document row: bindTitles writes the title, subtitle and publication time into the row's
 * text views. fillImageContent then picks an image source and shape from the document type and
 * loads it through setPlaceholderImageView. A tap on the row passes the document to
 * onDocumentMenuClicked. bind runs these steps in that order. The only state kept between binds is
 * readStateJob, a coroutine that colours the two title views once viewEvents.isRead answers; each
 * new bind cancels the previous job before starting its own.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.documentList.recycler.viewHolders.common

import android.view.View
import android.widget.TextView
import com.zenberel.utils.ui.TextViewPlus
import com.zenberel.vedomosti.R
import com.zenberel.vedomosti.model.cache.document.Document
import com.zenberel.vedomosti.model.cache.document.Image
import com.zenberel.vedomosti.model.enums.DocumentType
import com.zenberel.vedomosti.presentation.transforms.CircleTransform
import com.zenberel.vedomosti.presentation.ui.fragments.documentList.assets.ItemHolder
import com.zenberel.vedomosti.presentation.ui.fragments.documentList.recycler.viewHolders.AbstractDocumentsListViewHolder
import com.zenberel.vedomosti.presentation.ui.views.image.PlaceholderImageView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Общий класс для документа.
 *
<pre>
Структура:
+---------------+---------------+
| **image**     |   **title**   |
|               +---------------+
|               |  subtitle     |
|               +---------------+
|               | **published** |
+---------------+---------------+
</pre>
 */
open class ElementFlatViewHolder(
        view: View
) : AbstractDocumentsListViewHolder(view) {

    /**
     * Colouring job started by the latest fillImageContent call; null before the first bind.
     */
    private var readStateJob: Job? = null

    /**
     * The publication view is looked up as nullable, so it is optional in the layout. It is left
     * untouched when it is absent or publishedAt is null.
     */
    private fun bindTitles(
            item: Document,
    ) {
        val title = itemView.findViewById<TextViewPlus>(R.id.O)
        setTitleText(title, item.title, item)

        val subtitle = itemView.findViewById<TextViewPlus>(R.id.N)
        setTextOrHide(subtitle, item.subtitle)

        val published = itemView.findViewById<TextView?>(R.id.P)
        val publishedAt = item.publishedAt
        if (published != null && publishedAt != null) {
            published.text = formatTime(publishedAt)
        }
    }

    /**
     * A row tap opens the document menu and does not open the document itself; viewEvents must be
     * non-null at tap time or the !! throws.
     */
    private fun onItemClick(itemHolder: ItemHolder, item: Document, v: View?) {
        itemHolder.viewEvents!!.onDocumentMenuClicked(item)
    }

    override fun onClick(v: View) {
        super.onClick(v)
    }

    /**
     * Chooses where the picture comes from and its shape by document type. For example, a QUOTE
     * shows the author's portrait cut to a circle and an ARTICLE shows item.image squared.
     * Unlisted types pass no image and get a squared placeholder.
     */
    private fun fillImageContent(
            item: Document,
            viewEvents: ItemHolder.ViewEvents,
    ) {
        var portrait: Image? = null
        var isCircle = true
        var isError = false
        var isEmpty = false
        when (item.documentType) {
            DocumentType.CHARACTER -> {
                portrait = item.portrait
                isCircle = true
            }

            DocumentType.QUOTE, DocumentType.BLOG -> {
                portrait = item.author?.portrait
                isCircle = true
            }

            DocumentType.COLUMN -> {
                portrait = item.author?.portrait
                isCircle = true
            }

            DocumentType.ARTICLE -> {
                portrait = item.image
                isCircle = false
            }

            DocumentType.VIDEO -> {
                portrait = item.image
                isError = true
                isCircle = false
            }

            DocumentType.GALLERY -> {
                portrait = item.image
                isEmpty = true
                isCircle = false
            }

            else -> {
                isCircle = false
            }
        }
        // imageType stays null whenever no portrait was picked, for example a CHARACTER without a
        // portrait; otherwise it is the variant getCloseToScreenType(false) reports.
        val imageType = if (portrait != null) portrait.getCloseToScreenType(false) else null
        // One isCircle flag selects both the circular placeholder and the CircleTransform, so the
        // placeholder and the loaded picture share a shape; item.id must be non-null.
        setPlaceholderImageView(
                itemView.findViewById<PlaceholderImageView>(R.id.c1),
                viewEvents,
                item.id!!,
                if (isCircle) ru.vedomosti.android.R.drawable.circle_placeholder else ru.vedomosti.android.R.drawable.squared_placeholder,
                imageType,
                portrait,
                if (isCircle) CircleTransform(context) else null)

        // VIDEO gets the error marker and GALLERY the empty marker, set after loading starts; each
        // lookup is skipped if the view is missing.
        if (isError) itemView.findViewById<PlaceholderImageView?>(R.id.c1)?.showErrorMarker()
        if (isEmpty) itemView.findViewById<PlaceholderImageView?>(R.id.c1)?.showEmptyMarker()

        // Цвет заголовков зависит от того, прочитан ли документ
        readStateJob?.cancel()
        // A new Main-dispatcher scope is created on every bind; only this job reference ties it to
        // the holder, which is why the cancel above must run before it is replaced.
        readStateJob = CoroutineScope(Dispatchers.Main).launch {
            // Title and subtitle colours are set only after isRead returns, on the main
            // dispatcher.
            val isRead = viewEvents.isRead(item)
            // Both views get the same colour, and unlike the publication view these lookups are
            // non-null, so the layout must contain both ids.
            itemView.findViewById<TextView>(R.id.O).setTextColor(getReadTitleColor(isRead))
            itemView.findViewById<TextView>(R.id.N).setTextColor(getReadTitleColor(isRead))
        }
    }

    /**
     * The cast throws for any item that is not a Document, and viewEvents must be non-null; the
     * click listener is replaced on each bind so it captures the current item.
     */
    override fun bind(itemHolder: ItemHolder) {
        val item = itemHolder.item as Document
        bindTitles(item)
        val viewEvents = itemHolder.viewEvents!!
        fillImageContent(
                item,
                viewEvents
        )
        itemView.setOnClickListener { view -> this.onItemClick(itemHolder, item, view) }
    }
}
