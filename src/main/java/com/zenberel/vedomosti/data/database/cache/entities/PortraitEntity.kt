package com.zenberel.vedomosti.data.database.cache.entities

/**
 * Same shape as ImageEntity, but keyed by id rather than documentId.
 */
data class PortraitEntity constructor(val id: Long,
                                      val url: String?,
                                      val width: Int?,
                                      val height: Int?,
                                      val imageType: String) {

    companion object
}
