/*
 * Binds a Document to a plain list row with a title, a subtitle and a hidden rubric. Title and
 * subtitle colors are first set from the document's cached wasRead flag, then a main-dispatcher
 * coroutine asks the view events whether the document is read and sets them again, so the later
 * result wins. Clicks pass the document to the view events' menu callback.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.documentList.recycler.viewHolders.common

import android.view.View

import com.zenberel.utils.ui.TextViewPlus
import com.zenberel.vedomosti.R
import com.zenberel.vedomosti.model.cache.document.Document
import com.zenberel.vedomosti.presentation.ui.fragments.documentList.assets.ItemHolder
import com.zenberel.vedomosti.presentation.ui.fragments.documentList.recycler.viewHolders.AbstractDocumentsListViewHolder

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class DefaultViewHolder(view: View) : AbstractDocumentsListViewHolder(view) {

    private val rootView: View = view

    private var title: CharSequence? = null
    private var subtitle: CharSequence? = null

    private var readStateJob: Job? = null

    override fun onClick(v: View) {
        super.onClick(v)
    }

    override fun bind(itemHolder: ItemHolder) {
        val document = itemHolder.item as Document

        bindTexts(document)

        // rootView is the same view given to the base class, so this replaces the listener set
        // there in init.
        rootView.setOnClickListener{ view: View -> onItemClick(itemHolder, document, view) }

        // Cancel the previous lookup so a late result for the earlier item cannot recolor this
        // reused row.
        readStateJob?.cancel()
        readStateJob = CoroutineScope(Dispatchers.Main).launch {
            val isReaded = itemHolder.viewEvents!!.isRead(document)
            itemView.findViewById<TextViewPlus>(R.id.content_title)!!.setTextColor(getReadTitleColor(isReaded))
            itemView.findViewById<TextViewPlus>(R.id.content_subtitle)!!.setTextColor(getReadTitleColor(isReaded))
        }
    }

    private fun onItemClick(itemHolder: ItemHolder, document: Document, view: View) {
        itemHolder.viewEvents!!.onDocumentMenuClicked(document)
    }

    private fun bindTexts(document: Document) {
        applyVisibility(rootView.findViewById<View>(R.id.rubric_title), View.GONE)
        title = document.title
        subtitle = document.subtitle
        // wasRead must be non-null here, or the assertion throws before any text is set.
        rootView.findViewById<TextViewPlus>(R.id.content_title)!!.setTextColor(getReadTitleColor(document.wasRead!!))
        rootView.findViewById<TextViewPlus>(R.id.content_subtitle)!!.setTextColor(getReadTitleColor(document.wasRead!!))

        setTitleText(rootView.findViewById<TextViewPlus>(R.id.content_title), document.title, document)
        setTextOrHide(rootView.findViewById<TextViewPlus>(R.id.content_subtitle), subtitle)
    }
}
