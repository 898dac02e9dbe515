/*
 * Box embedding another opened document under a title, and letting callers pull out that
 * document's first Gallery and first Paragraph box.
 */
package com.zenberel.vedomosti.model.cache.openedDocument.boxes

import com.zenberel.vedomosti.model.cache.openedDocument.OpenedDocument

class InsetDocument : Box() {

    var title: String? = null
    var boundedElement: OpenedDocument? = null

    val galleryBox: Gallery?
        get() {
            if (boundedElement == null) return null
            // A null box list makes the getter return null, the same result as finding no Gallery.
            for (box: Box in boundedElement!!.boxes ?: return null) {
                if (box is Gallery) return box
            }
            return null
        }

    val paragraphBox: Paragraph?
        get() {
            if (boundedElement == null) return null
            for (box: Box in boundedElement!!.boxes ?: return null) {
                if (box is Paragraph) return box
            }
            return null
        }

}
