/*
 * Contract the multimedia presenter uses to drive its screen: page counter, description and source
 * text, and either a video URL or a gallery with a starting index.
 */
package com.zenberel.vedomosti.presentation.ui.activities.multimedia

import com.zenberel.vedomosti.model.cache.openedDocument.boxes.Gallery
import com.zenberel.vedomosti.presentation.ui.base.ViewContract

interface MultimediaInterface {

    interface MultimediaView: ViewContract {

        fun setPageCounter(position: Int, total: Int)

        fun showDescription(description: String)

        fun showSource(source: String)

        fun showVideo(videoUrl: String)

        fun showGallery(gallery: Gallery, hint: Int)
    }
}
