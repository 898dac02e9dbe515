/*
 * Box for an inset text block with title and image.
 */
package com.zenberel.vedomosti.model.cache.openedDocument.boxes

import com.zenberel.vedomosti.model.cache.document.Image

class InsetText : Box() {

    var title: String? = null
    var body: String? = null
    var image: Image? = null

}
