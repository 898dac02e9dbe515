/*
 * Draws a progress indicator from three bitmaps: one fixed and two that spin about the drawable's
 * centre at different rates. Two endless linear ObjectAnimators drive the angleFirst and
 * angleSecond properties. A shared update listener invalidates the drawable on every frame, so
 * draw repaints with the new angles. The animation set starts when bounds are set or the drawable
 * becomes visible while idle, and ends when it is hidden or stopped. Centering offsets are
 * computed in init for the intrinsic size and recomputed in draw whenever the bounds size changes.
 */
package com.zenberel.vedomosti.presentation.ui.views.progress

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Animatable
import android.graphics.drawable.BitmapDrawable
import android.view.animation.LinearInterpolator
import com.zenberel.vedomosti.R

internal class CircleProgressDrawable @JvmOverloads constructor(context: Context,
                                                                staticRes: Int = R.drawable.progress_0,
                                                                firstCircleRes: Int = R.drawable.progress_1,
                                                                secondCircleRes: Int = R.drawable.progress_2) : BitmapDrawable(), Animatable {
    /**
     * Each resource must resolve to a BitmapDrawable, otherwise the cast throws during
     * construction.
     */
    private val staticBitmap = (context.resources.getDrawable(staticRes) as BitmapDrawable).bitmap
    private val firstCircleBitmap = (context.resources.getDrawable(firstCircleRes) as BitmapDrawable).bitmap
    private val secondCircleBitmap = (context.resources.getDrawable(secondCircleRes) as BitmapDrawable).bitmap

    /**
     * The intrinsic size takes the largest width and the largest height over the three bitmaps, so
     * each bitmap fits inside it.
     */
    private val drawableWidth = Math.max(Math.max(staticBitmap.width, firstCircleBitmap.width), secondCircleBitmap.width)
    private val drawableHeight = Math.max(Math.max(staticBitmap.height, firstCircleBitmap.height), secondCircleBitmap.height)

    /**
     * ObjectAnimator finds these properties by name and calls the generated setAngleFirst and
     * setAngleSecond setters reflectively, so renaming angleFirst or angleSecond without changing
     * these strings stops the rotation.
     */
    private val firstCircleAnimation = ObjectAnimator.ofFloat(this, "angleFirst", 0F, 360F)
    private val secondCircleAnimation = ObjectAnimator.ofFloat(this, "angleSecond", 0F, 360F)
    private val animatorSet = AnimatorSet()
    private val mPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)

    /**
     * These hold the rotation pivot and the top-left position of each bitmap, chosen so that each
     * bitmap's centre lands on the pivot.
     */
    private var drawableCx = 0F
    private var drawableCy = 0F
    private var centerStaticLeft: Float = 0.toFloat()
    private var centerStaticTop: Float = 0.toFloat()

    private var firstDx: Float = 0.toFloat()
    private var firstDy: Float = 0.toFloat()

    private var secondDx: Float = 0.toFloat()
    private var secondDy: Float = 0.toFloat()

    var angleFirst = 0F
    var angleSecond = 0F

    /**
     * Holds the size the current offsets were computed for; starting at zero makes the first draw
     * with non-empty bounds recompute them.
     */
    internal var prevBoundsHeight: Int = 0
    internal var prevBoundsWidth: Int = 0

    init {
        // Offsets for bounds equal to the intrinsic size, used until draw first sees the bounds.
        drawableCx = drawableWidth / 2F
        drawableCy = drawableHeight / 2F
        centerStaticLeft = (drawableWidth - staticBitmap.width) / 2F
        centerStaticTop = (drawableHeight - staticBitmap.height) / 2F

        firstDx = (drawableWidth - firstCircleBitmap.width) / 2F
        firstDy = (drawableHeight - firstCircleBitmap.height) / 2F
        secondDx = (drawableWidth - secondCircleBitmap.width) / 2F
        secondDy = (drawableHeight - secondCircleBitmap.height) / 2F

        // The two periods differ (1100 and 1500 ms), so the two rotating layers turn at different
        // speeds and their relative position keeps changing.
        firstCircleAnimation.duration = DURATION_FIRST.toLong()
        firstCircleAnimation.repeatCount = ValueAnimator.INFINITE
        firstCircleAnimation.repeatMode = ValueAnimator.RESTART

        secondCircleAnimation.duration = DURATION_SECOND.toLong()
        secondCircleAnimation.repeatCount = ValueAnimator.INFINITE
        secondCircleAnimation.repeatMode = ValueAnimator.RESTART

        val linearInterpolator = LinearInterpolator()
        firstCircleAnimation.interpolator = linearInterpolator
        secondCircleAnimation.interpolator = linearInterpolator

        // One listener serves both animators, so each frame of either one requests a redraw.
        val listener = ValueAnimator.AnimatorUpdateListener { invalidateSelf() }

        firstCircleAnimation.addUpdateListener(listener)
        secondCircleAnimation.addUpdateListener(listener)

        animatorSet.playTogether(firstCircleAnimation, secondCircleAnimation)
    }

    private fun onBoundsUpdated() {
        // Animation starts once bounds are set, but only when visible and not already running, so
        // repeated setBounds calls do not restart the cycle.
        if (isVisible && !animatorSet.isRunning) {
            animatorSet.start()
        }
    }

    override fun setVisible(visible: Boolean, restart: Boolean): Boolean {
        val changed = super.setVisible(visible, restart)
        // Hiding ends the animators so they stop requesting redraws; showing starts them only if
        // they are idle.
        if (!visible) {
            animatorSet.end()
        } else if (!animatorSet.isRunning) {
            animatorSet.start()
        }
        return changed
    }

    override fun draw(canvas: Canvas) {
        val bounds = bounds
        val width = bounds.width()
        val height = bounds.height()

        // Recompute the centering offsets only when the bounds differ from the last seen bounds
        if (prevBoundsHeight != height || prevBoundsWidth != width) {
            // Worked example: bounds of 100x80 and a 60x60 first bitmap give pivot (50, 40),
            // firstDx 20 and firstDy 10. Positions come from width and height only, so they are
            // relative to the canvas origin rather than to bounds.left and bounds.top.
            prevBoundsWidth = width
            prevBoundsHeight = height

            drawableCx = width / 2F
            drawableCy = height / 2F
            centerStaticLeft = (width - staticBitmap.width) / 2F
            centerStaticTop = (height - staticBitmap.height) / 2F

            firstDx = (width - firstCircleBitmap.width) / 2F
            firstDy = (height - firstCircleBitmap.height) / 2F

            secondDx = (width - secondCircleBitmap.width) / 2F
            secondDy = (height - secondCircleBitmap.height) / 2F
        }
        // The static bitmap is drawn first and unrotated. Each rotating bitmap is drawn between
        // save and restore, so its rotation does not carry over to the next layer.
        canvas.drawBitmap(staticBitmap, centerStaticLeft, centerStaticTop, mPaint)
        canvas.save()
        canvas.rotate(this.angleFirst, drawableCx, drawableCy)
        canvas.drawBitmap(firstCircleBitmap, firstDx, firstDy, mPaint)
        canvas.restore()
        canvas.save()
        canvas.rotate(this.angleSecond, drawableCx, drawableCy)
        canvas.drawBitmap(secondCircleBitmap, secondDx, secondDy, mPaint)
        canvas.restore()
    }

    override fun getIntrinsicHeight() = drawableHeight

    override fun getIntrinsicWidth() = drawableWidth

    override fun getOpacity() = PixelFormat.TRANSLUCENT

    override fun isRunning() = animatorSet.isRunning

    /**
     * Alpha and the color filter go through the one shared paint, so they affect all three
     * bitmaps.
     */
    override fun setAlpha(alpha: Int) {
        mPaint.alpha = alpha
    }

    override fun setBounds(left: Int, top: Int, right: Int, bottom: Int) {
        super.setBounds(left, top, right, bottom)
        onBoundsUpdated()
    }

    override fun setColorFilter(cf: ColorFilter?) {
        mPaint.colorFilter = cf
    }

    /**
     * start and stop act on the set directly, regardless of visibility or bounds.
     */
    override fun start() {
        animatorSet.start()
    }

    override fun stop() {
        animatorSet.end()
    }

    companion object {

        private const val DURATION_FIRST = 1100
        private const val DURATION_SECOND = 1500
    }

}
