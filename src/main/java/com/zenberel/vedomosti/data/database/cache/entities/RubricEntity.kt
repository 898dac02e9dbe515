/*
 * Room row for the rubric table that links a document to a rubric. The subrubric is stored flat in
 * two nullable columns.
 */
package com.zenberel.vedomosti.data.database.cache.entities

import androidx.room.ColumnInfo
import androidx.room.Entity

/**
 * The key is document_id plus slug, so a document may carry several rubrics, each with a distinct
 * slug.
 */
@Entity(tableName = "rubric", primaryKeys = ["document_id", "slug"])
data class RubricEntity(@ColumnInfo(name = "document_id")
                        var documentId: Long,
                        var slug: String,
                        var title: String?,
                        var subrubricTitle: String?,
                        var subrubricSlug: String?) {

    companion object
}
