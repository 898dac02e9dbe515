/*
 * Box that keeps only a body string.
 */
package com.zenberel.vedomosti.model.cache.openedDocument.boxes

class Unknown : Box() {

    var body: String? = null

}
