/*
 * Custom LinearLayout that shows a document's title, subtitle and subrubric in a slider, looking
 * up its child views through a per-instance cache.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.documentList.recycler.viewHolders.tablet

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.zenberel.utils.ui.TextViewPlus
import com.zenberel.vedomosti.R
import com.zenberel.vedomosti.model.cache.document.Document
import com.zenberel.vedomosti.model.enums.DocumentType

class ElementSliderArticle(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {
    val viewCache = mutableMapOf<Int, View>()

    fun findCachedViewById(id: Int): View? {
        // Only found views are stored; a missing id returns null and is searched again on the next
        // call.
        return viewCache[id] ?: findViewById<View>(id)?.also { viewCache[id] = it }
    }
    fun setDocument(document: Document) {

        // ARTICLE, QUOTE and CHARACTER use the first rubric's subrubric title, or an empty string
        // when any link is null; every other type gets an empty string.
        var subRubric = when {
            document.documentType == DocumentType.ARTICLE -> document.rubrics?.firstOrNull()?.subrubric?.title ?: ""
            document.documentType == DocumentType.QUOTE -> document.rubrics?.firstOrNull()?.subrubric?.title ?: ""
            document.documentType == DocumentType.CHARACTER -> document.rubrics?.firstOrNull()?.subrubric?.title ?: ""
            else -> ""
        }

        (findCachedViewById(R.id.O) as TextViewPlus?)?.text = document.title
        (findCachedViewById(R.id.N) as TextViewPlus?)?.text = document.subtitle
        (findCachedViewById(R.id.I1) as TextViewPlus?)?.text = subRubric

    }
}
