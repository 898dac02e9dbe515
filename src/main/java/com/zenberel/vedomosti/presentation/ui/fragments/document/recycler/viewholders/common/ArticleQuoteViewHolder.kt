/*
 * Binds a quote box: a circular portrait, the speaker's name and job, and the quote body. The
 * portrait is chosen as the rendition closest to a 70dp square and loaded without a placeholder
 * drawable, through a CircleTransform. Each text field is hidden when its value is missing, so a
 * quote with no job shows only the name and the body.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.document.recycler.viewholders.common

import android.view.View
import com.zenberel.utils.DIP
import com.zenberel.utils.ui.TextViewPlus
import com.zenberel.vedomosti.R
import com.zenberel.vedomosti.model.cache.openedDocument.OpenedDocument
import com.zenberel.vedomosti.model.cache.openedDocument.boxes.Quote
import com.zenberel.vedomosti.presentation.transforms.CircleTransform
import com.zenberel.vedomosti.presentation.ui.fragments.document.recycler.adapters.BaseDocumentAdapter
import com.zenberel.vedomosti.presentation.ui.fragments.document.recycler.viewholders.ArticleExpandableViewHolder
import com.zenberel.vedomosti.presentation.ui.views.image.PlaceholderImageView

class ArticleQuoteViewHolder(itemView: View) :
        ArticleExpandableViewHolder(itemView) {


    companion object {
        /**
         * 70dp converted to pixels once per process; it is used only to choose the rendition, not
         * to size the view.
         */
        private val IMAGE_SIZE = DIP.toPx(70)
    }

    override fun bindBox(item: Any, openedDocument: OpenedDocument, boxEvents: BaseDocumentAdapter.ListModel.BoxEvents, position: Int) {
        val quote = item as Quote
        // When the quote has no image, both values passed to the loader are null.
        val closestTo = quote.image?.getClosestTo(IMAGE_SIZE, IMAGE_SIZE)
        setPlaceholderImageViewImage(itemView.findViewById<PlaceholderImageView>(R.id.image), boxEvents, null,
                closestTo, quote.image, CircleTransform(context))

        setTextOrHide(itemView.findViewById<TextViewPlus>(R.id.title), quote.name)
        setTextOrHide(itemView.findViewById<TextViewPlus>(R.id.job), quote.job)
        // The body is passed through raw here, whereas other text holders run their body through
        // formatText first.
        setTextOrHide(itemView.findViewById<TextViewPlus>(R.id.body), quote.body)
    }

}
