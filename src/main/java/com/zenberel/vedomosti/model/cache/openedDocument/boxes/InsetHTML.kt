package com.zenberel.vedomosti.model.cache.openedDocument.boxes

/**
 * Embedded HTML, shown from its URL.
 */
class InsetHTML : Box() {

    var url: String? = null

}
