/*
 * Shows text that, when it runs past a line limit, can be switched between a clamped and a full
 * height with an animated resize. setText marks the view for measuring and shows it; the next
 * onMeasure measures the text unclamped and, only if it exceeds maxLines, records the full text
 * height, reveals the toggle and expander, and (while the expanded flag is set) clamps the text
 * and stores that height. A click flips the flag and animates between the current and target
 * heights, blocking child touches until the listener is notified.
 */
package com.zenberel.vedomosti.presentation.ui.views

import android.annotation.TargetApi
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import android.util.SparseBooleanArray
import android.view.MotionEvent
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.Transformation
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import com.zenberel.utils.ui.TextViewPlus
import com.zenberel.vedomosti.R

class ExpandableLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs), View.OnClickListener {
	/**
	 * Children already found by findCachedView, keyed by view id; entries stay for the life of
	 * this view.
	 */
	val viewCache: MutableMap<Int, View> = LinkedHashMap()
	/**
	 * Starts true; while true, onMeasure clamps the text to maxLines and a click animates toward
	 * expandedHeight.
	 */
	private var expanded = true
	/**
	 * Set by setText so that only the next onMeasure does the two-pass text measurement; onMeasure
	 * clears it.
	 */
	private var needsMeasure = false
	/**
	 * Measured height of this layout with the text clamped, stored by onMeasure while the expanded
	 * flag is set.
	 */
	private var expandedHeight = 0
	/**
	 * Height of the whole unclamped text plus compound padding, from getTextHeight.
	 */
	private var textHeight = 0
	private var maxLines = DEFAULT_MAX_LINES
	/**
	 * Space in this layout not taken by the text view; the animation subtracts it to get the
	 * text's max height.
	 */
	private var heightOffset = 0
	private var expandDrawable: Drawable? = null
	private var collapseDrawable: Drawable? = null
	private var animationDuration = DEFAULT_DURATION
	/**
	 * Alpha the text starts at when an animation begins; 1.0 turns the per-frame fade off.
	 */
	private var fadeRatio = DEFAULT_FADE_RATIO
	/**
	 * True from the start of an animation until its end, so that onInterceptTouchEvent keeps
	 * touches from children meanwhile.
	 */
	private var intercepting = false
	private var expandText: String? = null
	private var collapseText: String? = null
	private var expandStates: SparseBooleanArray? = null
	private var position = 0

	init {
		readAttributes(attrs)
	}

	/**
	 * The casts throw if a child with the id text, toggle or expander is missing from the inflated
	 * content.
	 */
	private fun setupViews() {
		(findCachedView(R.id.text) as TextViewPlus).setOnClickListener(this)
		(findCachedView(R.id.toggle) as ImageButton).setImageDrawable(if (expanded) expandDrawable else collapseDrawable)
		(findCachedView(R.id.toggle) as ImageButton).setOnClickListener(this)
		(findCachedView(R.id.expander) as TextViewPlus).setOnClickListener(this)
		(findCachedView(R.id.expander) as TextViewPlus).text = if (expanded) expandText else collapseText
	}

	private fun readAttributes(attrs: AttributeSet?) {
		val a = context.obtainStyledAttributes(attrs, R.styleable.ExpandableLayout)
		maxLines = a.getInt(R.styleable.ExpandableLayout_collapsedMaxLines, DEFAULT_MAX_LINES)
		animationDuration = a.getInt(R.styleable.ExpandableLayout_animationDuration, DEFAULT_DURATION)
		fadeRatio = a.getFloat(R.styleable.ExpandableLayout_fadeRatio, DEFAULT_FADE_RATIO)
		expandDrawable = a.getDrawable(R.styleable.ExpandableLayout_expandDrawable)
		// With no drawable in the attributes, the bundled arrows are used, so both drawables are
		// non-null after this.
		if (expandDrawable == null) {
			expandDrawable = getDrawableCompat(context, R.drawable.arrow_down)
		}
		collapseDrawable = a.getDrawable(R.styleable.ExpandableLayout_collapseDrawable)
		if (collapseDrawable == null) {
			collapseDrawable = getDrawableCompat(context, R.drawable.arrow_up)
		}
		expandText = a.getString(R.styleable.ExpandableLayout_expandText)
		collapseText = a.getString(R.styleable.ExpandableLayout_collapseText)
		a.recycle()
		// Goes through the overridden setOrientation, which accepts only VERTICAL.
		orientation = VERTICAL
		// Hidden until setText is given non-empty text.
		visibility = GONE
	}

