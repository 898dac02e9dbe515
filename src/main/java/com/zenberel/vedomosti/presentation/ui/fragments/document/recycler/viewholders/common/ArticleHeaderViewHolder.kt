/*
 * Fills an article header from a Document: rubric, authors, title, date, subtitle and source.
 * setTextOrHide hides any text view whose value is missing. A tap on headerLayout reports the
 * document through events.onElementClick. The class is open so that subclasses can override
 * bindDocument.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.document.recycler.viewholders.common

import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import com.zenberel.utils.DIP
import com.zenberel.utils.ui.TextViewPlus
import com.zenberel.vedomosti.R
import com.zenberel.vedomosti.model.cache.document.Document
import com.zenberel.vedomosti.presentation.ui.base.recycler.viewHolder.BaseViewHolder
import com.zenberel.vedomosti.presentation.ui.fragments.document.recycler.adapters.BaseDocumentAdapter

open class ArticleHeaderViewHolder(view: View) : BaseViewHolder(view) {

    open fun bindDocument(document: Document, events: BaseDocumentAdapter.ListModel.BoxEvents) {
        // from_editors starts hidden on every bind, and bindRubric receives it next along with the
        // document's rubrics.
        itemView.findViewById<LinearLayout>(R.id.from_editors)?.visibility = View.GONE
        bindRubric(
            itemView.findViewById<LinearLayout>(R.id.from_editors),
            itemView.findViewById<TextViewPlus>(R.id.subrubric_title_text_view),
            document.rubrics
        )
        // Author names are joined with ", ", so ["A", "B"] becomes "A, B".
        setTextOrHide(itemView.findViewById<TextViewPlus>(R.id.headerAuthor), joinWithSeparator(document.linkAuthors, ", "))
        setTextOrHide(itemView.findViewById<TextViewPlus>(R.id.title), document.title)
        setTextOrHide(itemView.findViewById<TextViewPlus>(R.id.date), formatDate(document.publishedAt))
        setTextOrHide(itemView.findViewById<TextViewPlus>(R.id.headerSubtitle), document.subtitle)

        // Not every layout has a source view. Only layouts that have one get the source text or
        // the date margin change.
        if (itemView.findViewById<TextViewPlus>(R.id.source) != null) {
            if (!TextUtils.isEmpty(document.sourceTitle))
                setTextOrHide(itemView.findViewById<TextViewPlus>(R.id.source), document.sourceTitle)
            else {
                // With no source title, the date gets a 20dp left margin. Its other margins are
                // set to 0, and the source view is hidden.
                itemView.findViewById<TextViewPlus>(R.id.source).visibility = View.GONE
                // The cast requires the date view to sit inside a LinearLayout.
                var layoutParams = itemView.findViewById<TextViewPlus>(R.id.date).layoutParams as LinearLayout.LayoutParams
                layoutParams.setMargins(DIP.toPx(20), 0, 0, 0)
                itemView.findViewById<TextViewPlus>(R.id.date).layoutParams = layoutParams
            }
        }
        itemView.findViewById<LinearLayout>(R.id.headerLayout).setOnClickListener { events.onElementClick(document) }
    }

}
