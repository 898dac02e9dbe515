/*
 * An image span that draws its drawable shifted vertically within the text line and reports the
 * font's own metrics, so the image does not change the line height. The drawable is cached through
 * a weak reference and fetched again from ImageSpan after it has been collected.
 */
package com.zenberel.vedomosti.utils

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.ImageSpan
import java.lang.ref.WeakReference

class CenteredImageSpan(context: Context, drawableRes: Int) : ImageSpan(context, drawableRes) {
    private var cachedDrawableRef: WeakReference<Drawable>? = null

    private val cachedDrawable: Drawable
        get() {
            // If the reference was never set or has been cleared, ImageSpan's drawable is fetched
            // again and re-cached.
            var drawable: Drawable? = null
            if (cachedDrawableRef != null) {
                drawable = cachedDrawableRef!!.get()
            }
            if (drawable == null) {
                drawable = this.drawable
                cachedDrawableRef = WeakReference(drawable)
            }
            return drawable!!
        }

    override fun draw(canvas: Canvas, text: CharSequence, start: Int, end: Int,
                      x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        val b = cachedDrawable
        canvas.save()

        val l = b.intrinsicHeight
        val t = paint.fontMetricsInt.ascent
        val b2 = paint.fontMetricsInt.descent
        // Worked example: bottom 100, bounds.bottom 40, intrinsicHeight 40, ascent -30 and descent
        // 8 give 100 - 40 + (40 - 8 - 30) / 2 + 5 = 66. Integer division drops any half pixel.
        val transY = bottom - b.bounds.bottom + (l - b2 + t) / 2 + 5
        // Translating by x moves the drawable to the span's horizontal start. Save and restore
        // keep this translation from affecting later text.
        canvas.translate(x, transY.toFloat())
        b.draw(canvas)
        canvas.restore()
    }

    override fun getSize(paint: Paint, text: CharSequence, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        val d = cachedDrawable
        val rect = d.bounds

        // Copying the paint's metrics into fm makes the line keep the text's height instead of
        // growing to fit the image.
        if (fm != null) {
            val fontMetricsInt = paint.fontMetricsInt
            fm.ascent = fontMetricsInt.ascent
            fm.descent = fontMetricsInt.descent
            fm.top = fontMetricsInt.top
            fm.bottom = fontMetricsInt.bottom
        }

        // The advance width is the drawable's right bound, which equals its width when the bounds
        // start at zero.
        return rect.right
    }
}
