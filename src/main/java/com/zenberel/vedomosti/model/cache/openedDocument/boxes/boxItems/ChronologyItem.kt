/*
 * Holds one chronology entry as a nullable label and body text.
 */
package com.zenberel.vedomosti.model.cache.openedDocument.boxes.boxItems

class ChronologyItem {

    var label: String? = null

    var body: String? = null
}
