package com.zenberel.vedomosti.presentation.ui.tabletlayoutmanager

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.zenberel.vedomosti.VDApplication

class CustomLayoutManager : RecyclerView.LayoutManager() {

    private enum class ScrollDirection {
        UP, DOWN
    }

    // How far content is scrolled
    var scrollOffset = 0
    // Height of all the visible items stacked on each other
    var totalHeight = 0

    // Cached item types used for change detection
    var itemTypes: MutableList<Int>? = ArrayList()
    var adapter: RecyclerView.Adapter<*>? = null
    var layoutGenerator: ViewLayoutGenerator? = null
    // Items with their computed layout rects
    var items: List<ViewItem>? = null
    // Scroll to item left-top position on next layout pass
    var pendingScrollPosition = -1
    // Layout has changed and needs to be fully recalculated
    var isLayoutDirty = true
    // Whether a manual rebuild was requested
    private var pendingRebuild = false

    /**
     * Returns adapter positions of the visible items that overlap the layout window around the
     * scroll offset. Requires items to be built.
     */
    private fun findVisibleItems(currentScroll: Int): MutableList<Int> {
        val result = ArrayList<Int>()
        // Lay out items from half a screen above the viewport to half a screen below it
        val top = currentScroll - Math.round(height * 0.5).toInt()
        // The bottom bound is counted from the viewport top, hence 1.5. For example, height 1000
        // and scroll 2000 give a window of 1500..3500.
        val bottom = currentScroll + Math.round(height * 1.5).toInt()
        for (item in items!!) {
            // Hidden items are never attached. Both overlap checks include the window edges.
            if (item.isVisible && item.isEndAtOrBelow(top) && item.isStartedBy(bottom)) {
                result.add(item.number)
            }
        }
        return result
    }

    /**
     * Shift items after [index] by [offset]
     * Updates [totalHeight]
     */
    private fun offsetItemsAfter(index: Int, offset: Int) {
        // index is a list index, but callers pass an adapter position, so items must be ordered
        // with each index equal to its number.
        for (i in index + 1 until items!!.size) {
            val item = items!![i]
            item.shiftBy(offset)
        }
        // A negative offset shrinks the content; for example, an item losing 40 px lowers
        // totalHeight by 40.
        totalHeight += offset
    }

    /**
     * Re-attach one view for each item type
     */
    private fun reattachViews(recycler: RecyclerView.Recycler) {
        // Maps each view type to the first adapter position that uses it. HashMap order means
        // these views are fetched in no fixed order.
        val uniqueItems = HashMap<Int, Int>()
        for (i in 0 until itemTypes!!.size) {
            if (!uniqueItems.containsKey(itemTypes!![i])) {
                uniqueItems[itemTypes!![i]] = i//Position of first occurrence
            }
        }
        for (uniquePosition in uniqueItems.values) {
            val child = recycler.getViewForPosition(uniquePosition)
            // Each view is attached and then scrapped at once, so none stays attached and the
            // recycler's scrap holds one view per type.
            addView(child)
            detachAndScrapView(child, recycler)
        }
    }

    /**
     * Explicitly layout item
     */
    private fun layoutItem(child: View, r: ViewLayoutGenerator.Rect?, offset: Int) {
        // An item without a computed rect stays attached but is not positioned.
        if (r == null) return

        val left = r.position!!.x
        val right = r.bottomRight.x
        // Rects hold content coordinates, and subtracting the scroll offset gives screen
        // coordinates. For example, y 1200..1500 at offset 1000 becomes 200..500.
        val top = r.position!!.y - offset
        val bottom = r.bottomRight.y - offset
        // Reporting the rest of the screen width as used measures the child to the rect's width.
        measureChildWithMargins(child, SizesHelper.screenWidth - r.size!!.width, 0)
        layoutDecorated(child, left, top, right, bottom)
    }

    /**
     *
     * Returns true if bounds of views changed
     */
    private fun updateChangedBounds(): Boolean {
        // Must run while the children are still attached, because only attached views are
        // re-measured.
        var boundsChanged = false
        for (i in 0 until childCount) {
            val child = getChildAt(i)!!
            //Update only custom laid out views
            if (child.tag is Int) {
                val tag = child.tag as Int
                // Throws if the adapter is not a LayoutPackager.
                val packager = adapter as LayoutPackager
                val item = items!![tag]
                if (packager.isCustomLayout(item.itemType)) {//isCustomLayout
                    // Re-measures at the width the view already has, so only its height can
                    // differ.
                    val currentSize = layoutGenerator!!.measureView(child, child.measuredWidth)
                    // For example, if item 5 grows from 300 to 350, every later item moves down 50
                    // and totalHeight grows by 50.
                    if (item.rect!!.size!!.height != currentSize.height) {
                        //bounds are changed here
                        offsetItemsAfter(tag, currentSize.height - item.rect!!.size!!.height)
                        item.setBound(currentSize)
                        boundsChanged = true
                    }
                }
            }
        }
        return boundsChanged
    }

