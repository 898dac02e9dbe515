/*
 * Wraps a documents JSON array as a DocumentDto list; the list is null when the key is missing.
 */
package com.zenberel.vedomosti.data.network.dto.openedDocument

import com.fasterxml.jackson.annotation.JsonProperty
import com.zenberel.vedomosti.data.network.dto.documentsList.listElements.DocumentDto

class Popular24Dto{
    
    @JsonProperty("documents")
    val documents: List<DocumentDto>? = null
}
