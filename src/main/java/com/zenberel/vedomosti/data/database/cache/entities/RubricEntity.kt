package com.zenberel.vedomosti.data.database.cache.entities

/**
 * Every field here is var; slug is the only non-null string.
 */
data class RubricEntity(var documentId: Long,
                        var slug: String,
                        var title: String?,
                        var subrubricTitle: String?,
                        var subrubricSlug: String?) {

    companion object
}
