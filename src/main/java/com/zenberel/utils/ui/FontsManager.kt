package com.zenberel.utils.ui

import android.graphics.Typeface
import com.zenberel.vedomosti.VDApplication

/**
 * Typefaces from the app's assets by file name, each loaded once.
 */
object FontsManager {
    private val typefaces = HashMap<String, Typeface>()

    @JvmStatic
    fun getTypeface(fileName: String): Typeface = typefaces.getOrPut(fileName) {
        Typeface.createFromAsset(VDApplication.instance!!.assets, fileName)
    }

    @JvmStatic
    fun getDefaultTypeface(): Typeface = Typeface.DEFAULT
}
