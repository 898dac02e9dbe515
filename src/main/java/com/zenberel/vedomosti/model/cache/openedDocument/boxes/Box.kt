package com.zenberel.vedomosti.model.cache.openedDocument.boxes

import java.io.Serializable

/**
 * One block of an opened document's body; each kind of block is a subclass.
 */
abstract class Box : Serializable {

    /**
     * True for a box shown inline in a web view; null (not set) counts as false.
     */
    var isInline: Boolean? = null

}
