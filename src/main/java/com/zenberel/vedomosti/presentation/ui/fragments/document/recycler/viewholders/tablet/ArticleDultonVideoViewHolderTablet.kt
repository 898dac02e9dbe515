/*
 * Binds a video media box on tablet by giving its image view an AddImageTransform built with the
 * play icon drawable. The transform lives in the companion object and is created once, by the
 * first holder's init, from that holder's context. Every later holder reuses it, so bindBox can
 * assert it is non-null.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.document.recycler.viewholders.tablet

import android.view.View

import com.zenberel.vedomosti.R
import com.zenberel.vedomosti.model.cache.openedDocument.OpenedDocument
import com.zenberel.vedomosti.model.cache.openedDocument.boxes.DultonMedia
import com.zenberel.vedomosti.presentation.transforms.AddImageTransform
import com.zenberel.vedomosti.presentation.ui.fragments.document.recycler.adapters.BaseDocumentAdapter.ListModel.BoxEvents
import com.zenberel.vedomosti.presentation.ui.fragments.document.recycler.viewholders.ArticleItemViewHolder
import com.zenberel.vedomosti.presentation.ui.views.image.PlaceholderImageView

class ArticleDultonVideoViewHolderTablet(itemView: View) : ArticleItemViewHolder(itemView) {

    /**
     * Set on each bind to the document being shown.
     */
    private var currentDocument: OpenedDocument? = null

    override fun bindBox(item: Any, openedDocument: OpenedDocument, boxEvents: BoxEvents, index: Int) {
        currentDocument = openedDocument
        val media = item as DultonMedia
        val photo = (itemView.findViewById<View>(R.id.image) as PlaceholderImageView)
        photo.setTransformation(transform!!)
    }

    companion object {
        private var transform: AddImageTransform? = null
    }

    init {
        if (transform == null) {
            transform = AddImageTransform(itemView.context, R.drawable.icn_play)
        }
    }
}
