/*
 * Binds a Chronology box into a row by showing or hiding its title, loading its image into a
 * circle-cropped placeholder view, and then filling a list of ChronologyItemView children. The
 * child views are created only when needed and are kept in itemViews across binds. When a bind has
 * fewer items than before, the extra views are hidden rather than removed, so a recycled holder
 * only changes visibility. Each new child goes in front of the container's last child.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.document.recycler.viewholders.common

import android.view.View
import android.widget.LinearLayout
import com.zenberel.utils.DIP
import com.zenberel.utils.ui.TextViewPlus
import com.zenberel.vedomosti.R
import com.zenberel.vedomosti.model.cache.openedDocument.OpenedDocument
import com.zenberel.vedomosti.model.cache.openedDocument.boxes.Chronology
import com.zenberel.vedomosti.model.cache.openedDocument.boxes.boxItems.ChronologyItem
import com.zenberel.vedomosti.presentation.transforms.CircleTransform
import com.zenberel.vedomosti.presentation.ui.fragments.document.recycler.adapters.BaseDocumentAdapter
import com.zenberel.vedomosti.presentation.ui.fragments.document.recycler.viewholders.ArticleItemViewHolder
import com.zenberel.vedomosti.presentation.ui.views.image.PlaceholderImageView

class ArticleChronologyViewHolder(itemView: View) : ArticleItemViewHolder(itemView) {
    /**
     * Entry i is the view showing item i. The list only grows: views are appended as longer
     * chronologies arrive and are never removed.
     */
    private val itemViews = mutableListOf<ChronologyItemView>()

    init {
        // The circle transform is set once at construction, and bindBox passes a CircleTransform
        // again when loading the image.
        itemView.findViewById<PlaceholderImageView>(R.id.image).setTransformation(CircleTransform(itemView.context))
    }

    override fun bindBox(
        item: Any,
        openedDocument: OpenedDocument,
        boxEvents: BaseDocumentAdapter.ListModel.BoxEvents,
        position: Int
    ) {
        val chronology = item as Chronology

        if (chronology.title.isNullOrEmpty())
            itemView.findViewById<TextViewPlus>(R.id.title).visibility = View.GONE
        else {
            itemView.findViewById<TextViewPlus>(R.id.title).visibility = View.VISIBLE
            itemView.findViewById<TextViewPlus>(R.id.title).text = chronology.title
        }

        itemView.findViewById<TextViewPlus>(R.id.descriptionChronology).text

        // Picks the image variant closest to a CIRCLE_SIZE square, or null when the chronology has
        // no image.
        var projectionType = chronology.image?.getClosestTo(CIRCLE_SIZE, CIRCLE_SIZE)

        setPlaceholderImageViewImage(
            imageView = itemView.findViewById<PlaceholderImageView>(R.id.image),
            boxEvents = boxEvents,
            placeholder = ru.vedomosti.android.R.drawable.circle_placeholder,
            imageType = projectionType,
            image = chronology.image,
            transformation = CircleTransform(context)
        )
        // Requires a non-null items list; a null list throws here.
        bindItems(chronology.items!!)
    }

    private fun bindItems(items: List<ChronologyItem>) {
        // the item itself is the container; its last child stays at the end
        val itemsContainer = itemView as LinearLayout
        // An existing view is reused for each index it covers, and a new view is created and
        // inserted only past the end of itemViews.
        items.forEachIndexed { index, item ->
            val itemView: ChronologyItemView
            if (itemViews.size > index)
                itemView = itemViews[index]
            else {
                itemView = ChronologyItemView(this.itemView.context, null)
                itemViews.add(itemView)
                itemsContainer.addView(itemView, itemsContainer.childCount - 1)
            }
            itemView.visibility = View.VISIBLE
            itemView.setChronologyItem(item)
        }
        // Example: 5 views from an earlier bind and 3 items now, so indices 3 and 4 are set to
        // GONE.
        for (i in items.size until itemViews.size)
            itemViews[i].visibility = View.GONE
    }

    companion object {
        /**
         * The size of 70dp in pixels, computed once for every holder.
         */
        private val CIRCLE_SIZE = DIP.toPx(70)
    }

}
