/*
 * Shows a DultonMedia box as a square preview with a video-button overlay and opens the media when
 * tapped. The image bytes are fetched asynchronously through boxEvents.loadDultonMedia in a
 * coroutine on the main dispatcher, and the result is drawn into the image view. Each holder keeps
 * at most one loadJob, which is replaced on every bind.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.document.recycler.viewholders.common

import android.view.View
import com.zenberel.vedomosti.R
import com.zenberel.vedomosti.model.cache.openedDocument.OpenedDocument
import com.zenberel.vedomosti.model.cache.openedDocument.boxes.DultonMedia
import com.zenberel.vedomosti.presentation.transforms.AddImageTransform
import com.zenberel.vedomosti.presentation.ui.fragments.document.recycler.adapters.BaseDocumentAdapter
import com.zenberel.vedomosti.presentation.ui.fragments.document.recycler.viewholders.ArticleItemViewHolder
import com.zenberel.vedomosti.presentation.ui.views.image.PlaceholderImageView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class ArticleDultonVideoViewHolder(itemView: View) : ArticleItemViewHolder(itemView) {
    private var loadJob: Job? = null

    override fun bindBox(
        item: Any,
        openedDocument: OpenedDocument,
        boxEvents: BaseDocumentAdapter.ListModel.BoxEvents,
        position: Int
    ) {
        val transform = AddImageTransform(itemView.context, R.drawable.round_video_button_shop_preview)
        itemView.findViewById<PlaceholderImageView>(R.id.image)?.setTransformation(transform)
        val dultonMedia = item as DultonMedia
        itemView.findViewById<PlaceholderImageView>(R.id.image)?.background =
            context.resources.getDrawable(ru.vedomosti.android.R.drawable.squared_placeholder)
        // Cancels the previous bind's load, so a slow fetch for an earlier item cannot draw into
        // this recycled view.
        loadJob?.cancel()
        loadJob = CoroutineScope(Dispatchers.Main).launch {
            // Requires a non-null dultonId. A null byte result ends the coroutine and leaves the
            // placeholder background showing.
            val bytes = boxEvents.loadDultonMedia(dultonMedia.dultonId!!) ?: return@launch
            // The job may be cancelled by a newer bind while loadDultonMedia is suspended, so this
            // check stops stale bytes from being shown.
            if (!isActive) return@launch
            itemView.findViewById<PlaceholderImageView>(R.id.image)?.loadImageBytes(bytes)
        }
        itemView.findViewById<PlaceholderImageView>(R.id.image)?.setOnClickListener {
            // The media index is always 0, because this box holds a single media item.
            boxEvents.onMediaClick(position, 0)
        }
    }
}
