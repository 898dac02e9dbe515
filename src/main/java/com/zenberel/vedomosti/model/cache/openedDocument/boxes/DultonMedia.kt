/*
 * Box pointing to media by dultonId, with a title and description.
 */
package com.zenberel.vedomosti.model.cache.openedDocument.boxes

class DultonMedia : Box() {

    var dultonId: String? = null
    var title: String? = null
    var description: String? = null

}
