/*
 * Binds either an article's lead image (a Document) or an inset image box (an InsetImage) into a
 * reused image row with a caption and a photo-credit line. bindBox copies alt text, image and
 * credit from whichever type it gets into the holder's fields. It then loads a screen-sized
 * rendition into the image view and formats the caption. showPhotoOrigin fills the credit line
 * from the photo_origin string resource, or hides it.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.document.recycler.viewholders.common

import android.view.View
import com.zenberel.utils.ui.TextViewPlus
import com.zenberel.vedomosti.model.cache.document.Document
import com.zenberel.vedomosti.model.cache.document.Image
import com.zenberel.vedomosti.model.cache.openedDocument.OpenedDocument
import com.zenberel.vedomosti.model.cache.openedDocument.boxes.InsetImage
import com.zenberel.vedomosti.presentation.ui.fragments.document.recycler.adapters.BaseDocumentAdapter
import com.zenberel.vedomosti.presentation.ui.fragments.document.recycler.viewholders.ArticleItemViewHolder
import com.zenberel.vedomosti.presentation.ui.views.image.PlaceholderImageView
import ru.vedomosti.android.R

class ArticleImageViewHolder(itemView: View) : ArticleItemViewHolder(itemView) {

    /**
     * These three fields are written only by bindBox and are kept between binds. An item of any
     * other type leaves the previous row's values in place.
     */
    private var altText: String? = null
    private var origin: String? = null
    private var image: Image? = null

    init {
        // Runs once per holder, not per bind: it gives the image a selector foreground for touch
        // feedback over the loaded picture.
        itemView.findViewById<PlaceholderImageView>(com.zenberel.vedomosti.R.id.image).foreground = itemView.resources.getDrawable(R.drawable.transparent_list_selector)
    }

    private fun showPhotoOrigin(origin: String?) {
        if (origin != "") {
            // The credit text is inserted into the photo_origin format resource; setTextOrHide
            // then handles showing or hiding the view.
            val str = context.getString(R.string.photo_origin, origin)
            setTextOrHide(itemView.findViewById<TextViewPlus>(com.zenberel.vedomosti.R.id.photoOrigin), str)
        } else {
            itemView.findViewById<TextViewPlus>(com.zenberel.vedomosti.R.id.photoOrigin).visibility = View.GONE
        }
    }

    override fun bindBox(item: Any, openedDocument: OpenedDocument, boxEvents: BaseDocumentAdapter.ListModel.BoxEvents, position: Int) {
        if (item is Document) {
            altText = item.image?.imageAlt
            // For a Document, the author and source come from the image itself. For an InsetImage,
            // they come from the box. In both cases they are joined with " / ".
            origin = joinNonEmpty(item.image?.imageAuthor, item.image?.imageSource, " / ")
            image = item.image
        } else if (item is InsetImage) {
            // An inset image uses its title as the caption, in place of alt text.
            altText = item.title
            image = item.image
            origin = joinNonEmpty(item.author, item.source, " / ")
        }
        val closestTo = image?.getCloseToScreenType(false)
        setPlaceholderImageViewImage(itemView.findViewById<PlaceholderImageView>(com.zenberel.vedomosti.R.id.image), boxEvents, R.drawable.squared_placeholder,
                closestTo, image, clickable = true)
        setSpannedText(itemView.findViewById<TextViewPlus>(com.zenberel.vedomosti.R.id.title), formatText(altText))
        showPhotoOrigin(origin)
    }

}
