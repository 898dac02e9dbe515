/*
 * Holds one row of items with a fixed column count and answers span and height questions about
 * them. canFit is used while rows are built; the height and bottom queries need every item to have
 * a rect with a size.
 */
package com.zenberel.vedomosti.presentation.ui.tabletlayoutmanager

import com.zenberel.utils.Log

class ViewRow(val columnsCount: Int, val matchWidth: Boolean) {
    val items = ArrayList<ViewItem>()
    var rowHeight: Int = 0

    /**
     * Goes negative only if items were added past capacity; that is logged, not clamped.
     */
    private val remainingSpan: Int
        get() {
            val remaining = columnsCount - usedSpan
            if (remaining < 0) {
                Log.e("ViewRow", "Used span cannot be bigger than available!")
            }
            return remaining
        }

    private val usedSpan: Int
        get() {
            var used = 0
            for (item in items) {
                used += item.columnSpan
            }
            return used
        }

    fun addItem(item: ViewItem) {
        items.add(item)
    }

    fun applyRowHeight() {
        val maxHeight = maxHeight
        for (item in items) {
            item.rect!!.setHeight(maxHeight)
        }
    }

    fun canFit(item: ViewItem): Boolean {
        // For example, 4 columns with spans 2 and 1 already used leave 1, so a span-2 item does
        // not fit.
        return remainingSpan >= item.columnSpan
    }

    fun getItemList(): List<ViewItem> {
        return items
    }

    val isComplete: Boolean = true

    fun getMaxBottom(): Int {
        var bottom = 0

        for (item in items) {
            if (item.rect!!.bottomRight.y > bottom) {
                bottom = item.rect!!.bottomRight.y
            }
        }

        return bottom
    }

    val maxHeight: Int
        get() {
            var maxHeight = 0

            for (item in items) {
                if (item.rect!!.size!!.height > maxHeight) {
                    maxHeight = item.rect!!.size!!.height
                }
            }

            return maxHeight
        }
}
