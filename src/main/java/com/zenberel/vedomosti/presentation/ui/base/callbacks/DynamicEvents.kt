/*
 * Suspending image-variant load contract returning bytes or null, with optional document id.
 */
package com.zenberel.vedomosti.presentation.ui.base.callbacks

import com.zenberel.vedomosti.model.cache.document.Image

interface DynamicEvents {
    suspend fun onLoadImageRequest(imageVariant: Image.ImageVariant, autoload: Boolean, documentId: Long? = null): ByteArray?
}
