/*
 * Binds a Document to an article row: title with an optional pay icon, a subtitle only in header
 * layouts, rubric views, and an image only for headers or on tablets. Read state is fetched in a
 * coroutine on the main dispatcher and then recolors the title and subtitle, and a click hands the
 * document to the view events' menu callback. The job from the previous bind is cancelled first
 * because holders are reused for other items.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.documentList.recycler.viewHolders.common

import android.view.View

import com.zenberel.utils.ui.TextViewPlus
import com.zenberel.vedomosti.R
import com.zenberel.vedomosti.VDApplication
import com.zenberel.vedomosti.model.cache.document.Document
import com.zenberel.vedomosti.presentation.ui.fragments.documentList.assets.ItemHolder
import com.zenberel.vedomosti.presentation.ui.fragments.documentList.recycler.viewHolders.AbstractDocumentsListViewHolder
import com.zenberel.vedomosti.presentation.ui.views.image.PlaceholderImageView

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ArticleViewHolder(view: View) : AbstractDocumentsListViewHolder(view) {

    private var readStateJob: Job? = null

    override fun onClick(v: View) {
        super.onClick(v)
    }

    override fun bind(itemHolder: ItemHolder) {
        // The item must be a Document; any other type makes the cast throw.
        val document = itemHolder.item as Document
        bindTexts(document, itemHolder.additionalViewType)

        if (itemHolder.additionalViewType === ItemHolder.AdditionalViewType.HEADER
                || VDApplication.isTablet()) {
            val imageType = document.image?.getCloseToScreenType(false)
            val imageView = itemView.findViewById<PlaceholderImageView>(R.id.content_image)
            setPlaceholderImageView(imageView, itemHolder.viewEvents!!, document.id!!, ru.vedomosti.android.R.drawable.squared_placeholder, imageType, document.image)
        } else {
            itemView.findViewById<PlaceholderImageView>(R.id.content_image).visibility = View.GONE
        }

        // Cancelling stops an earlier lookup for a previously bound document from recoloring this
        // row after it has been reused.
        readStateJob?.cancel()
        readStateJob = CoroutineScope(Dispatchers.Main).launch {
            val isReaded = itemHolder.viewEvents!!.isRead(document)
            itemView.findViewById<TextViewPlus>(R.id.content_title)!!.setTextColor(getReadTitleColor(isReaded))
            itemView.findViewById<TextViewPlus>(R.id.content_subtitle)!!.setTextColor(getReadTitleColor(isReaded))
        }

        // This replaces the listener set in the base init, so onClick is not reached for bound
        // rows.
        itemView.setOnClickListener { view: View -> onItemClick(itemHolder, document, view) }
    }

    private fun onItemClick(itemHolder: ItemHolder, document: Document, view: View) {
        itemHolder.viewEvents!!.onDocumentMenuClicked(document)
    }

    private fun bindTexts(document: Document, type: ItemHolder.AdditionalViewType?) {
        setTitleText(itemView.findViewById(R.id.content_title), document.title, document)
        // Only HEADER and RUBRIC_HEADER rows show a subtitle; a null type or any other type hides
        // it.
        if (type != null && (type === ItemHolder.AdditionalViewType.HEADER || type === ItemHolder.AdditionalViewType.RUBRIC_HEADER)) {
            setTextOrHide(itemView.findViewById(R.id.content_subtitle), document.subtitle)
        } else {
            itemView.findViewById<TextViewPlus>(R.id.content_subtitle)?.visibility = View.GONE
        }
        bindRubric(itemView.findViewById(R.id.from_editors), itemView.findViewById(R.id.rubric_title), document.rubrics)
    }
}
