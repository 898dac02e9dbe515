/*
 * Builds a Document from a DocumentEntity by setting fields one by one on a new instance. ISO
 * strings are parsed with DateTimeUtils, and the type and status strings are converted with their
 * enums' toEnum. JvmName fixes the Java class name for these functions.
 */
@file:JvmName("DocumentEntityKt")

package com.zenberel.vedomosti.data.database.cache.entities.documents

import com.zenberel.vedomosti.data.utils.DateTimeUtils
import com.zenberel.vedomosti.model.cache.document.Document
import com.zenberel.vedomosti.model.enums.DocumentType
import com.zenberel.vedomosti.model.enums.XStatus

fun DocumentEntity.toDocument(): Document {
    val document = Document()
    document.id = this.documentId
    document.publishedAt = DateTimeUtils.parseIsoDateTime(this.publishedAt)
    document.title = this.title
    document.subtitle = this.subtitle
    document.newspaperTitle = this.newspaperTitle
    document.payRequired = this.payRequired
    // The expiry column is nullable, so it is parsed only when present; otherwise the default from
    // Document() stays.
    if (this.payRequiredExpire != null) {
        document.payRequiredExpire = DateTimeUtils.parseIsoDateTime(this.payRequiredExpire)
    }
    document.wasRead = this.wasRead
    document.isCached = this.isCached
    document.documentType = DocumentType.toEnum(this.documentType)
    document.text = this.text
    document.announce = this.announce
    document.xStatus = XStatus.toEnum(this.xStatus)
    document.characterJob = this.characterJob
    document.characterName = this.characterName
    document.url = this.url
    document.isFavorite = this.isFavorite
    // listUrl, authorId and the image columns are not copied onto the Document.
    document.sourceTitle = this.sourceTitle
    return document
}
