/*
 * Turns a list of item view types into positioned item rectangles for a RecyclerView layout. Types
 * are first grouped into blocks of span-limited rows plus free-standing custom-layout items. Each
 * row's views are then measured through the recycler and stacked vertically, after which the first
 * block's custom items are fitted into a fixed height and whatever does not fit is hidden.
 * setRecycler and setPackager must be called, and maxSpan overridden, before generateItems runs,
 * since all three are used without checks.
 */
package com.zenberel.vedomosti.presentation.ui.tabletlayoutmanager

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.zenberel.utils.DIP
import kotlin.math.max

open class ViewLayoutGenerator {
    private var recycler: RecyclerView.Recycler? = null
    private var packager: LayoutPackager? = null
    var contentHeight: Int = 0
        private set

    /**
     * Subclasses must override this; the base getter throws, and every row is built with this many
     * columns.
     */
    open val maxSpan: Int
        get() {
            throw RuntimeException("Not Implemented")
        }

    /**
     * FULL spans take the whole row (maxSpan) and HALF spans half of it. A COUNT span uses its own
     * column count.
     */
    fun getItemSpan(type: Int): Int {
        // HALF uses integer division, so a maxSpan of 5 gives 2.
        val span = packager!!.getSpan(type)
        return if (span.spanType == Span.SpanType.FULL) maxSpan else if (span.spanType == Span.SpanType.HALF) maxSpan / 2 else span.count
    }

    protected fun setRecycler(recycler: RecyclerView.Recycler?) {
        this.recycler = recycler
    }

    protected fun setPackager(p: LayoutPackager?) {
        this.packager = p
    }

    class Bound(var width: Int = 0, var height: Int = 0)
    class Point(val x: Int, val y: Int)
    /**
     * bottomRight needs both size and position; the setters create a zero Bound on demand so one
     * side can be set alone.
     */
    class Rect {
        var size: Bound? = null
        var position: Point? = null

        val bottomRight: Point
            get() = Point(position!!.x + size!!.width, position!!.y + size!!.height)

        fun setHeight(height: Int) {
            if (size == null) {
                size = Bound()
            }
            size!!.height = height
        }

        fun setWidth(width: Int) {
            if (size == null) {
                size = Bound()
            }
            size!!.width = width
        }
    }

    private fun layoutFirstNonEmptyBlock(blocks: List<ViewBlock>) {
        for (block in blocks) {
            if (block.items.size > 0) {
                layoutBlock(block)
                break
            }
        }
    }

    private fun placeItem(item: ViewItem, spanWidth: Int, point: Point) {
        val view = recycler!!.getViewForPosition(item.number)
        // The offered width is the item's span times one column width, for example 2 spans of 300
        // px give 600.
        val bound = measureView(view, item.columnSpan * spanWidth)

        val rect = Rect()
        rect.size = bound
        rect.position = point
        item.rect = rect
    }

    /**
     * Stacks a block's custom items in a column below its first row's first item, whose rect must
     * already come from layoutRows. The block's last item is reserved: once the next item would
     * leave too little room, the last item takes that slot, items still without a rect are hidden
     * and the loop stops.
     */
    private fun layoutBlock(block: ViewBlock) {
        val spanWidth = block.firstRowHeight
        val bound = Rect()

        val point = Point(block.firstPoint.x, block.firstPoint.y + block.rows[0].items[0].rect!!.size!!.height)

        bound.setWidth(spanWidth)
        bound.setHeight(block.totalHeight)
        bound.position = point

        var currentPoint = point

        var totalHeight = 0
        var promo = false
        val itemsCount = block.items.size
        val pItem = block.items[itemsCount - 1]

        var view = recycler!!.getViewForPosition(pItem.number)
        val pNaturalHeight = measureView(view, 1).height

        for (i in 0 until itemsCount) {
            var promoItem = block.items[i]

            view = recycler!!.getViewForPosition(promoItem.number)
            var dimen = measureView(view, spanWidth * promoItem.columnSpan)

            // When the remaining space gets too small, the last item takes this place and the rest is hidden
            if (totalHeight + dimen.height * 2.5 + pNaturalHeight > bound.size!!.height) {
                // For example, with a bound height of 1000, a reserved height of 200 and 500
                // already used, a 150 px item gives 500 + 375 + 200 = 1075, so the reserved item
                // goes here instead.
                view = recycler!!.getViewForPosition(pItem.number)
                dimen = measureView(view, spanWidth * promoItem.columnSpan)
                dimen.width = spanWidth * promoItem.columnSpan
                promoItem = pItem
                promo = true
            }

            val rect = Rect()
            rect.size = dimen
            rect.position = currentPoint

            promoItem.rect = rect

            totalHeight += dimen.height
            currentPoint = Point(currentPoint.x, point.y + totalHeight)

            if (promo) {
                for (j in 0 until itemsCount) {
                    val it = block.items[j]
                    if (it.rect == null) {
                        it.isVisible = false
                    }
                }
                break
            }

        }
    }

