/*
 * A clickable vertical button that inflates its own layout and sets its inner label from the
 * buttonText XML attribute.
 */
package com.zenberel.vedomosti.presentation.ui.views

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import ru.vedomosti.android.R

class StickyButtonView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    private var label: TextView? = null

    init {
        // initView must run first, because applyAttributes writes to the label it looks up. If
        // sticky_text were absent, label would be null and the !! would throw.
        initView()
        applyAttributes(attrs)
    }

    private fun initView() {
        inflate(context, R.layout.view_sticky_button, this)
        orientation = VERTICAL
        setBackgroundResource(R.drawable.selector_peach)
        isClickable = true
        label = findViewById(R.id.sticky_text)
    }

    private fun applyAttributes(attrsId: AttributeSet?) {
        // Without attributes the label keeps the text the inflated layout gave it.
        if (attrsId == null) return
        val attrs = context.obtainStyledAttributes(attrsId, com.zenberel.vedomosti.R.styleable.D0)
        val text = attrs.getString(com.zenberel.vedomosti.R.styleable.D0_buttonText)
        attrs.recycle()
        label!!.text = text
    }
}
