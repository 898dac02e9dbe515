/*
 * Binds one entry of a numbered popular-documents list. Popular24Item carries the document, its
 * position number and whether a divider line is drawn above it. The row shows the index, the first
 * rubric's title and the document title. A tap opens the document through boxEvents.onElementOpen.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.document.recycler.viewholders.common

import android.view.View
import com.zenberel.utils.ui.TextViewPlus
import com.zenberel.vedomosti.R
import com.zenberel.vedomosti.model.cache.document.Document
import com.zenberel.vedomosti.model.cache.openedDocument.OpenedDocument
import com.zenberel.vedomosti.presentation.ui.fragments.document.recycler.adapters.BaseDocumentAdapter
import com.zenberel.vedomosti.presentation.ui.fragments.document.recycler.viewholders.ArticleItemViewHolder
import com.zenberel.vedomosti.presentation.ui.views.DashedLineView

class ArticlePopular24ItemViewHolder(view: View) :
        ArticleItemViewHolder(view) {


    private var popularItem: Popular24Item? = null

    override fun bindBox(item: Any, openedDocument: OpenedDocument, boxEvents: BaseDocumentAdapter.ListModel.BoxEvents, position: Int) {
        popularItem = item as Popular24Item
        val document = popularItem!!.document
        // INVISIBLE rather than GONE keeps the divider's space, so rows with and without a divider
        // keep the same layout height.
        itemView.findViewById<DashedLineView>(R.id.divider).visibility = if (popularItem!!.showDivider) View.VISIBLE else View.INVISIBLE
        itemView.findViewById<TextViewPlus>(R.id.index).text = popularItem!!.index.toString()
        // Only the first rubric is shown; if the list is null or empty, the rubric view is hidden.
        setTextOrHide(itemView.findViewById<TextViewPlus>(R.id.rubric), document.rubrics?.firstOrNull()?.title)
        setTextOrHide(itemView.findViewById<TextViewPlus>(R.id.title), document.title)
        itemView.setOnClickListener { boxEvents.onElementOpen(document) }
    }

    /**
     * showDivider is a var, so the list builder can change it after creating the item; the holder
     * reads it only at bind time.
     */
    class Popular24Item(val document: Document,
                        private val documents: List<Document>, val index: Int, var showDivider: Boolean) {


    }
}
