/*
 * Loads one box of a cached document by its position and shows it to the view, either as a gallery
 * or as a video. `open` stores the document id and start index. It then launches a main-thread
 * coroutine into the base class's `job`, which fetches the document and picks the box. For a media
 * box it also asks the media use case for a URL. `showGalleryItem` reads the box that this
 * coroutine stores, and `loadImageBytes` reuses the stored document id, so both depend on `open`
 * having run first.
 */
package com.zenberel.vedomosti.presentation.ui.activities.multimedia

import com.zenberel.vedomosti.domain.DocumentUseCase
import com.zenberel.vedomosti.domain.ImageUseCase
import com.zenberel.vedomosti.domain.MediaUseCase
import com.zenberel.vedomosti.model.cache.document.Image
import com.zenberel.vedomosti.model.cache.document.ListElement
import com.zenberel.vedomosti.model.cache.openedDocument.OpenedDocument
import com.zenberel.vedomosti.model.cache.openedDocument.boxes.Box
import com.zenberel.vedomosti.model.cache.openedDocument.boxes.DultonMedia
import com.zenberel.vedomosti.model.cache.openedDocument.boxes.Gallery
import com.zenberel.vedomosti.presentation.ui.base.BasePresenter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MultimediaPresenter(
    private val imageUseCase: ImageUseCase,
    private val mediaUseCase: MediaUseCase,
    private val documentUseCase: DocumentUseCase
) : BasePresenter<MultimediaInterface.MultimediaView>() {

    private var documentId: Long = 0
    private var startIndex: Int = 0

    fun open(position: Int, documentId: Long, startIndex: Int) {
        this.documentId = documentId
        this.startIndex = startIndex
        // Keeping the coroutine in `job` lets `cancelJob` from `BasePresenter` stop it.
        job = CoroutineScope(Dispatchers.Main).launch {
            val listElement = ListElement().apply { id = documentId }
            val openedDocument: OpenedDocument =
                documentUseCase.getDocument(listElement, true) ?: return@launch
            // Throws if `boxes` is null or `position` is out of range.
            val box = openedDocument.boxes!![position]
            this@MultimediaPresenter.box = box
            (box as? Gallery)?.let {
                view?.showGallery(it, startIndex)
            }
            (box as? DultonMedia)?.let { dultonMedia ->
                val url =
                    mediaUseCase.getMediaUrl(dultonMedia.dultonId!!) ?: return@launch
                view!!.showVideo(url)
            }
        }
    }

    /**
     * This is `lateinit`, so calling `showGalleryItem` before `open`'s coroutine assigns it
     * throws.
     */
    private lateinit var box: Box

    fun showGalleryItem(index: Int) {
        val box: Box = this.box
        if (box is Gallery) {
            // `index` is zero-based, while the counter is one-based: index 0 of 5 items shows 1
            // and 5.
            view?.setPageCounter(index + 1, box.items!!.size)
            // A missing description or author is shown as an empty string.
            view?.showDescription(box.items!![index].description ?: "")
            view?.showSource(box.items!![index].author ?: "")
        }
    }

    suspend fun loadImageBytes(imageVariant: Image.ImageVariant): ByteArray? {
        return imageUseCase.getImageBytes(imageVariant, documentId, true)
    }
}
