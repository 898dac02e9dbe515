/*
 * Renders an inset link box as a single TextView row: an arrow icon drawn inline, followed by the
 * linked document's title. Tapping the row passes the box's bound element to
 * boxEvents.onElementClick. The whole item view must be a TextView, because it is cast to one.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.document.recycler.viewholders.common

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.DynamicDrawableSpan
import android.text.style.ImageSpan
import android.view.View
import android.widget.TextView
import com.zenberel.vedomosti.model.cache.document.Document
import com.zenberel.vedomosti.model.cache.openedDocument.OpenedDocument
import com.zenberel.vedomosti.model.cache.openedDocument.boxes.InsetLink
import com.zenberel.vedomosti.presentation.ui.fragments.document.recycler.adapters.BaseDocumentAdapter
import com.zenberel.vedomosti.presentation.ui.fragments.document.recycler.viewholders.ArticleItemViewHolder
import ru.vedomosti.android.R

class ArticleLinkViewHolder(itemView: View) :
        ArticleItemViewHolder(itemView) {


    /**
     * This field holds the most recent bound box; the click lambda reads it when the tap happens,
     * not at bind time.
     */
    private var link: InsetLink? = null

    override fun bindBox(item: Any, openedDocument: OpenedDocument, boxEvents: BaseDocumentAdapter.ListModel.BoxEvents, position: Int) {
        link = item as InsetLink

        // leading spaces leave room for the arrow icon span
        val ssBuidler = SpannableStringBuilder("    ")
        val image = context.resources.getDrawable(R.drawable.icon_vertical_arrow)
        // Explicit bounds are needed because an ImageSpan draws the drawable at its own bounds;
        // here those are the intrinsic size.
        image.setBounds(0, 0, image.intrinsicWidth, image.intrinsicHeight)
        val imageSpan = ImageSpan(image, DynamicDrawableSpan.ALIGN_BASELINE)
        // The span replaces only the first of the four spaces, so the other three remain as a gap
        // between the arrow and the title.
        ssBuidler.setSpan(imageSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        // If the bound element is not a Document, or is null, the row shows only the arrow.
        ssBuidler.append((link!!.boundedElement as? Document)?.title ?: "")
        (itemView as TextView).text = ssBuidler

        itemView.setOnClickListener { boxEvents.onElementClick(link!!.boundedElement!!) }
    }

}
