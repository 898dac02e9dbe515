/*
 * Jackson binds an image object holding up to four named variants, each giving a url, width and
 * height; any variant or field absent from the JSON stays null.
 */
package com.zenberel.vedomosti.data.fileStore.dto

import com.fasterxml.jackson.annotation.JsonProperty

class ImageDto {
    @JsonProperty("mobile_high")
    var mobileHigh: ImageVariantDto? = null
    @JsonProperty("mobile_low")
    var mobileLow: ImageVariantDto? = null
    @JsonProperty("level1")
    var level1: ImageVariantDto? = null
    @JsonProperty("level2")
    var level2: ImageVariantDto? = null

    class ImageVariantDto {
        @JsonProperty("url")
        var url: String? = null
        @JsonProperty("width")
        var width: Int? = null
        @JsonProperty("height")
        var height: Int? = null
    }
}
