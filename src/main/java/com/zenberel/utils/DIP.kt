package com.zenberel.utils

import android.content.res.Resources

/**
 * Density-independent pixels to pixels, with the display metrics of the device.
 */
object DIP {
    @JvmStatic
    fun toPx(dp: Int): Int = Math.round(dp * Resources.getSystem().displayMetrics.density)
}
