/*
 * Box for a plain block of text with a title.
 */
package com.zenberel.vedomosti.model.cache.openedDocument.boxes

class Text : Box() {

    var title: String? = null
    var body: String? = null

}
