/*
 * Lets a map of ImageParams pick the variant type nearest the screen, mirroring
 * Image.getCloseToScreenType. JvmName exposes these functions to Java as ImageKt.
 */
@file:JvmName("ImageKt")

package com.zenberel.vedomosti.model.cache.document

import android.content.Context
import com.zenberel.utils.Log
import com.zenberel.vedomosti.VDApplication
import com.zenberel.vedomosti.model.enums.ImageType

fun Map<ImageType, ImageParams>.getCloseToScreenType(ignoreMobileVariant: Boolean): ImageType {
    var resultMobileImage = Image.getMobileVariant()
    val v = get(resultMobileImage)
    if (ignoreMobileVariant || v == null) {
        Log.w("mobile image variant not found - falling back to manual selection for getClosestToScreenWidth()")
        val context: Context = VDApplication.instance!!
        val screenWidth = context.resources.displayMetrics.widthPixels
        var minDiff = Int.MAX_VALUE
        // Entries without a width or url are skipped. A strictly smaller gap to the screen width
        // wins, so ties keep the earlier entry, and if none qualify, the absent mobile type is
        // returned.
        for ((key, value) in this) {
            if (value.width == null || value.url == null) continue
            val diff = Math.abs(value.width!! - screenWidth)
            if (diff < minDiff) {
                minDiff = diff
                resultMobileImage = key
            }
        }
    }
    return resultMobileImage
}