    /**
     * Perform layout of all views that are currently within the Scroll view port
     */
    private fun fillVisibleViews(recycler: RecyclerView.Recycler?, scrollOffset: Int) {
        // Every attached child must carry the Int tag set below, which is its adapter position.
        val existingChildren = HashMap<Int, View>()
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            existingChildren[child!!.tag as Int] = getChildAt(i)!!
        }
        val newItems = findVisibleItems(scrollOffset)

        //Remove views that aren't required anymore
        val childToRemove = ArrayList<Int>()
        // Positions that are still visible are collected here and dropped from newItems, so their
        // views are kept rather than fetched again.
        for (childExists in existingChildren.keys) {
            if (newItems.contains(childExists)) {
                childToRemove.add(childExists)
                continue
            } else {
                if (existingChildren[childExists] != null) {
                    val c = existingChildren[childExists]
                    // Outside layout the scrap is not cleared, so views leaving the window are
                    // recycled to the pool instead of scrapped.
                    removeAndRecycleView(c!!, recycler!!)
                }
            }
        }

        // After this, newItems holds only positions that have no attached view.
        for (child in childToRemove) {
            newItems.remove(child)
        }

        //Add new views that need to be added
        for (viewToAdd in newItems) {
            // fillVisibleViews and updateChangedBounds use the tag set here to find the item.
            val child = recycler!!.getViewForPosition(viewToAdd)
            child.tag = viewToAdd

            addView(child)
            layoutItem(child, items!![viewToAdd].rect, scrollOffset)
        }
    }

    /**
     * Scroll vertically and lay out views that are in viewport
     */
    fun scrollContent(dy: Int, recycler: RecyclerView.Recycler?) {
        var distance = dy
        // A dy of zero counts as UP.
        val direction = if (dy > 0) ScrollDirection.DOWN else ScrollDirection.UP
        // True once the viewport bottom reaches or passes the end of the content.
        val fullyAtBottom = scrollOffset >= totalHeight - height
        if (scrollOffset == 0 && direction == ScrollDirection.UP ||
                fullyAtBottom && direction == ScrollDirection.DOWN) {//very first top and very last bottom reached, no move
            return
        }

        //handle fake scrolling
        if (direction == ScrollDirection.DOWN) {
            //handle the scenario if we are scrolling beyond the final item's height
            if (scrollOffset + distance >= totalHeight - height) {
                // Clamps the scroll to the content end. For example, with totalHeight 5000, height
                // 1000, offset 3800 and dy 500, distance becomes 200 and the offset 4000.
                distance = totalHeight - height - scrollOffset
                //scrollOffset would be the same when you reach the bottom of all items
                scrollOffset = totalHeight - height
            } else {
                scrollOffset += distance
            }
            // Children move opposite to the scroll, and then views entering the window are added.
            super.offsetChildrenVertical(-distance)
            fillVisibleViews(recycler, this.scrollOffset)
            return
        } else if (direction == ScrollDirection.UP) {
            // For example, offset 100 and dy -300 give a distance of -100 and an offset of 0.
            if (scrollOffset + distance <= 0) {
                distance = -scrollOffset
                scrollOffset = 0
            } else {
                scrollOffset += distance
            }
            super.offsetChildrenVertical(-distance)
            fillVisibleViews(recycler, this.scrollOffset)
            return
        }
        scrollOffset += distance
        super.offsetChildrenVertical(-distance)
        fillVisibleViews(recycler, this.scrollOffset)
        return
    }

    /**
     * Always scrollable, even when the content is shorter than the view.
     */
    override fun canScrollVertically(): Boolean {
        return true
    }

    /**
     * This and computeVerticalScrollRange report content pixels to the scrollbar.
     */
    override fun computeVerticalScrollOffset(state: RecyclerView.State): Int {
        return scrollOffset
    }

    override fun computeVerticalScrollRange(state: RecyclerView.State): Int {
        return totalHeight
    }

    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
        return RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT)
    }

    /**
     * itemTypes is the snapshot of the adapter's view types. The layout is marked dirty only when
     * the item count or the type at some position changes; when itemTypes is null nothing is
     * compared.
     */
    override fun onItemsChanged(recyclerView: RecyclerView) {
        if (recyclerView.adapter is LayoutPackager) {
            pendingRebuild = (recyclerView.adapter as LayoutPackager).isRebuildPending
        }
        if (itemTypes != null) {
            if (itemTypes!!.size == recyclerView.adapter!!.itemCount) {
                isLayoutDirty = false
                //Let's check if old and new types of views at adapter positions are different
                for (i in itemTypes!!.indices) {
                    if (itemTypes!![i] != recyclerView.adapter!!.getItemViewType(i)) {
                        isLayoutDirty = true
                        break
                    }
                }
            } else {
                isLayoutDirty = true
            }
            if (isLayoutDirty) {
                //Number or types of items have changed
                removeAllViews()
                itemTypes!!.clear()
                // The adapter reference is refreshed only when the types have changed.
                adapter = recyclerView.adapter
                for (i in 0 until adapter!!.itemCount) {
                    itemTypes!!.add(adapter!!.getItemViewType(i))
                }
            }
        }
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        //Nothing to do in the pre-layout pass
        if (state!!.isPreLayout) {
            return
        }
        //Update bounds of custom laid out views whose size has changed
        val boundsChanged = updateChangedBounds()
        detachAndScrapAttachedViews(recycler!!)
        // With no cached item types, nothing is laid out and no views are re-added.
        if (itemTypes!!.size > 0) {
            // Reads as (!boundsChanged && isLayoutDirty) || pendingRebuild. A rebuild request
            // always regenerates, while a dirty layout waits for a pass with no bound changes.
            if (!boundsChanged && isLayoutDirty || pendingRebuild) {
                val packager = adapter as LayoutPackager
                //BUILD LAYOUT
                if (pendingRebuild) {
                    //Handle manual rebuild
                    removeAndRecycleAllViews(recycler)
                    packager.isRebuildPending = false
                    pendingRebuild = false
                    reattachViews(recycler)
                }
                // Orientation is read on every rebuild: portrait uses a span limit of 3, landscape
                // 4.
                layoutGenerator = if (VDApplication.instance!!.isPortrait) {
                    PortraitViewLayoutGenerator(recycler, packager)
                } else {
                    LandscapeViewLayoutGenerator(recycler, packager)
                }
                // Replaces every rect, so bound adjustments made earlier are discarded, and
                // totalHeight is taken from the generator.
                items = layoutGenerator!!.generateItems(itemTypes!!)
                totalHeight = layoutGenerator!!.contentHeight
                isLayoutDirty = false
                pendingRebuild = false
            }

            // The item's top edge becomes the scroll offset as is. The position must be a valid
            // items index.
            if (pendingScrollPosition != RecyclerView.NO_POSITION) {
                scrollOffset = items!![pendingScrollPosition].rect!!.position!!.y
                pendingScrollPosition = RecyclerView.NO_POSITION
            }

            fillVisibleViews(recycler, this.scrollOffset)
            return
        }
    }

    /**
     * Returns the first visible item whose rect spans the scroll offset, edges included, or 0 when
     * items is null or nothing matches.
     */
    val currentItemNumber: Int
        get() {
            items?.let {
                return it.firstOrNull { it.isVisible && it.isVisibleAt(scrollOffset) }?.number ?: 0
            }

            return 0
        }

    /**
     * Stored and a layout requested; it takes effect in that onLayoutChildren.
     */
    override fun scrollToPosition(position: Int) {
        pendingScrollPosition = position
        requestLayout()
    }

    /**
     * Listener for the recycler view scroll events
     * Ask for new layout and scroll if needed
     */
    override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler?, state: RecyclerView.State?): Int {
        // At the very top, an upward drag reports 0 pixels consumed.
        if (scrollOffset == 0 && dy < 0) {
            super.scrollVerticallyBy(dy, recycler, state)
            return 0
        }
        // Pre-layout passes do not move content but still report dy as consumed.
        if (!state!!.isPreLayout) {
            val previousOffset = scrollOffset
            scrollContent(dy, recycler)
            return scrollOffset - previousOffset
        }
        return dy
    }

    /**
     * Smooth scroll requests have no effect.
     */
    override fun smoothScrollToPosition(view: RecyclerView?, state: RecyclerView.State?, position: Int) {
        //do nothing
    }

    companion object {
        /**
         * itemTypes, items and layoutGenerator are shared references, so changes made through one
         * manager are seen by the other. pendingRebuild is not copied and starts as false.
         */
        fun copyOf(manager: CustomLayoutManager): CustomLayoutManager {
            val layoutManager = CustomLayoutManager()

            layoutManager.scrollOffset = manager.scrollOffset
            layoutManager.totalHeight = manager.totalHeight
            layoutManager.itemTypes = manager.itemTypes
            layoutManager.adapter = manager.adapter
            layoutManager.layoutGenerator = manager.layoutGenerator
            layoutManager.items = manager.items
            layoutManager.pendingScrollPosition = manager.pendingScrollPosition
            layoutManager.isLayoutDirty = manager.isLayoutDirty

            return layoutManager
        }
    }

}
