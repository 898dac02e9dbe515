/*
 * Binds one row of the tablet popular list. The document's popularIndex, first rubric title and
 * title are written into text views, and a tap forwards the document to
 * viewEvents.onDocumentClicked.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.documentList.recycler.viewHolders.tablet

import android.view.View
import com.zenberel.utils.ui.TextViewPlus
import com.zenberel.vedomosti.R
import com.zenberel.vedomosti.model.cache.document.Document
import com.zenberel.vedomosti.presentation.ui.fragments.documentList.assets.ItemHolder
import com.zenberel.vedomosti.presentation.ui.fragments.documentList.recycler.viewHolders.AbstractDocumentsListViewHolder

class ArticlePopular24ItemViewHolderTablet(itemView: View): AbstractDocumentsListViewHolder(itemView) {

    private fun onDocumentClick(itemHolder: ItemHolder, document: Document, view: View) {
        itemHolder.viewEvents!!.onDocumentClicked(document)
    }

    private fun bindDocument(document: Document) {
        itemView.findViewById<TextViewPlus>(R.id.q0).text = document.popularIndex.toString()
        // Uses the first rubric's title, hidden when rubrics is null or empty or the title is null.
        setTextOrHide(itemView.findViewById<TextViewPlus>(R.id.H1), document.rubrics?.firstOrNull()?.title)
        itemView.findViewById<TextViewPlus>(R.id.j2).text = document.title
    }

    override fun bind(itemHolder: ItemHolder) {
        // The item must be a Document; any other type makes the cast throw ClassCastException.
        val document = itemHolder.item as Document
        bindDocument(document)
        // This listener replaces the one set in init, so after bind, taps go to onDocumentClicked;
        // viewEvents must be non-null at tap time.
        itemView.setOnClickListener {
            onDocumentClick(itemHolder, document, it)
        }
    }

    init {
        itemView.isClickable = true
        itemView.setOnClickListener(this)
    }

}
