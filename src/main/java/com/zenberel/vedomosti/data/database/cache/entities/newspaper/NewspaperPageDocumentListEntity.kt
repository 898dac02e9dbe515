package com.zenberel.vedomosti.data.database.cache.entities.newspaper

/**
 * Each row links one document to one page of one newspaper.
 */
data class NewspaperPageDocumentListEntity(
    val newspaperPage: Int,
    val newspaperId: Long,
    val documentId: Long
) {
    companion object
}
