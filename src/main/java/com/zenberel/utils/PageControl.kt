/*
 * Custom View that draws pagesCount dots of 3 dp radius, 12 dp apart centre to centre, across the
 * vertical middle. Setting either property redraws the view, and zero pages draws nothing.
 */
package com.zenberel.utils

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * A row of page dots, centred in the view; the selected page's dot is dark, the others light.
 */
class PageControl(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    var pagesCount = 0
        set(value) {
            field = value
            invalidate()
        }

    var selectedPage = 0
        set(value) {
            field = value
            invalidate()
        }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val radius = DIP.toPx(3).toFloat()
        val step = radius * 4
        // The first centre is half of the width left after the span from the first to the last
        // centre. At density 2 the radius is 6 px and the step 24 px, so 3 dots in a 200 px view
        // start at (200 − 48) / 2 = 76.
        var x = (width - step * (pagesCount - 1)) / 2
        for (page in 0 until pagesCount) {
            paint.color = if (page == selectedPage) Color.DKGRAY else Color.LTGRAY
            canvas.drawCircle(x, height / 2f, radius, paint)
            x += step
        }
    }
}
