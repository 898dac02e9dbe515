/*
 * Binds an inset link box on tablet as a thumbnail, title and subtitle taken from the Document it
 * links to. A tap anywhere on the row reports that element through boxEvents.onElementClick.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.document.recycler.viewholders.tablet

import android.view.View
import android.widget.ImageView

import com.zenberel.utils.ui.TextViewPlus
import com.zenberel.vedomosti.R
import com.zenberel.vedomosti.model.cache.document.Document
import com.zenberel.vedomosti.model.cache.openedDocument.OpenedDocument
import com.zenberel.vedomosti.model.cache.openedDocument.boxes.InsetLink
import com.zenberel.vedomosti.presentation.ui.fragments.document.recycler.adapters.BaseDocumentAdapter.ListModel.BoxEvents
import com.zenberel.vedomosti.presentation.ui.fragments.document.recycler.viewholders.ArticleItemViewHolder

class ArticleLinkBoxImageViewHolder(itemView: View) : ArticleItemViewHolder(itemView) {

    /**
     * Kept so the click handler reports the element of the most recent bind.
     */
    private lateinit var insetLinkBox: InsetLink

    private fun onLinkClick(boxEvents: BoxEvents, v: View) {
        boxEvents.onElementClick(insetLinkBox.boundedElement!!)
    }

    override fun bindBox(item: Any, openedDocument: OpenedDocument,
                                     boxEvents: BoxEvents, index: Int) {

        insetLinkBox = item as InsetLink
        // The linked element must be a Document for this row; any other type fails the cast.
        val document = insetLinkBox.boundedElement as Document

        val image = document.image
        setImageView(itemView.findViewById<View>(R.id.thumbnail) as ImageView, boxEvents,
                R.drawable.placeholder_mini, image?.getCloseToScreenType(false), image, clickable = true)
        setTextOrHide(itemView.findViewById<View>(R.id.title) as TextViewPlus?, document.title)
        setTextOrHide(itemView.findViewById<View>(R.id.subtitle) as TextViewPlus?, document.subtitle)
        // Setting the listener on every bind replaces the one from the previous box.
        itemView.setOnClickListener { onLinkClick(boxEvents, it) }
    }
}
