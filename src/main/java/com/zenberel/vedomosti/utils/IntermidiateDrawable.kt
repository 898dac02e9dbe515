/*
 * An animated indeterminate bar: a solid background with vertical stripes that slide sideways. An
 * ObjectAnimator drives the offset property from 0 to one segment width every 150 ms, repeats from
 * 0 and invalidates on each frame. Because the stripe pattern repeats every segment, the jump back
 * to 0 does not show. Only start sets the animator's values, so it must be called before anything
 * moves.
 */
package com.zenberel.vedomosti.utils

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import com.zenberel.utils.DIP
import ru.vedomosti.android.R

class IntermidiateDrawable(context: Context) : Drawable(), Animatable {
    private val backColor: Int
    private val strokePaint: Paint
    private val animator: ObjectAnimator
    /**
     * Horizontal shift of all stripes in pixels. The animator sets it through the generated
     * setOffset setter, so the name must match the "offset" property string.
     */
    var offset: Int = 0


    init {
        backColor = context.resources.getColor(R.color.dust_storm)

        strokePaint = Paint(Paint.ANTI_ALIAS_FLAG)
        strokePaint.color = context.resources.getColor(R.color.casal)
        strokePaint.setStrokeWidth(DIP.toPx(5).toFloat())

        animator = ObjectAnimator()
        animator.target = this
        animator.setPropertyName("offset")
        animator.duration = 150
        animator.repeatCount = ObjectAnimator.INFINITE
        animator.repeatMode = ObjectAnimator.RESTART

        animator.addUpdateListener { invalidateSelf() }
    }

    override fun draw(canvas: Canvas) {
        canvas.drawColor(backColor)

        val stripWith = DIP.toPx(6)
        val bounds = bounds
        // Two extra stripes cover both edges: the loop starts one segment left of zero, and the
        // offset moves stripes right by up to one segment. Example: with a 13 px segment and a 130
        // px width, 12 stripes start at -13, 0, …, 130 before the offset is added.
        val numStrips = bounds.width() / SEGMENT_WIDTH + 2
        for (i in 0 until numStrips) {
            val start = (i - 1) * SEGMENT_WIDTH
            // Stripe x positions are measured from the canvas origin, while top and bottom come
            // from the bounds.
            canvas.drawRect((start + offset).toFloat(), bounds.top.toFloat(), (start + offset + stripWith).toFloat(), bounds.bottom.toFloat(), strokePaint)
        }

    }

    override fun getOpacity() = PixelFormat.UNKNOWN

    override fun isRunning() = animator.isRunning

    override fun setAlpha(alpha: Int) {

    }

    override fun setBounds(left: Int, top: Int, right: Int, bottom: Int) {
        super.setBounds(left, top, right, bottom)

    }

    override fun setColorFilter(cf: ColorFilter?) {

    }

    override fun start() {
        // Values are set again on every start; cancel in stop leaves offset at its last value.
        animator.setIntValues(0, SEGMENT_WIDTH)
        animator.start()
    }

    override fun stop() {
        animator.cancel()
    }

    companion object {
        private val SEGMENT_WIDTH = DIP.toPx(13)
    }
}
