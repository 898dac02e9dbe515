/*
 * Slider item that writes a comment string into its C text view and keeps that view in a cache
 * after the first lookup.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.documentList.recycler.viewHolders.tablet

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.zenberel.vedomosti.R
import com.zenberel.vedomosti.presentation.ui.views.KeepAspectRatioTextView

class ElementSliderComment(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {
    val viewCache = mutableMapOf<Int, View>()

    fun findCachedViewById(id: Int): View? {
        return viewCache[id] ?: findViewById<View>(id)?.also { viewCache[id] = it }
    }
    /**
     * A null text is accepted, and a layout lacking C leaves nothing to set because the cast is
     * nullable.
     */
    fun setDocument(text: String?) {
        (findCachedViewById(R.id.C) as KeepAspectRatioTextView?)?.text = text
    }
}
