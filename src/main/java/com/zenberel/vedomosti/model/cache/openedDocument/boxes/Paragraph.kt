/*
 * Collapsible box with a paragraph body, its kind, alignment and a gradient flag.
 */
package com.zenberel.vedomosti.model.cache.openedDocument.boxes

import com.zenberel.vedomosti.model.enums.Align
import com.zenberel.vedomosti.model.enums.Kind

class Paragraph : Expandable() {

    var body: String? = null
    var kind: Kind? = null
    var align: Align? = null
    var needGradient: Boolean = false

}
