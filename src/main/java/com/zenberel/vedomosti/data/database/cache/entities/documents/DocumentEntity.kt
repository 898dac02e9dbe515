package com.zenberel.vedomosti.data.database.cache.entities.documents

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Room table "document"; id is the primary key, so inserting a row with an existing id clashes
 * with the stored one.
 */
@Entity(
    tableName = "document"
)
/**
 * The dtype column is indexed, so queries that filter by document type can use the index. All
 * columns not marked nullable must be filled on every insert.
 */
data class DocumentEntity(
    @PrimaryKey
    @ColumnInfo(name = "id")
    val documentId: Long,

    @ColumnInfo(name = "url")
    val url: String,

    @ColumnInfo(name = "published_at")
    val publishedAt: String,

    @ColumnInfo(name = "title")
    val title: String,

    @ColumnInfo(name = "subtitle")
    val subtitle: String?,

    @ColumnInfo(name = "newspaper_title")
    val newspaperTitle: String?,

    @ColumnInfo(name = "pay_required")
    val payRequired: Boolean?,

    @ColumnInfo(name = "pay_required_expire")
    val payRequiredExpire: String?,

    @ColumnInfo(name = "was_read")
    var wasRead: Boolean,

    @ColumnInfo(name = "is_cached")
    val isCached: Boolean,

    @ColumnInfo(name = "dtype", index = true)
    val documentType: String,

    @ColumnInfo(name = "list_url")
    val listUrl: String?,

    @ColumnInfo(name = "author_id")
    val authorId: Long?,

    @ColumnInfo(name = "text")
    val text: String?,

    @ColumnInfo(name = "announce")
    val announce: String?,

    @ColumnInfo(name = "x_status")
    val xStatus: String,

    @ColumnInfo(name = "image_alt")
    val imageAlt: String?,

    @ColumnInfo(name = "image_author")
    val imageAuthor: String?,

    @ColumnInfo(name = "image_source")
    val imageSource: String?,

    @ColumnInfo(name = "character_job")
    val characterJob: String?,

    @ColumnInfo(name = "character_name")
    val characterName: String?,

    @ColumnInfo(name = "is_favorited")
    var isFavorite: Boolean,

    @ColumnInfo(name = "source_title")
    var sourceTitle: String?,
) {
    // Has no members; it only gives a DocumentEntity.Companion receiver for extension functions.
    companion object
}
