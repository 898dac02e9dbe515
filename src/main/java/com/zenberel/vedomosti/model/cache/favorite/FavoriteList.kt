/*
 * Mutable list of favorite entries with a hasMore flag that starts out true.
 */
package com.zenberel.vedomosti.model.cache.favorite

import com.zenberel.vedomosti.model.cache.document.ListElement
import java.util.LinkedList

class FavoriteList {
    var items = LinkedList<ListElement>()

    var hasMore = true
}
