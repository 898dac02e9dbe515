/*
 * Box linking to another list element, with an alignment for placing it.
 */
package com.zenberel.vedomosti.model.cache.openedDocument.boxes

import com.zenberel.vedomosti.model.cache.document.ListElement
import com.zenberel.vedomosti.model.enums.Align

class InsetLink : Box() {

    var align: Align? = null
    var boundedElement: ListElement? = null

}
