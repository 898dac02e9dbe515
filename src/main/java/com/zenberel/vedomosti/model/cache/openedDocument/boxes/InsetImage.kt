/*
 * Box for an embedded image with title, description and attribution fields.
 */
package com.zenberel.vedomosti.model.cache.openedDocument.boxes

import com.zenberel.vedomosti.model.cache.document.Image

class InsetImage : Box() {

    var image: Image? = null
    var title: String? = null
    var source: String? = null
    var author: String? = null
    var description: String? = null
    var credits: String? = null

}
