package com.zenberel.vedomosti.data.database.cache.entities

/**
 * template, header and slug may be null; relativeUrl and savedAt never are.
 */
data class DocumentListListsEntity(val documentListId: Long,
                                   val rubricListId: Long,
                                   val template: String?,
                                   val header: String?,
                                   val relativeUrl: String,
                                   val savedAt: Long,
                                   val slug: String?) {

    companion object
}