    /**
     * Looks a child up once and serves it from viewCache afterwards; a null result is not cached,
     * so a later call searches again.
     */
    fun findCachedView(id: Int): View? {
        if (viewCache.containsKey(id)) {
            return viewCache[id]
        }
        else {
            var v = findViewById<View>(id)
            if (null != v) {
                viewCache[id] = v
            }
            return v
        }
    }

	/**
	 * Empty when no text child is found.
	 */
	val text: CharSequence
		get() {
			val textView = findCachedView(R.id.text) as TextViewPlus?
			return textView?.text ?: ""
		}

	override fun onClick(view: View) {
		// The toggle is visible only when onMeasure found more lines than maxLines, so clicks on
		// text that fits do nothing.
		if ((findCachedView(R.id.toggle) as ImageButton).visibility != VISIBLE) {
			return
		}
		expanded = !expanded
		(findCachedView(R.id.toggle) as ImageButton).setImageDrawable(if (expanded) expandDrawable else collapseDrawable)
		(findCachedView(R.id.expander) as TextViewPlus).text = if (expanded) expandText else collapseText
		// Records the new flag under position when a state array has been set.
		if (expandStates != null) {
			expandStates!!.put(position, expanded)
		}
		intercepting = true
		val targetHeight: Int
		if (expanded) {
			targetHeight = expandedHeight
		} else {
			// Full text height in place of the text's current height; e.g. layout 400, textHeight
			// 900, text view 300 gives 400 + 900 - 300 = 1000.
			targetHeight = height + textHeight - (findCachedView(R.id.text) as TextViewPlus).height
		}
		val animation: Animation?
		if (expanded) {
			val previousHeight = height
			animation = ExpandCollapseAnimation(this, previousHeight, targetHeight)
		} else {
			val previousHeight = height
			animation = ExpandCollapseAnimation(this, previousHeight, height + textHeight - (findCachedView(R.id.text) as TextViewPlus).height)
		}
		// Keeps the last frame's height applied after the animation ends.
		animation.fillAfter = true
		animation.setAnimationListener(object : Animation.AnimationListener {
			override fun onAnimationEnd(animation: Animation) {
				clearAnimation()
				intercepting = false
				if (onExpandStateChangeListener != null) {
					// Reports the negation of the flag as isExpanded, after clearAnimation so the
					// final frame has been applied.
					onExpandStateChangeListener!!.onExpandStateChanged(this@ExpandableLayout.text, !expanded)
				}
			}

			override fun onAnimationRepeat(animation: Animation) {}
			override fun onAnimationStart(animation: Animation) {
				// Drops the text to fadeRatio alpha so each frame can fade it back toward 1.
				setViewAlpha((findCachedView(R.id.text) as TextViewPlus), fadeRatio)
			}
		})
		// Cancels any running animation before starting the new one from the current height.
		clearAnimation()
		startAnimation(animation)
	}

	override fun onFinishInflate() {
		super.onFinishInflate()
		setupViews()
	}

