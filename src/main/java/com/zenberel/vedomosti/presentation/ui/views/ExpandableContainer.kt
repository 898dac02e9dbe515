/*
 * Shows its children inside an inner frame that is cut down to a collapsed height, with a fade and
 * a toggle button, once the content is taller than a threshold. Children added after the
 * container's own layout is inflated are moved into that frame, and the first measure pass decides
 * whether the content overflows. Tapping the button animates the frame between the collapsed
 * height and the full content height and notifies a listener. The expanded flag and full height
 * are saved and restored so the state survives recreation.
 */
package com.zenberel.vedomosti.presentation.ui.views

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.Transformation
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.zenberel.utils.DIP
import com.zenberel.utils.Log
import com.zenberel.utils.ui.TextViewPlus
import com.zenberel.vedomosti.R

/**
 * Контейнер с фейдом и кнопкой "ещё"
 */
class ExpandableContainer : LinearLayout {
    private var expanded: Boolean = false
    /**
     * Full measured height of the inner frame; 0 means unknown and forces a new measure before
     * use.
     */
    private var contentHeight: Int = 0
    private var overflowing: Boolean = false
    /**
     * Set after the first onMeasure; later passes skip the overflow check.
     */
    private var measured: Boolean = false
    private val heightThreshold: Int
    private val collapsedHeight: Int
    private var listener: ExpandableContainerListener? = null

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        orientation = VERTICAL
        val ta = context.obtainStyledAttributes(attrs, R.styleable.ExpandableContainer)
        // Both sizes default to 105 dp when the attributes are absent.
        heightThreshold = ta.getDimensionPixelSize(R.styleable.ExpandableContainer_heightThreshold, defaultCollapsedHeight)
        collapsedHeight = ta.getDimensionPixelSize(R.styleable.ExpandableContainer_collapsedHeight, defaultCollapsedHeight)
        ta.recycle()

