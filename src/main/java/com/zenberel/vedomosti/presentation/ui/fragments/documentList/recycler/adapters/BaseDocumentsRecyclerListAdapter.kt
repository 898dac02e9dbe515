/*
 * Maps cached documents to RecyclerView rows: subclasses fill the shared items list from a
 * DocumentList, and the adapter reports row count, view types and binding from that list. Callers
 * pass a DocumentList to updateDocumentList, which stores it and then calls rebuildItems. Each row
 * is an ItemHolder whose ViewType selects the layout, and binding is handed to the view holder.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.documentList.recycler.adapters

import android.content.Context

import androidx.recyclerview.widget.RecyclerView

import com.zenberel.vedomosti.model.cache.document.Document
import com.zenberel.vedomosti.model.cache.lists.DocumentList
import com.zenberel.vedomosti.model.enums.DocumentType
import com.zenberel.vedomosti.presentation.ui.fragments.documentList.assets.ItemHolder
import com.zenberel.vedomosti.presentation.ui.fragments.documentList.assets.ViewType
import com.zenberel.vedomosti.presentation.ui.fragments.documentList.recycler.viewHolders.AbstractDocumentsListViewHolder

import java.util.LinkedList

abstract class BaseDocumentsRecyclerListAdapter(protected val context: Context, viewEvents: ItemHolder.ViewEvents) :
    RecyclerView.Adapter<AbstractDocumentsListViewHolder>() {

    /**
     * Flat, ordered row model; an index in this list is the adapter position used by
     * getItemViewType and onBindViewHolder.
     */
    protected val items = LinkedList<ItemHolder>()

    /**
     * Unset until updateDocumentList runs; reading it earlier throws, as with any lateinit
     * property.
     */
    protected lateinit var documentList: DocumentList

    /**
     * Passed into every ItemHolder that subclasses create, so row views can report events through
     * it.
     */
    protected lateinit var viewEvents: ItemHolder.ViewEvents

    init {
        this.viewEvents = viewEvents
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(pos: Int): Int {
        // The view type int is the ViewType ordinal, so reordering ViewType entries changes every
        // stored type.
        return items[pos].itemViewType.ordinal
    }

    /**
     * Returns null when the document or its type is null, or the type has no mapping, and callers
     * skip such documents. QUOTE, COLUMN, BLOG and CHARACTER give their own header type when
     * isHeader is true and QUOTELIKE otherwise. GALLERY and VIDEO give their header or plain type.
     * ARTICLE gives ARTICLE whichever flag is passed.
     */
    open fun resolveViewType(document: Document?, isHeader: Boolean): ViewType? {
        return when (document?.documentType) {
            null -> null
            DocumentType.GALLERY -> if (isHeader) ViewType.GALLERY_HEADER else ViewType.GALLERY
            DocumentType.VIDEO -> if (isHeader) ViewType.VIDEO_HEADER else ViewType.VIDEO
            DocumentType.QUOTE -> if (isHeader)
                ViewType.QUOTE_HEADER
            else if (isHeader)
                ViewType.BLOG_HEADER
            else if (isHeader)
                ViewType.CHARACTER_HEADER
            else if (isHeader)
                ViewType.COLUMN_HEADER
            else
                ViewType.QUOTELIKE
            DocumentType.COLUMN -> if (isHeader)
                ViewType.COLUMN_HEADER
            else
                ViewType.QUOTELIKE
            DocumentType.BLOG -> if (isHeader)
                ViewType.BLOG_HEADER
            else if (isHeader)
                ViewType.CHARACTER_HEADER
            else if (isHeader)
                ViewType.COLUMN_HEADER
            else
                ViewType.QUOTELIKE
            DocumentType.CHARACTER -> if (isHeader)
                ViewType.CHARACTER_HEADER
            else if (isHeader)
                ViewType.COLUMN_HEADER
            else
                ViewType.QUOTELIKE
            DocumentType.ARTICLE -> ViewType.ARTICLE
            DocumentType.DEFAULT, DocumentType.BASE_DOCUMENT -> ViewType.DEFAULT
            else -> null
        }
    }

    override fun onBindViewHolder(holder: AbstractDocumentsListViewHolder, position: Int) {
        holder.bindItem(items[position])
    }

    fun updateDocumentList(documentsList: DocumentList) {
        // Stored before rebuilding because rebuildItems reads documentList.
        this.documentList = documentsList
        rebuildItems()
    }

    // Subclasses fill the item list from the current document list.
    protected open fun rebuildItems() {
        throw NullPointerException()
    }

    companion object
}
