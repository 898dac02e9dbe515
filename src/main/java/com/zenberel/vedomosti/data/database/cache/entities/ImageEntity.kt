package com.zenberel.vedomosti.data.database.cache.entities

/**
 * url, width and height may each be null; imageType may not.
 */
data class ImageEntity constructor(val documentId: Long,
                                   val url: String?,
                                   val width: Int?,
                                   val height: Int?,
                                   val imageType: String) {

    companion object
}
