/*
 * Serializable image with metadata and size variants keyed by ImageType. Both selection methods
 * start from the density-dependent type given by getMobileVariant, and when that variant is absent
 * they pick the qualifying variant nearest a target size. isCorrupted and isEmpty let callers
 * check the map first, because both selectors dereference variants with !!.
 */
package com.zenberel.vedomosti.model.cache.document

import android.content.Context
import com.zenberel.utils.Log
import com.zenberel.vedomosti.VDApplication
import com.zenberel.vedomosti.model.enums.ImageType
import java.io.Serializable

class Image : Serializable {
    var imageAlt: String? = null

    var imageSource: String? = null

    var imageAuthor: String? = null

    var variants: Map<ImageType, ImageVariant>? = null

    class ImageVariant : Serializable {
        var imageBytes: ByteArray? = null

        var url: String? = null

        var heigth: Int? = null

        var width: Int? = null
        /**
         * Image bytes are not required for a variant to pass.
         */
        val isCorrupted: Boolean
            get() = url == null || heigth == null || width == null

        fun toImageParams(): ImageParams {
            return ImageParams(url, heigth, width)
        }
    }

    /**
     * Passing true forces the width search even when the mobile variant exists. With a 1080px
     * screen and widths of 720 and 1200, the differences are 360 and 120, so 1200 is picked. If no
     * variant has both a width and a url, the mobile type is returned even though it is absent.
     */
    fun getCloseToScreenType(ignoreMobileVariant: Boolean): ImageType {
        var resultMobileImage = getMobileVariant()
        val v = variants!![resultMobileImage]
        if (ignoreMobileVariant || v == null) {
            Log.w("mobile image variant not found - falling back to manual selection for getClosestToScreenWidth()")
            val context: Context = VDApplication.instance!!
            val screenWidth = context.resources.displayMetrics.widthPixels
            var minDiff = Int.MAX_VALUE
            for ((key, value) in variants!!) {
                if (value.width == null || value.url == null) continue
                val diff = Math.abs(value.width!! - screenWidth)
                // The strict comparison keeps the first of several equal differences in map order.
                if (diff < minDiff) {
                    minDiff = diff
                    resultMobileImage = key
                }
            }
        }
        return resultMobileImage
    }

    /**
     * Matches on width plus height: an 800x600 target sums to 1400, so 640x480 (off by 280) beats
     * 1024x768 (off by 392).
     */
    fun getClosestTo(width: Int, height: Int): ImageType {
        var resultMobileImage = getMobileVariant()
        if (variants!![resultMobileImage] == null) {
            Log.w("mobile image variant not found - falling back to manual selection for getClosestTo($width, $height)")
            val size = width + height
            var minY = Int.MAX_VALUE
            for (entry in variants!!.entries) {
                val type = entry.key
                val image = entry.value
                if (image.width == null || image.heigth == null || image.url == null) continue
                val variantSize = Math.abs(image.width!! + image.heigth!! - size)
                if (variantSize < minY) {
                    minY = variantSize
                    resultMobileImage = type
                }
            }
        }
        return resultMobileImage
    }

    val isCorrupted: Boolean
        get() = !(variants != null && !variants!!.isEmpty())

    val isEmpty: Boolean
        get() {
            // Unlike isCorrupted, this is also true when variants exist but each one lacks a url,
            // height or width.
            variants ?: return true
            for ((_, value) in variants!!) {
                if (!value.isCorrupted) return false
            }
            return true
        }

    companion object {
		fun getMobileVariant(): ImageType {
            return if (VDApplication.instance!!.isLowDensity) ImageType.MOBILE_LOW else ImageType.MOBILE_HIGH
        }
    }
}
