/*
 * Holds a block's rows and items, and works out its first row height, its total height and its
 * top-left point from the rows.
 */
package com.zenberel.vedomosti.presentation.ui.tabletlayoutmanager

class ViewBlock {
    val rows: ArrayList<ViewRow> = ArrayList()
    val items: ArrayList<ViewItem> = ArrayList()

    fun addItem(item: ViewItem) {
        items.add(item)
    }

    fun addRow(columnSpan: Int, isFullWidth: Boolean): ViewRow {
        val row = ViewRow(columnSpan, isFullWidth)
        rows.add(row)
        return row
    }

    /**
     * Throws if no row has been added yet; rowHeight is read here while totalHeight below adds up
     * each row's maxHeight.
     */
    val firstRowHeight: Int
        get() = rows[0].rowHeight

    val totalHeight: Int
        get() {
            var cumulativeHeight = 0
            for (row in rows) {
                cumulativeHeight += row.maxHeight
            }
            return cumulativeHeight
        }

    val firstPoint: ViewLayoutGenerator.Point
        get() = rows[0].items[0].rect!!.position!!
}
