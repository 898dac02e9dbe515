/*
 * Wraps the fast_news JSON array as a list of NewsDto; the list is null when the key is absent.
 */
package com.zenberel.vedomosti.data.network.dto.newsList

import com.fasterxml.jackson.annotation.JsonProperty
import com.zenberel.vedomosti.data.network.dto.documentsList.listElements.NewsDto

class NewsListDto {
    
    @JsonProperty("fast_news")
    val fastNews: List<NewsDto>? = null
}
