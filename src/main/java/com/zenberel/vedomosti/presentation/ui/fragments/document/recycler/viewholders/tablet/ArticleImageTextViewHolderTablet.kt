package com.zenberel.vedomosti.presentation.ui.fragments.document.recycler.viewholders.tablet

import android.view.View
import android.widget.LinearLayout

import com.zenberel.utils.DIP
import com.zenberel.utils.ui.TextViewPlus
import com.zenberel.vedomosti.R
import com.zenberel.vedomosti.model.cache.openedDocument.OpenedDocument
import com.zenberel.vedomosti.model.cache.openedDocument.boxes.InsetText
import com.zenberel.vedomosti.presentation.ui.fragments.document.recycler.adapters.BaseDocumentAdapter.ListModel.BoxEvents
import com.zenberel.vedomosti.presentation.ui.fragments.document.recycler.viewholders.ArticleExpandableViewHolder
import com.zenberel.vedomosti.presentation.ui.views.image.PlaceholderImageView

/**
 * Shows an inset text box: title, formatted body and an optional circular image.
 */
class ArticleImageTextViewHolderTablet(itemView: View) : ArticleExpandableViewHolder(itemView) {

    // The layout's right padding keeps the text clear of the image; kept to restore it after a
    // bind without an image has zeroed it.
    private val textContainerPaddingRight = itemView.findViewById<View>(R.id.textContainer)?.paddingRight ?: 0

    override fun bindBox(item: Any, openedDocument: OpenedDocument,
                                     boxEvents: BoxEvents, index: Int) {
        val insetText = item as InsetText
        setTextOrHide(itemView.findViewById<View>(R.id.title) as TextViewPlus?, insetText.title)
        setSpannedText(itemView.findViewById<View>(R.id.text) as TextViewPlus?, formatText(insetText.body))
        val image = insetText.image
        // A null or empty image hides the image view and removes the text container's padding.
        // Both branches set visibility and padding, so a rebound view never keeps the previous state.
        if (image != null && !image.isEmpty) {
            (itemView.findViewById<View>(R.id.textContainer) as LinearLayout?)?.setPadding(0, 0, textContainerPaddingRight, 0)
            (itemView.findViewById<View>(R.id.image) as PlaceholderImageView).setBackgroundResource(R.drawable.placeholder)
            (itemView.findViewById<View>(R.id.image) as PlaceholderImageView).visibility = View.VISIBLE
            // Picks the image variant closest to 100×100 dp in pixels, for example 300×300 px at
            // density 3.
            val bestImage = image.getClosestTo(IMAGE_SIZE, IMAGE_SIZE)
            setPlaceholderImageViewImage(itemView.findViewById<View>(R.id.image) as PlaceholderImageView, boxEvents, ru.vedomosti.android.R.drawable.squared_placeholder, bestImage, image, clickable = true)
        } else {
            (itemView.findViewById<View>(R.id.textContainer) as LinearLayout?)?.setPadding(0, 0, 0, 0)
            (itemView.findViewById<View>(R.id.image) as PlaceholderImageView).visibility = View.GONE
        }
    }

    companion object {
        private val IMAGE_SIZE = DIP.toPx(100)
    }
}
