/*
 * Holds an opened document together with a popular24 block of further documents.
 */
package com.zenberel.vedomosti.data.network.dto.openedDocument

import com.fasterxml.jackson.annotation.JsonProperty
import com.zenberel.vedomosti.data.network.dto.documentsList.listElements.DocumentDto

class OpenedDocumentDto {

    /**
     * This field is a var, unlike the others, so code can replace the document after parsing.
     */
    @JsonProperty("document")
    var document: DocumentDto? = null

    @JsonProperty("popular24")
    val popular24: Popular24Dto? = null
}
