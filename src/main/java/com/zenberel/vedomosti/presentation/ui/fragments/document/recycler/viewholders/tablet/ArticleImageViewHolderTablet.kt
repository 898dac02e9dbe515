/*
 * Binds an inset image box on tablet. The image view gets the variant from
 * getCloseToScreenType(false) with a squared placeholder, and the inset's author goes to the title
 * view through setTextOrHide.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.document.recycler.viewholders.tablet

import android.view.View

import com.zenberel.utils.ui.TextViewPlus
import com.zenberel.vedomosti.R
import com.zenberel.vedomosti.model.cache.openedDocument.OpenedDocument
import com.zenberel.vedomosti.model.cache.openedDocument.boxes.InsetImage
import com.zenberel.vedomosti.presentation.ui.fragments.document.recycler.adapters.BaseDocumentAdapter.ListModel.BoxEvents
import com.zenberel.vedomosti.presentation.ui.fragments.document.recycler.viewholders.ArticleItemViewHolder
import com.zenberel.vedomosti.presentation.ui.views.image.PlaceholderImageView

class ArticleImageViewHolderTablet(itemView: View) : ArticleItemViewHolder(itemView) {

    override fun bindBox(item: Any, openedDocument: OpenedDocument,
                                     boxEvents: BoxEvents, index: Int) {
        val inset = item as InsetImage
        val image = inset.image
        // A null image passes null for both the chosen variant and the source, leaving the
        // handling to setPlaceholderImageViewImage.
        setPlaceholderImageViewImage(itemView.findViewById<View>(R.id.image) as PlaceholderImageView,
                boxEvents, ru.vedomosti.android.R.drawable.squared_placeholder, image?.getCloseToScreenType(false), image, clickable = true)
        setTextOrHide(itemView.findViewById<View>(R.id.title) as TextViewPlus?, inset.author)
    }
}
