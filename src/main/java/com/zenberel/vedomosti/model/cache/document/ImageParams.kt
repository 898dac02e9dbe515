/*
 * Serializable holder for an image's url and its height and width, all nullable.
 */
package com.zenberel.vedomosti.model.cache.document

import java.io.Serializable

data class ImageParams(
        var url:String? = null,
        var heigth:Int? = null,
        var width:Int? = null): Serializable
