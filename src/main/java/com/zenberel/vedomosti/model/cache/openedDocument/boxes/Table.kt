package com.zenberel.vedomosti.model.cache.openedDocument.boxes

/**
 * A table shown as a link with its caption; the table itself is on the site.
 */
class Table : Box() {

    var caption: String? = null

}
