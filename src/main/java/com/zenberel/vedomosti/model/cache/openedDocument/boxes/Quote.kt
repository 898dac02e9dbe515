/*
 * Collapsible box for a quotation with the speaker's name, job and image.
 */
package com.zenberel.vedomosti.model.cache.openedDocument.boxes

import com.zenberel.vedomosti.model.cache.document.Image

class Quote : Expandable() {

    var body: String? = null
    var name: String? = null
    var job: String? = null
    var image: Image? = null

}
