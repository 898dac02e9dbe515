/*
 * Box holding the GalleryItem entries of one gallery.
 */
package com.zenberel.vedomosti.model.cache.openedDocument.boxes

import com.zenberel.vedomosti.model.cache.openedDocument.boxes.boxItems.GalleryItem

class Gallery : Box() {

    var items: List<GalleryItem>? = null

}
