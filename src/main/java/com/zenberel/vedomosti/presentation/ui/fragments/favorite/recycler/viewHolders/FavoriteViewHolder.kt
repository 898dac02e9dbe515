/*
 * Fills one favorites row from either a Document or a NewsItem and wires its click and remove
 * actions to FavoriteEvents. bind resets the image, then picks a path by the item's class:
 * documents get a subtitle, an image and a video or gallery marker, while news items get only a
 * title and a date. Removing a document goes through a confirmation dialog, but a news item is
 * removed at once. The handlers live in the companion and receive the events and the item
 * explicitly.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.favorite.recycler.viewHolders

import android.view.View
import android.widget.LinearLayout

import com.zenberel.utils.ui.TextViewPlus
import com.zenberel.vedomosti.model.cache.document.Document
import com.zenberel.vedomosti.model.cache.document.Image
import com.zenberel.vedomosti.model.cache.document.NewsItem
import com.zenberel.vedomosti.model.enums.DocumentType
import com.zenberel.vedomosti.presentation.ui.base.recycler.viewHolder.BaseViewHolder
import com.zenberel.vedomosti.presentation.ui.fragments.favorite.assets.FavoriteEvents
import com.zenberel.vedomosti.presentation.ui.fragments.favorite.recycler.adapters.FavoriteListAdapter
import com.zenberel.vedomosti.presentation.ui.views.alerts.CustomAlertDialog
import com.zenberel.vedomosti.presentation.ui.views.image.PlaceholderImageView

import ru.vedomosti.android.R

class FavoriteViewHolder(itemView: View) : BaseViewHolder(itemView) {

    fun bind(itemHolder: FavoriteListAdapter.ItemHolder) {
        // Hidden on every bind because holders are reused; only a document with an image sets it
        // up again below.
        itemView.findViewById<PlaceholderImageView>(com.zenberel.vedomosti.R.id.favoriteImage)?.visibility = View.GONE
        val item = itemHolder.item
        if (item is Document) {
            bindDocument(item, itemHolder.favoriteEvents)
        } else if (item is NewsItem) {
            bindNewsItem(item, itemHolder.favoriteEvents)
        }
    }

    /**
     * News rows have no subtitle, so it is hidden rather than left showing a previously bound
     * document's text.
     */
    private fun bindNewsItem(item: NewsItem, events: FavoriteEvents) {
        itemView.setOnClickListener { onNewsItemClick(events, item, it) }
        setTextOrHide(itemView.findViewById<TextViewPlus>(com.zenberel.vedomosti.R.id.favoriteTitle), item.title)
        setTextOrHide(itemView.findViewById<TextViewPlus>(com.zenberel.vedomosti.R.id.favoriteDate), formatDate(item.publishedAt))
        itemView.findViewById<TextViewPlus>(com.zenberel.vedomosti.R.id.favoriteSubtitle)?.visibility = View.GONE

        itemView.findViewById<LinearLayout>(com.zenberel.vedomosti.R.id.favoriteRemove)
            .setOnClickListener { onNewsRemoveClick(events, item, it) }
    }

    /**
     * Loads the document's image into the row with the small placeholder, using the variant that
     * the image's getCloseToScreenType(false) returns.
     */
    private fun bindImage(image: Image, events: FavoriteEvents, id: Long) {
        setPlaceholderImageView(
            itemView.findViewById<PlaceholderImageView>(com.zenberel.vedomosti.R.id.favoriteImage),
            events,
            id,
            R.drawable.placeholder_mini,
            image.getCloseToScreenType(false),
            image
        )
    }

    /**
     * A click on the row goes to onDocumentClicked, while the remove button asks for
     * confirmation first.
     */
    private fun bindDocument(document: Document, events: FavoriteEvents) {
        itemView.setOnClickListener { onDocumentClick(events, document, it) }

        setTextOrHide(itemView.findViewById<TextViewPlus>(com.zenberel.vedomosti.R.id.favoriteTitle), document.title)
        setTextOrHide(itemView.findViewById<TextViewPlus>(com.zenberel.vedomosti.R.id.favoriteDate), formatDate(document.publishedAt))

        setTextOrHide(itemView.findViewById<TextViewPlus>(com.zenberel.vedomosti.R.id.favoriteSubtitle), document.subtitle)

        itemView.findViewById<LinearLayout>(com.zenberel.vedomosti.R.id.favoriteRemove)
            .setOnClickListener { showRemoveConfirmation(this, events, document, it) }
        // Only VIDEO and GALLERY set a flag; every other type draws the image with no marker.
        var isVideo = false
        var isGallery = false
        when (document.documentType) {
            DocumentType.VIDEO -> isVideo = true
            DocumentType.GALLERY -> isGallery = true
            else -> {
            }
        }

        // Without an image nothing is drawn and no marker is shown; with one, the document id must
        // be non-null because of the !! below.
        document.image?.let { image ->
            bindImage(image, events, document.id!!)

            if (isVideo) {
                itemView.findViewById<PlaceholderImageView>(com.zenberel.vedomosti.R.id.favoriteImage)?.showErrorMarker()
            }
            if (isGallery) {
                itemView.findViewById<PlaceholderImageView>(com.zenberel.vedomosti.R.id.favoriteImage)?.showEmptyMarker()
            }
        }
    }

    companion object {
        /**
         * Asks before removing: only the positive button calls onRemoveConfirmed, and the negative
         * button has no listener.
         */
        private fun showRemoveConfirmation(
            holder: FavoriteViewHolder,
            favoriteEvents: FavoriteEvents,
            document: Document,
            view: View
        ) {
            val context = holder.itemView.context
            CustomAlertDialog.Builder(context)
                .setMessage(R.string.remove_from_favourites_confirmation)
                .setPositiveButton(R.string.yes, { _, _ ->
                    onRemoveConfirmed(favoriteEvents, document)
                })
                .setNegativeButton(R.string.no, null)
                .show()
        }

        /**
         * Documents and news items both leave the list through the same removeFavorite callback.
         */
        private fun onRemoveConfirmed(favoriteEvents: FavoriteEvents, document: Document) {
            favoriteEvents.removeFavorite(document)
        }

        /**
         * Opening goes through onNewsClicked for news and onDocumentClicked for documents;
         * FavoriteEvents inherits both from ItemHolder.ViewEvents.
         */
        private fun onNewsItemClick(favoriteEvents: FavoriteEvents, newsItem: NewsItem, view: View) {
            favoriteEvents.onNewsClicked(newsItem)
        }

        private fun onNewsRemoveClick(favoriteEvents: FavoriteEvents, newsItem: NewsItem, view: View) {
            favoriteEvents.removeFavorite(newsItem)
        }

        private fun onDocumentClick(favoriteEvents: FavoriteEvents, document: Document, view: View) {
            favoriteEvents.onDocumentClicked(document)
        }
    }
}
