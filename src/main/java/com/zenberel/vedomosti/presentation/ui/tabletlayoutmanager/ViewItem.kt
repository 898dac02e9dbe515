/*
 * Holds one adapter position's type, span and computed rect, and gives the vertical range tests
 * CustomLayoutManager uses to pick visible items.
 */
package com.zenberel.vedomosti.presentation.ui.tabletlayoutmanager

/**
 * Item view in a RecyclerView
 */
class ViewItem(val itemType: Int, val columnSpan: Int, val number: Int, val isCustomLayout: Boolean) {
    var rect: ViewLayoutGenerator.Rect? = null
    var isVisible = true

    /**
     * Both ends count, so for y from 100 to 300, scroll values of 100 and 300 both match.
     */
    fun isVisibleAt(scroll: Int): Boolean {
        return rect!!.position!!.y <= scroll && scroll <= rect!!.bottomRight.y
    }

    fun isStartedBy(scroll: Int): Boolean {
        return rect!!.position!!.y <= scroll
    }

    fun isEndAtOrBelow(scroll: Int): Boolean {
        return rect!!.bottomRight.y >= scroll
    }

    /**
     * Builds a new Point with y moved by delta; does nothing while rect is null.
     */
    fun shiftBy(delta: Int) {
        rect?.let {
            it.position = ViewLayoutGenerator.Point(it.position!!.x, it.position!!.y + delta)
        }
    }

    fun setBound(bound: ViewLayoutGenerator.Bound) {
        rect!!.size = bound
    }
}
