/*
 * Text view that, when its layout width is MATCH_PARENT and an aspectRatio attribute above zero is
 * given, forces its height to width times that ratio; otherwise it measures as its base class
 * does.
 */
package com.zenberel.vedomosti.presentation.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.zenberel.utils.ui.AutoResizeTextView
import com.zenberel.vedomosti.R

class KeepAspectRatioTextView(context: Context, attrs: AttributeSet) : AutoResizeTextView(context, attrs) {
	val viewCache: MutableMap<Int, View> = LinkedHashMap()
	/**
	 * Height divided by width; 0 (the default) turns the behaviour off.
	 */
	private var aspectRatio = 0f

	init {
		applyAttributes(context, attrs)
	}

	fun applyAttributes(ctx: Context, attrs: AttributeSet) {
		val a = ctx.obtainStyledAttributes(attrs, R.styleable.KeepAspectRatioTextView)
		aspectRatio = a.getFloat(R.styleable.KeepAspectRatioTextView_aspectRatio, 0f)
		a.recycle()
	}

	/**
	 * Measures once to learn the width, then again with exact sizes; e.g. width 1080 and ratio
	 * 0.5625 gives height 607 after truncation.
	 */
	override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec)
		if (layoutParams.width != ViewGroup.LayoutParams.MATCH_PARENT && layoutParams.width != ViewGroup.LayoutParams.MATCH_PARENT
				|| aspectRatio <= 0) { // no aspect ratio defined
			return
		}
		val width = measuredWidth
		val height = (width * aspectRatio).toInt()
		super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY))
	}
}
