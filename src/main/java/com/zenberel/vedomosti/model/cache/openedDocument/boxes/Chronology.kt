/*
 * Box holding a titled timeline of ChronologyItem entries, with an image.
 */
package com.zenberel.vedomosti.model.cache.openedDocument.boxes

import com.zenberel.vedomosti.model.cache.document.Image
import com.zenberel.vedomosti.model.cache.openedDocument.boxes.boxItems.ChronologyItem

class Chronology : Box() {

    var title: String? = null
    var image: Image? = null

    var items: List<ChronologyItem>? = null

}
