/*
 * Row of page indicator dots for a slider. setPageCount inflates one PageItem per page and adds it
 * to this layout. setCurrentPage then gives the dot at the current index the highlighted drawable
 * and every other dot the plain one.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.documentList.recycler.viewHolders.tablet

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import ru.vedomosti.android.R

class ElementSliderPageViewer(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {
    val viewCache = mutableMapOf<Int, View>()

    private fun createPageItems() {
        // Each call inflates and appends pageCount new items; existing children are not removed.
        pageItems = ArrayList(pageCount)
        for (i in 0 until pageCount) {
            val pageItemView = LayoutInflater.from(context).inflate(R.layout.element_slider_page_indicator, this, false) as PageItem
            pageItems!!.add(pageItemView)
            this.addView(pageItemView)
        }
    }

    private fun updateIndicators() {
        for (i in 0 until pageCount) {
            if (i == currentPage) {
                pageItems!![i].setBackgroundDrawable(resources.getDrawable(R.drawable.current_round_page_item))
            } else {
                pageItems!![i].setBackgroundDrawable(resources.getDrawable(R.drawable.round_page_item))
            }
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
    }

    private var pageItems: ArrayList<PageItem>? = null

    private var currentPage: Int = 0
    private var pageCount: Int = 0

    fun setCurrentPage(targetPage: Int) {
        // Out-of-range targets fall back to page 0: with pageCount 3, targets -1 and 3 both select
        // the first dot. With pageCount 0, the loop in updateIndicators does nothing.
        if (targetPage < 0 || targetPage >= pageCount) {
            currentPage = 0
        } else {
            currentPage = targetPage
        }
        updateIndicators()
    }

    fun setPageCount(pageCount:Int){
        this.pageCount = pageCount
        createPageItems()
    }
}
