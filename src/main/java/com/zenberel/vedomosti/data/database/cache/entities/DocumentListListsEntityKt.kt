/*
 * Maps a document_list_lists row to a DocumentListListsItem and turns the stored template string
 * into a Templates value.
 */
@file:JvmName("DocumentListListsEntityKt")

package com.zenberel.vedomosti.data.database.cache.entities

import com.zenberel.vedomosti.model.cache.lists.DocumentListListsItem
import com.zenberel.vedomosti.model.enums.Templates

/**
 * The item's id comes from rubricListId and documentListId is dropped. The nullable template
 * string goes straight to Templates.toEnum.
 */
fun DocumentListListsEntity.toDocumentListListsItem(): DocumentListListsItem {
    return DocumentListListsItem().apply {
        id = this@toDocumentListListsItem.rubricListId
        header = this@toDocumentListListsItem.header
        relativeUrl = this@toDocumentListListsItem.relativeUrl
        template = Templates.toEnum(this@toDocumentListListsItem.template)
        savedAt = this@toDocumentListListsItem.savedAt
        slug = this@toDocumentListListsItem.slug
    }
}
