/*
 * Binds an inset text box, with an optional title, a formatted body and an optional image, into a
 * reused list row. It picks the image rendition closest to a 100dp square. When such a rendition
 * exists, the body's right padding is set to that size in both directions; otherwise the padding
 * is reset. The image view then receives the rendition, the source image and a square placeholder,
 * with clicks enabled.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.document.recycler.viewholders.common

import android.view.View
import com.zenberel.utils.DIP
import com.zenberel.utils.ui.TextViewPlus
import com.zenberel.vedomosti.R
import com.zenberel.vedomosti.model.cache.openedDocument.OpenedDocument
import com.zenberel.vedomosti.model.cache.openedDocument.boxes.InsetText
import com.zenberel.vedomosti.presentation.ui.fragments.document.recycler.adapters.BaseDocumentAdapter
import com.zenberel.vedomosti.presentation.ui.fragments.document.recycler.viewholders.ArticleExpandableViewHolder
import com.zenberel.vedomosti.presentation.ui.views.image.PlaceholderImageView

class ArticleImageTextViewHolder(itemView: View) :
        ArticleExpandableViewHolder(itemView) {

    companion object {
        /**
         * Converted once from 100dp to pixels and used both as the target size for choosing a
         * rendition and as the body padding, so the two stay equal.
         */
        private val IMAGE_SIZE = DIP.toPx(100)
    }

    /**
     * The item is cast unchecked to InsetText, so the adapter must route only InsetText boxes to
     * this holder or the cast throws.
     */
    override fun bindBox(item: Any, openedDocument: OpenedDocument, boxEvents: BaseDocumentAdapter.ListModel.BoxEvents, position: Int) {
        val insetText = item as InsetText
        setTextOrHide(itemView.findViewById<TextViewPlus>(R.id.title), insetText.title)
        itemView.findViewById<TextViewPlus>(R.id.body).setText(formatText(insetText.body))
        val image = insetText.image
        // This is null when the box has no image or getClosestTo finds no match; either case takes
        // the zero-padding branch below.
        val closestTo = image?.getClosestTo(IMAGE_SIZE, IMAGE_SIZE)
        if (closestTo != null) {
            itemView.findViewById<TextViewPlus>(R.id.body).setRightPaddingHeight(IMAGE_SIZE)
            itemView.findViewById<TextViewPlus>(R.id.body).setRightPaddingWidth(IMAGE_SIZE)
        } else {
            // The zeros are needed because rows are recycled: without them, padding set by an
            // earlier image box would remain on a row without an image.
            itemView.findViewById<TextViewPlus>(R.id.body).setRightPaddingHeight(0)
            itemView.findViewById<TextViewPlus>(R.id.body).setRightPaddingWidth(0)
        }

        setPlaceholderImageViewImage(itemView.findViewById<PlaceholderImageView>(R.id.image), boxEvents, ru.vedomosti.android.R.drawable.squared_placeholder,
                closestTo, insetText.image, clickable = true)
    }
}
