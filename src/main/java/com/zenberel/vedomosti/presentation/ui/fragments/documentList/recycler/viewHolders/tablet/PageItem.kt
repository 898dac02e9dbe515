/*
 * A plain LinearLayout for layouts: its cache map is never filled, and onFinishInflate only calls
 * the parent.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.documentList.recycler.viewHolders.tablet

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

class PageItem : LinearLayout {
    private var viewCache: MutableMap<Int, View> = LinkedHashMap()

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun onFinishInflate() {
        super.onFinishInflate()
    }
}
