/*
 * Base view holder for article rows that loads images into views without blocking. bindBox sends a
 * document-opened analytics event on each bind, and subclasses build on it. The two image setters
 * share a per-view map of loading jobs, and each call first cancels that view's earlier job, so a
 * recycled view is not filled by a stale load. Both hide the view when the type or image is
 * missing, request bytes through boxEvents on the main dispatcher, store them on the requested
 * variant, then draw them and clear the placeholder background.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.document.recycler.viewholders

import android.view.View
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.zenberel.vedomosti.analytics.YandexAnalitics
import com.zenberel.vedomosti.model.cache.document.Image
import com.zenberel.vedomosti.model.cache.openedDocument.OpenedDocument
import com.zenberel.vedomosti.model.enums.ImageType
import com.zenberel.vedomosti.presentation.ui.base.recycler.viewHolder.BaseViewHolder
import com.zenberel.vedomosti.presentation.ui.fragments.document.recycler.adapters.BaseDocumentAdapter
import com.zenberel.vedomosti.presentation.ui.views.image.PlaceholderImageView

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation

abstract class ArticleItemViewHolder(itemView: View): BaseViewHolder(itemView) {

    /**
     * One job per image view; a later call for the same view cancels and replaces its entry.
     */
    private val imageJobs = HashMap<View, Job>()

    open fun bindBox(item: Any, openedDocument: OpenedDocument, boxEvents: BaseDocumentAdapter.ListModel.BoxEvents, adapterPosition: Int) {
        // The opened document's element must be non-null.
        YandexAnalitics.sendDocumentOpenedEvent(openedDocument.element!!, context)
    }

    fun setImageView(imageView: ImageView?, boxEvents: BaseDocumentAdapter.ListModel.BoxEvents, placeholder: Int?, imageType: ImageType?, image: Image?, autoload: Boolean = false, clickable: Boolean = false) {
        // Cancelling comes before the early return, so a view hidden by this call cannot still
        // receive a late image.
        imageView?.let { imageJobs.remove(it)?.cancel() }
        if (imageType == null || image == null) {
            imageView?.visibility = View.GONE
            return
        }

        if (placeholder != null) {
            imageView?.setBackgroundResource(placeholder)
        }

        if (clickable) {
            imageView?.setOnClickListener {
                boxEvents.onImageClick(image, image.imageAlt ?: "", image.imageAuthor
                        ?: "")
            }
        }

        imageView?.visibility = View.VISIBLE
        // When the requested type has no variant, the view stays visible with only its placeholder
        // and no load starts.
        val imageVariant = image.variants!![imageType] ?: return

        // Try the requested variant first, then fall back to any variant that loads
        val job = CoroutineScope(Dispatchers.Main).launch {
            // If the requested variant yields null, each other entry is tried in map order and the
            // first non-null bytes win; if every request returns null, nothing is drawn.
            val imageBytes = (boxEvents.onLoadImageRequest(imageVariant, autoload)
                    ?: image.variants!!.entries
                            .firstNotNullOfOrNull { boxEvents.onLoadImageRequest(it.value, autoload) }) ?: return@launch
            // The bytes are stored on the requested variant even when a fallback variant supplied
            // them.
            imageVariant.imageBytes = imageBytes
            // A job cancelled by a rebind of the same view stops here without drawing.
            if (!isActive) return@launch
            Glide.with(context.applicationContext)
                    .load(imageBytes)
                    .into(imageView)
            imageView?.setBackgroundColor(context.resources.getColor(android.R.color.transparent))
        }
        if (imageView != null) imageJobs[imageView] = job
    }

    fun setPlaceholderImageViewImage(
            imageView: PlaceholderImageView?,
            boxEvents: BaseDocumentAdapter.ListModel.BoxEvents,
            placeholder: Int?,
            imageType: ImageType?,
            image: Image?,
            transformation: BitmapTransformation? = null,
            autoload: Boolean = false,
            clickable: Boolean = false
    ) {
        imageView?.let { imageJobs.remove(it)?.cancel() }
        // Unlike setImageView, the placeholder is applied before the null check, so even a hidden
        // view gets it.
        if (placeholder != null) {
            imageView?.setBackgroundResource(placeholder)
        }

        if (imageType == null || image == null){
            imageView?.visibility = View.GONE
            return
        }

        // Passed on every call, including null, so the view never keeps a transformation from an
        // earlier bind unless it is given again.
        imageView?.setTransformation(transformation)

        if (clickable) {
            imageView?.setOnClickListener {
                boxEvents.onImageClick(image, image.imageAlt ?: "", image.imageAuthor ?: "")
            }
        }

        imageView?.visibility = View.VISIBLE
        val imageVariant = image.variants!![imageType] ?: return

        // Try the requested variant first, then fall back to any variant that loads
        val job = CoroutineScope(Dispatchers.Main).launch {
            val imageBytes = (boxEvents.onLoadImageRequest(imageVariant, autoload) ?: image.variants!!.entries
                    .firstNotNullOfOrNull { boxEvents.onLoadImageRequest(it.value, autoload) }) ?: return@launch

            imageVariant.imageBytes = imageBytes
            if (!isActive) return@launch
            // Drawing goes through the view's own variant loader rather than Glide directly.
            imageView?.loadImageVariant(imageVariant)
            imageView?.setBackgroundColor(context.resources.getColor(android.R.color.transparent))
        }
        if (imageView != null) imageJobs[imageView] = job
    }
}
