/*
 * Base for boxes that can be collapsed or expanded; each starts collapsed.
 */
package com.zenberel.vedomosti.model.cache.openedDocument.boxes

abstract class Expandable : Box() {

    var isExpanded: Boolean = false

}
