/*
 * Contract the full-screen photo presenter uses to pass loaded image bytes to its view.
 */
package com.zenberel.vedomosti.presentation.ui.activities.fullScreenPhoto

import com.zenberel.vedomosti.presentation.ui.base.ViewContract

interface FullScreenPhotoInterface {
    interface FullScreenPhotoView : ViewContract {
        fun showImage(imageBytes: ByteArray)
    }
}
