package com.zenberel.vedomosti.presentation.ui.fragments.documentList.recycler.viewHolders.tablet

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import ru.vedomosti.android.R

class PageItem : LinearLayout {
    private var viewCache: MutableMap<Int, View> = LinkedHashMap()

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        // Added in the constructor, so the indicator becomes the first child, ahead of any
        // children inflated from XML.
        addPageIndicator()
    }

    private fun addPageIndicator() {
        // With a null root, the inflated view gets default layout params from addView.
        addView(View.inflate(context, R.layout.element_slider_page_indicator, null))
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
    }
}