	override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
		return intercepting
	}

	/**
	 * Runs the two-pass measurement only once per setText and never while the view is GONE;
	 * otherwise it measures normally.
	 */
	override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
		if (!needsMeasure || visibility == GONE) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec)
			return
		}
		// First pass: with toggle and expander hidden and no line limit, lineCount reflects the
		// whole text.
		needsMeasure = false
		(findCachedView(R.id.toggle) as ImageButton).visibility = GONE
		(findCachedView(R.id.expander) as TextViewPlus).visibility = GONE
		(findCachedView(R.id.text) as TextView).maxLines = Int.MAX_VALUE
		super.onMeasure(widthMeasureSpec, heightMeasureSpec)

		// Only measure if the layout does not fit.
		if ((findCachedView(R.id.text) as TextView).lineCount <= maxLines) {
			return
		}
		// Read after the first pass so the text layout exists and covers every line.
		val expandedTextHeight = getTextHeight((findCachedView(R.id.text) as TextViewPlus))
		textHeight = expandedTextHeight
		if (expanded) {
			(findCachedView(R.id.text) as TextView).maxLines = maxLines
		}
		(findCachedView(R.id.toggle) as ImageButton).visibility = VISIBLE
		(findCachedView(R.id.expander) as TextViewPlus).visibility = VISIBLE
		// Second pass with the clamp and controls applied, giving the clamped layout height.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec)
		if (expanded) {
			(findCachedView(R.id.text) as TextView).post { updateHeightOffset(this@ExpandableLayout) }
			expandedHeight = measuredHeight
		}
	}

	private var onExpandStateChangeListener: OnExpandStateChangeListener? = null
	fun setOnExpandStateChangeListener(listener: OnExpandStateChangeListener?) {
		onExpandStateChangeListener = listener
	}

	/**
	 * A callback that notifies clients when the expanded state of an ExpandableLayout has changed.
	 */
	interface OnExpandStateChangeListener {
		/**
		 * Called when the expand/collapse animation has been finished.
		 *
		 * @param textView - Text being expanded/collapsed.
		 * @param isExpanded - The current expanded state.
		 */
		fun onExpandStateChanged(textView: CharSequence?, isExpanded: Boolean)
	}

	override fun setOrientation(orientation: Int) {
		// require throws IllegalArgumentException for HORIZONTAL.
		require(orientation != HORIZONTAL) { "ExpandableTextView only supports Vertical Orientation." }
		super.setOrientation(orientation)
	}

	/**
	 * Forces the next measure to recheck whether the text exceeds maxLines; empty or null text
	 * hides the whole layout.
	 */
	fun setText(text: CharSequence?) {
		needsMeasure = true
		val textView = findCachedView(R.id.text) as TextViewPlus
		textView.text = text
		visibility = if (TextUtils.isEmpty(text)) GONE else VISIBLE
	}

	private inner class ExpandCollapseAnimation(private val targetView: View, private val startHeight: Int, private val endHeight: Int) : Animation() {

        init {
			duration = animationDuration.toLong()
		}

		override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
			// Linear step between the heights; e.g. 400 to 1000 at 0.5 gives 700, and with
			// heightOffset 100 the text may grow to 600.
			val newHeight = (startHeight + (endHeight - startHeight) * interpolatedTime).toInt()
			(findCachedView(R.id.text) as TextViewPlus).setMaxHeight(newHeight - heightOffset)
			if (fadeRatio != 1.0f) {
				// Fades from fadeRatio to 1; with 0.7 at time 0.5 the alpha is 0.7 + 0.5 * 0.3 =
				// 0.85.
				setViewAlpha((findCachedView(R.id.text) as TextViewPlus), fadeRatio + interpolatedTime * (1 - fadeRatio))
			}
			// Resizing this layout through its layout params and requesting layout each frame.
			targetView.layoutParams.height = newHeight
			targetView.requestLayout()
		}

		override fun initialize(width: Int, height: Int, parentWidth: Int, parentHeight: Int) {
			super.initialize(width, height, parentWidth, parentHeight)
		}

		override fun willChangeBounds(): Boolean {
			return true
		}
	}

	companion object {
		private val TAG = ExpandableLayout::class.java.simpleName
		private const val DEFAULT_MAX_LINES = 16
		private const val DEFAULT_DURATION = 300
		private const val DEFAULT_FADE_RATIO = 0.7f

		@TargetApi(Build.VERSION_CODES.HONEYCOMB)
		private fun setViewAlpha(v: View, alpha: Float) {
			// A zero-length AlphaAnimation with fillAfter holds the alpha on the view until
			// another animation replaces it.
			val alphaAnimation = AlphaAnimation(alpha, alpha)
			alphaAnimation.duration = 0
			alphaAnimation.fillAfter = true
			v.startAnimation(alphaAnimation)
		}

		private val isLollipopOrLater: Boolean
			get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP

		@TargetApi(Build.VERSION_CODES.LOLLIPOP)
		private fun getDrawableCompat(context: Context, id: Int): Drawable {
			val res = context.resources
			return if (isLollipopOrLater) {
				res.getDrawable(id, context.theme)
			} else {
				res.getDrawable(id)
			}
		}

		private fun getTextHeight(textView: TextView): Int {
			// getLineTop at lineCount is the bottom of the last line, i.e. the height of all
			// lines; the layout must already exist, so this runs after a measure.
			val layout = textView.layout
			return layout.getLineTop(textView.lineCount) + (textView.compoundPaddingTop
					+ textView.compoundPaddingBottom)
		}

		private fun updateHeightOffset(layout: ExpandableLayout) {
			// E.g. layout 450 and text 350 gives an offset of 100 for the toggle, expander and
			// padding.
			layout.heightOffset = layout.height - (layout.findCachedView(R.id.text) as TextViewPlus).height
		}
	}
}