    private fun layoutRow(row: ViewRow, y: Int) {
        val totalColumns = row.columnsCount

        val spanWidth = SizesHelper.screenWidth / totalColumns

        // Match-width rows start at the left edge; others are indented by the default size in dp.
        var x = if (row.matchWidth) DIP.toPx(0) else DIP.toPx(SizesHelper.defaultSize)

        row.rowHeight = spanWidth
        for (item in row.items) {
            placeItem(item, spanWidth, Point(x, y))
            x += item.rect!!.size!!.width
        }
        // isComplete is fixed to true in ViewRow, so every row's items are stretched to the
        // tallest item's height.
        if (row.isComplete) {
            row.applyRowHeight()
        }
    }

    private fun layoutRows(blocks: List<ViewBlock>): List<ViewBlock> {
        var y = 0

        for (block in blocks) {
            val rows = block.rows
            for (row in rows) {
                layoutRow(row, y)
                // The next row starts at this row's lowest item bottom, so rows stack without
                // gaps.
                y = row.getMaxBottom()
            }
        }
        this.contentHeight = y
        return blocks
    }

    /**
     * viewTypes must not be empty, because the first row is built from viewTypes[0]. Each item is
     * numbered by its index, which is the position the recycler is asked for.
     */
    private fun buildBlocks(viewTypes: List<Int>): List<ViewBlock> {
        val blocks = ArrayList<ViewBlock>()

        var b = ViewBlock()
        var currentRow = b.addRow(maxSpan, packager!!.isRowMatchWidth(viewTypes[0]))
        var num = 0
        for (type in viewTypes) {
            val span = getItemSpan(type)
            val matchWith = packager!!.isMatchWidth(type)
            val item = ViewItem(type, span, num++, matchWith)
            // A block break closes the current block, even an empty first one, and opens a new
            // block with a fresh row.
            if (packager!!.startsNewBlock(type)) {
                blocks.add(b)
                b = ViewBlock()
                currentRow = b.addRow(maxSpan, packager!!.isRowMatchWidth(type))
            }
            // Custom-layout items skip rows and are placed later by layoutBlock; other items start
            // a new row when their span does not fit.
            if (item.isCustomLayout) {
                b.addItem(item)
            } else {
                if (currentRow.canFit(item)) {
                    currentRow.addItem(item)
                } else {
                    currentRow = b.addRow(maxSpan, packager!!.isRowMatchWidth(type))
                    currentRow.addItem(item)
                }
            }

        }

        blocks.add(b)
        return blocks
    }

    fun generateItems(itemTypes: List<Int>): List<ViewItem> {
        val laid = layoutRows(buildBlocks(itemTypes))
        // Must follow layoutRows, because layoutBlock reads the first row's rect; custom items of
        // later blocks get no rect here.
        layoutFirstNonEmptyBlock(laid)

        val res = ArrayList<ViewItem>()
        for (b in laid) {
            for (row in b.rows) {
                res.addAll(row.items)
            }
            res.addAll(b.items)
        }
        return res
    }


    fun measureView(view: View, width: Int): Bound {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))

        // The returned width is never below the requested width, and a view measuring 0 wide falls
        // back to it.
        val measuredWidth = if (view.measuredWidth == 0) width else max(view.measuredWidth, width)
        val measuredHeight = view.measuredHeight

        return Bound(measuredWidth, measuredHeight)
    }
}
