/*
 * Draws one horizontal dashed line along the top edge of the view, inset by the left and right
 * padding.
 */
package com.zenberel.vedomosti.presentation.ui.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import com.zenberel.utils.DIP
import ru.vedomosti.android.R

/**
 * Загородка
 */
class DashedLineView : View {

    private var path: Path? = null
    private var paint: Paint? = null

    constructor(context: Context) : super(context) {
        initPaint()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initPaint()
    }

    private fun initPaint() {
        path = Path()
        // A 1 dp stroke with 1 dp dashes and 1 dp gaps, colored from the wafer resource.
        paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            strokeWidth = DIP.toPx(1).toFloat()
            color = resources.getColor(R.color.wafer)
            style = Paint.Style.STROKE
            pathEffect = DashPathEffect(floatArrayOf(DIP.toPx(1).toFloat(), DIP.toPx(1).toFloat()), 0F)
        }
    }


    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // The path is kept between draws and reset first, so each frame draws one line rather than
        // adding to the previous one.
        path!!.reset()
        path!!.moveTo(paddingLeft.toFloat(), 0f)
        path!!.lineTo((width - paddingRight).toFloat(), 0f)

        canvas.drawPath(path!!, paint!!)
    }

}
