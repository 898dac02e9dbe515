/*
 * Holds one page of search results as the paging numbers from, perPage and total plus a list of
 * nested items.
 */
package com.zenberel.vedomosti.model.cache.search

import java.util.Date

class SearchResult {


    var from: Int? = null


    var perPage: Int? = null


    var total: Int? = null


    var searchResult: List<SearchItem>? = null

    class SearchItem {


        var id: Long? = null


        var url: String? = null


        var title: String? = null


        var sourceTitle: String? = null


        var publishedAt: Date? = null


        /**
         * Highlighted fragments are kept as plain strings, one per list entry.
         */
        var highLitedBoxes: List<String>? = null

    }

}
