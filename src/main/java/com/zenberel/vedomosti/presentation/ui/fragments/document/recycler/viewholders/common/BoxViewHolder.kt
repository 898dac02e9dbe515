/*
 * Binds an article paragraph, which must be a Paragraph or the cast throws. Its formatted body
 * goes into a text view, and a gradient overlay is shown or hidden from the paragraph's
 * needGradient flag.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.document.recycler.viewholders.common

import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.ImageView
import com.zenberel.utils.ui.TextViewPlus
import com.zenberel.vedomosti.R
import com.zenberel.vedomosti.model.cache.openedDocument.OpenedDocument
import com.zenberel.vedomosti.model.cache.openedDocument.boxes.Paragraph
import com.zenberel.vedomosti.presentation.ui.fragments.document.recycler.adapters.BaseDocumentAdapter
import com.zenberel.vedomosti.presentation.ui.fragments.document.recycler.viewholders.ArticleItemViewHolder

class BoxViewHolder(itemView: View) : ArticleItemViewHolder(itemView) {

    public override fun bindBox(item: Any, openedDocument: OpenedDocument, boxEvents: BaseDocumentAdapter.ListModel.BoxEvents, position: Int) {
        val paragraph = item as Paragraph

        itemView.findViewById<TextViewPlus>(R.id.body).text = formatText(paragraph.body)
        // LinkMovementMethod makes link spans in the formatted body respond to taps.
        itemView.findViewById<TextViewPlus>(R.id.body).movementMethod = LinkMovementMethod.getInstance()
        // Both branches set visibility explicitly, so a reused holder does not keep the gradient
        // state of an earlier paragraph. The gradient view may be missing from the layout, which
        // is why the calls are safe calls.
        if (!paragraph.needGradient) {
            itemView.findViewById<ImageView>(R.id.gradient)?.visibility = View.GONE
        } else {
            itemView.findViewById<ImageView>(R.id.gradient)?.visibility = View.VISIBLE
        }
    }

}
