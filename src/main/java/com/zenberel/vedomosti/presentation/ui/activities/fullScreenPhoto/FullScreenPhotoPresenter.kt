/*
 * Loads the bytes for a full-screen photo in a coroutine on the main dispatcher and passes them to
 * the attached view through `showImage`.
 */
package com.zenberel.vedomosti.presentation.ui.activities.fullScreenPhoto

import com.zenberel.vedomosti.domain.ImageUseCase
import com.zenberel.vedomosti.model.cache.document.ImageParams
import com.zenberel.vedomosti.model.cache.document.getCloseToScreenType
import com.zenberel.vedomosti.model.enums.ImageType
import com.zenberel.vedomosti.presentation.ui.base.BasePresenter

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class FullScreenPhotoPresenter(private val imageUseCase: ImageUseCase) : BasePresenter<FullScreenPhotoInterface.FullScreenPhotoView>() {

    fun onCreate(urls: Map<ImageType, ImageParams>, documentId: Long){
        CoroutineScope(Dispatchers.Main).launch{
            var imageBytes: ByteArray? = null
            // The key picked by `getCloseToScreenType(true)` is tried first. If the map has no
            // entry for it, nothing loads and the fallback loop is never reached.
            val param: ImageParams? = urls[urls.getCloseToScreenType(true)]
            if(param != null) {
                imageBytes = imageUseCase.getImageBytes(param, documentId, true)
                if(imageBytes == null){
                    // After a null result, each variant is tried in the map's iteration order
                    // until one returns bytes.
                    for (entry in urls) {
                        imageBytes = imageUseCase.getImageBytes(entry.value, documentId, true)
                        if(imageBytes != null) break
                    }
                }
                // If no view is attached by this point, the bytes are dropped.
                view?.let {
                    if(imageBytes != null)
                        it.showImage(imageBytes!!)
                }

            }
        }
    }
}