        LayoutInflater.from(context).inflate(ru.vedomosti.android.R.layout.expandable_container, this)
        // Button and fade stay hidden until the first measure finds overflowing content.
        findViewById<View>(R.id.expandableContainer_button)!!.visibility = View.GONE
        findViewById<View>(R.id.expandableContainer_fade)!!.visibility = View.GONE
        findViewById<View>(R.id.expandableContainer_button)!!.setOnClickListener { toggle() }
    }

    private fun setExpanded(expanded: Boolean) {
        // Once measured, content that fits never changes state. Before the first measure only the
        // flag and visuals change, and onMeasure then applies the height from the flag.
        if (!overflowing && measured) {
            return
        }
        if (measured && contentHeight == 0) {
            measureContent()
        }
        this.expanded = expanded
        (findViewById<View>(R.id.expandableContainer_buttonText) as TextViewPlus).setText(if (expanded) ru.vedomosti.android.R.string.collapse else ru.vedomosti.android.R.string.expand)
        findViewById<View>(R.id.expandableContainer_arrow)!!.animate().rotation(if (expanded) 180f else 0f)
        findViewById<View>(R.id.expandableContainer_fade)!!.animate().alpha(if (expanded) 0f else 1f)
        if (measured) {
            findViewById<View>(R.id.inner_expandableContainer)!!.layoutParams.height = if (expanded) contentHeight else collapsedHeight
            findViewById<View>(R.id.inner_expandableContainer)!!.requestLayout()
        }
    }

    private fun toggle() {
        // addView resets the height to 0, so newly added children are measured here before
        // animating.
        if (contentHeight == 0) {
            measureContent()
        }
        expanded = !expanded
        (findViewById<View>(R.id.expandableContainer_buttonText) as TextViewPlus).setText(if (expanded) ru.vedomosti.android.R.string.collapse else ru.vedomosti.android.R.string.expand)
        findViewById<View>(R.id.expandableContainer_fade)!!.animate().alpha(if (expanded) 0f else 1f).setDuration(200).start()

        val targetHeight = if (expanded) contentHeight else collapsedHeight
        // Starts from the frame's current laid-out height rather than from the other target
        // height.
        val animation = HeightAnimation(findViewById<View>(R.id.inner_expandableContainer) as FrameLayout, findViewById<View>(R.id.inner_expandableContainer)!!.height, targetHeight)
        animation.duration = 200
        findViewById<FrameLayout>(R.id.inner_expandableContainer)!!.startAnimation(animation)
        findViewById<View>(R.id.expandableContainer_arrow)!!.animate().rotation(if (expanded) 180f else 0f).setDuration(200).start()
        if (listener != null) {
            listener!!.onExpandedChanged(expanded)
        }
    }

    private fun measureContent() {
        // Measures the frame at the container's width minus padding, with the height left
        // unconstrained.
        val spec = MeasureSpec.makeMeasureSpec(measuredWidth - paddingLeft - paddingRight, MeasureSpec.EXACTLY)
        findViewById<View>(R.id.inner_expandableContainer)!!.measure(spec, MeasureSpec.makeMeasureSpec(LayoutParams.WRAP_CONTENT, MeasureSpec.UNSPECIFIED))
        contentHeight = findViewById<View>(R.id.inner_expandableContainer)!!.measuredHeight
    }

    override fun addView(child: View, index: Int, params: ViewGroup.LayoutParams) {
        // The button exists only after inflation, so the inflated layout itself goes to the
        // container, while later children go into the inner frame at index 0, whatever index was
        // passed.
        if (findViewById<View>(R.id.expandableContainer_button) != null) {
            contentHeight = 0
            findViewById<FrameLayout>(R.id.inner_expandableContainer)!!.addView(child, 0, params)
        } else {
            super.addView(child, index, params)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (!measured) {
            // A spec of 0 is UNSPECIFIED with size 0, so this gives the content's natural height.
            findViewById<View>(R.id.inner_expandableContainer)!!.measure(widthMeasureSpec, 0)
            val h = findViewById<View>(R.id.inner_expandableContainer)!!.measuredHeight
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            measured = true

            var height = paddingBottom + paddingTop
            if (h > heightThreshold) {
                overflowing = true
                // A nonzero height already set, such as a restored one, is kept instead of this
                // pass's value.
                if (contentHeight == 0) {
                    contentHeight = h
                }
                val targetHeight = if (expanded) contentHeight else collapsedHeight
                // For example, with 20 px padding, a 100 px button and a 315 px collapsed height,
                // the container is 20 + 100 + 315 + 30 = 465 px tall.
                height += findViewById<View>(R.id.expandableContainer_button)!!.measuredHeight + targetHeight + 30
                findViewById<View>(R.id.inner_expandableContainer)!!.layoutParams.height = targetHeight
                findViewById<View>(R.id.expandableContainer_button)!!.visibility = View.VISIBLE
                findViewById<View>(R.id.expandableContainer_fade)!!.visibility = View.VISIBLE
            } else {
                overflowing = false
                height += findViewById<View>(R.id.inner_expandableContainer)!!.measuredHeight
                findViewById<View>(R.id.inner_expandableContainer)!!.layoutParams.height = LayoutParams.WRAP_CONTENT
                findViewById<View>(R.id.expandableContainer_button)!!.visibility = View.GONE
                findViewById<View>(R.id.expandableContainer_fade)!!.visibility = View.GONE
            }

            this.setMeasuredDimension(measuredWidth, height)
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    override fun onRestoreInstanceState(state: Parcelable) {
        if (state !is SavedState) {
            super.onRestoreInstanceState(state)
            return
        }
        super.onRestoreInstanceState(state.superState)
        contentHeight = state.contentHeight
        expanded = state.expanded
        // Applies the restored state only when the full height is known; otherwise onMeasure uses
        // the restored flag on its first pass.
        if (expanded && contentHeight != 0) {
            setExpanded(true)
        }
    }

    override fun onSaveInstanceState(): Parcelable? {
        val state = super.onSaveInstanceState()

        val savedState = SavedState(state!!)
        savedState.expanded = expanded
        savedState.contentHeight = contentHeight
        return savedState
    }

    private class SavedState : View.BaseSavedState {
        var expanded = false
        var contentHeight = 1

        internal constructor(superState: Parcelable) : super(superState)

        internal constructor(source: Parcel) : super(source) {
            // Fields are read in the order writeToParcel writes them: expanded as 0 or 1, then
            // contentHeight.
            expanded = source.readInt() == 1
            contentHeight = source.readInt()
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags)
            out.writeInt(if (expanded) 1 else 0)
            out.writeInt(contentHeight)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<SavedState> {
                override fun createFromParcel(source: Parcel) = SavedState(source)
                override fun newArray(size: Int) = arrayOfNulls<SavedState>(size)
            }
        }
    }


    /**
     * animation for changing height
     */
    private class HeightAnimation(private val view: View, private val fromHeight: Int, private val toHeight: Int) : Animation() {
        private val heightDelta = (toHeight - fromHeight).toFloat()
        override fun willChangeBounds(): Boolean {
            return true
        }

        override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
            // Linear step between the heights: from 315 to 915 at time 0.5 gives 315 + 600 × 0.5 =
            // 615.
            view.layoutParams.height = (this.fromHeight + this.heightDelta * interpolatedTime).toInt()
            Log.d("Set height " + view.layoutParams.height + " target " + this.toHeight)

            view.requestLayout()
        }
    }

    interface ExpandableContainerListener {
        fun onExpandedChanged(expanded: Boolean)
    }

    companion object {

        /**
         * Converted to pixels once, when the companion is initialized.
         */
        private val defaultCollapsedHeight = DIP.toPx(105)
    }
}
