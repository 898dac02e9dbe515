/*
 * An image view that shows the animated circle progress drawable and reads its initial progress
 * mode from XML attributes. The mode is applied through setProgressMode, which installs a new
 * drawable only when the mode changes; NORMAL and MINI both get the same default drawable.
 */
package com.zenberel.vedomosti.presentation.ui.views.progress

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.zenberel.vedomosti.R

class ColoredProgressView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) : AppCompatImageView(context, attrs, defStyleAttr) {

    enum class Mode {
        NORMAL, MINI
    }

    private var mode: Mode? = null

    init {
        val attributesArray = context.obtainStyledAttributes(attrs, R.styleable.ColoredProgressView)
        // The stored integer is used as an index into Mode.values(). When the attribute is absent,
        // NORMAL's ordinal is the default.
        val mode = ColoredProgressView.Mode.values()[attributesArray.getInt(R.styleable.ColoredProgressView_progressMode, ColoredProgressView.Mode.NORMAL.ordinal)]
        attributesArray.recycle()
        setProgressMode(mode)
        setBackgroundColor(Color.TRANSPARENT)
        invalidate()
    }

    fun setProgressMode(mode: Mode) {
        val newMode = mode
        // Comparing with the stored mode avoids replacing the drawable, and with it its animation
        // state, when the same mode is set again.
        if (this.mode === newMode) {
            return
        }

        this.mode = newMode

        val drawable: Drawable
        drawable = CircleProgressDrawable(context)

        setImageDrawable(drawable)
    }
}
