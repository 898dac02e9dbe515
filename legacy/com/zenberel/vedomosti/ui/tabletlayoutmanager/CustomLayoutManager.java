/*
 * Places RecyclerView children on a grid of precomputed item rectangles and scrolls them by one
 * vertical pixel offset. onItemsChanged records each position's view type. The next
 * onLayoutChildren has a portrait or landscape generator turn those types into rectangles and a
 * content height. Each layout and scroll keeps the children inside a window around scrollOffset,
 * recycles the rest, and places new views at their rectangle minus the offset. Children carry
 * their adapter position as their view tag.
 */
package com.zenberel.vedomosti.ui.tabletlayoutmanager;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zenberel.vedomosti.VDApplication;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomLayoutManager extends RecyclerView.LayoutManager {

  /**
   * Content pixels scrolled past the top; scrollByOffset clamps it between 0 and contentHeight
   * minus the view height.
   */
  private int scrollOffset;
  private int contentHeight = 0;
  /**
   * View type per adapter position, taken from onItemsChanged; while it is empty, onLayoutChildren
   * places nothing.
   */
  private List<Integer> viewTypes = new ArrayList<>();
  /**
   * -1 means no jump is pending; any other value is an items index applied at the next real
   * layout.
   */
  private int pendingScrollPosition = -1;
  private boolean needsLayout = true;
  private RecyclerView.Adapter adapter;
  private ViewLayoutGenerator layoutGenerator;
  private List<ViewItem> items;
  /**
   * Taken from the packager's isRebuildRequired; it forces a full recycle and regeneration at the
   * next layout, even after a remeasure shift.
   */
  private boolean resetRequested = false;

  private enum ScrollDirection {
    UP,
    DOWN
  }

  /**
   * Will copy state from the original layout manager instance
   */
  public static CustomLayoutManager copyState(CustomLayoutManager from) {
    // The setters assign directly, so the copy shares the lists, adapter and generator;
    // resetRequested is not copied.
    CustomLayoutManager layoutManager = new CustomLayoutManager();

    layoutManager.setScrollOffset(from.getScrollOffset());
    layoutManager.setContentHeight(from.getContentHeight());
    layoutManager.setViewTypes(from.getViewTypes());
    layoutManager.setAdapter(from.getAdapter());
    layoutManager.setLayoutGenerator(from.getLayoutGenerator());
    layoutManager.setItems(from.getItems());
    layoutManager.setPendingScrollPosition(from.getPendingScrollPosition());
    layoutManager.setNeedsLayout(from.isNeedsLayout());

    return layoutManager;
  }

  @Override
  public RecyclerView.LayoutParams generateDefaultLayoutParams() {
    return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
  }

  @Override
  public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {

    if (state.isPreLayout()) {
      return;
    }

    // Runs before scrapping, while the children and their measured sizes are still attached; true
    // means later items were already shifted.
    boolean needsShiftItemsBelow = remeasureChildren();

    detachAndScrapAttachedViews(recycler);

    if (viewTypes.size() > 0) {

      // Reads as (!needsShiftItemsBelow && needsLayout) || resetRequested: a reset always
      // regenerates, and otherwise only a needed layout with no shift in this pass does.
      if (!needsShiftItemsBelow && needsLayout || resetRequested) {

        LayoutPackager packager = (LayoutPackager) adapter;

        if (resetRequested) {
          // Recycles every view, clears the packager's rebuilt flag, then seeds the scrap with one
          // view per type.
          removeAndRecycleAllViews(recycler);
          packager.setRebuilt(false);
          resetRequested = false;
          reattachViews(recycler);
        }

        // Portrait uses three columns, landscape four.
        if (VDApplication.getInstance().isPortrait()) {
          layoutGenerator = new PortraitViewLayoutGenerator(recycler, packager);
        } else {
          layoutGenerator = new LandscapeViewLayoutGenerator(recycler, packager);
        }

        // Other methods call items.get(position), so this list must be in adapter position order.
        items = layoutGenerator.generateItems(viewTypes);
        contentHeight = layoutGenerator.getContentHeight();
        needsLayout = false;
        resetRequested = false;
      }

      if (pendingScrollPosition != -1) {
        // The item's top becomes the offset, which puts that item at the view's top edge.
        scrollOffset = items.get(pendingScrollPosition).getRect().getOrigin().getY();
        pendingScrollPosition = -1;
      }

      // Every child was scrapped above, so all positions in the window are added anew, reusing the
      // scrapped views.
      layoutVisibleItems(recycler, scrollOffset);
    }

  }

  private void reattachViews(RecyclerView.Recycler recycler) {
    // Put one view of each view type into the scrap after removing all views
    Map<Integer, Integer> uniqueViewIndexes = new HashMap<>();

    // Keeps each type's first index: viewTypes [2, 5, 2, 7] gives {2:0, 5:1, 7:3}, so positions 0,
    // 1 and 3 get views.
    for (int i = 0; i < viewTypes.size(); ++i) {
      if (!uniqueViewIndexes.containsKey(viewTypes.get(i))) {
        uniqueViewIndexes.put(viewTypes.get(i), i);
      }
    }

    for (Integer v : uniqueViewIndexes.values()) {
      View view = recycler.getViewForPosition(v);
      this.addView(view);
      this.detachAndScrapView(view, recycler);
    }
  }

  /**
   * For each tagged child whose item id the packager flags, measures it again at its current
   * width. On a height change it shifts later items by the difference and stores the new bound.
   * Returns true if any height changed.
   */
  private boolean remeasureChildren() {
    boolean needsShift = false;

    for (int i = 0; i < getChildCount(); i++) {
      View view = getChildAt(i);

      if (view.getTag() instanceof Integer) {
        int position = (int) view.getTag();

        LayoutPackager packager = (LayoutPackager) adapter;
        ViewItem item = items.get(position);

        if (packager.shouldRemeasure(item.getItemId())) {
          int newWidth = view.getMeasuredWidth();
          ViewLayoutGenerator.Bound newBound = layoutGenerator.measureView(view, newWidth);

          if (item.getRect().getBound().getHeight() != newBound.getHeight()) {
            // Example: an item growing from 200 to 260 gives 60, moving later items down 60 and
            // adding 60 to contentHeight.
            int heightDelta = newBound.getHeight() - item.getRect().getBound().getHeight();
            shiftItemsBelow(position, heightDelta);
            item.applyBound(newBound);

            needsShift = true;
          }
        }
      }
    }

    return needsShift;
  }

  /**
   * Move all items below {@code position} by {@code offset}
   */
  private void shiftItemsBelow(int position, int offset) {
    // Works by list index, so later items in the same row move too.
    for (int i = position + 1; i < items.size(); ++i) {
      items.get(i).moveBy(offset);
    }

    contentHeight += offset;
  }

  /**
   * Keeps children still in range, recycles the rest, then adds and lays out the positions not yet
   * attached.
   */
  private void layoutVisibleItems(RecyclerView.Recycler recycler, int offset) {

    Map<Integer, View> children = new HashMap<>();

    for (int i = 0; i < getChildCount(); ++i) {
      children.put((Integer) getChildAt(i).getTag(), getChildAt(i));
    }

    List<Integer> visiblePositions = findVisiblePositions(offset);

    List<Integer> toRemove = new ArrayList<>();

    // Children outside the window are recycled; those inside are noted so they are not added
    // twice.
    for (Integer i : children.keySet()) {
      if (!visiblePositions.contains(i)) {
        if (children.get(i) != null) {
          // Outside layout the scrap is not cleared, so views leaving the window are recycled to
          // the pool instead of scrapped.
          removeAndRecycleView(children.get(i), recycler);
        }
      } else {
        toRemove.add(i);
      }
    }

    for (Integer i : toRemove) {
      // i is an Integer, so this removes by value; an int would remove by index.
      visiblePositions.remove(i);
    }

    for (Integer i : visiblePositions) {
      long time = new Date().getTime();

      View view = recycler.getViewForPosition(i);
      view.setTag(i);

      addView(view);

      int itemOffset = offset;

      ViewLayoutGenerator.Rect itemRect = items.get(i).getRect();

      layoutItemView(view, itemRect, itemOffset);
    }

  }

  private List<Integer> findVisiblePositions(int offset) {
    List<Integer> visiblePositions = new ArrayList<>();

    // The window runs from half a height above the offset to one and a half heights below it:
    // height 1000 and offset 2000 give 1500 to 3500, so an item spanning 1400 to 1600 counts.
    int topOffset = offset - (int) Math.round((double) getHeight() * 0.5);
    int bottomOffset = offset + (int) Math.round((double) getHeight() * 1.5);

    for (ViewItem item : items) {
      if (item.isVisible() && item.extendsBelow(topOffset) && item.startsAbove(bottomOffset)) {
        visiblePositions.add(item.getPosition());
      }
    }

    return visiblePositions;
  }

  private void layoutItemView(View view, ViewLayoutGenerator.Rect rect, int scrollOffset) {
    if (rect != null) {
      int left = rect.getOrigin().getX();
      int right = rect.getBottomRight().getX();
      // Only y is shifted by the scroll offset; x is used as is.
      int top = rect.getOrigin().getY() - scrollOffset;
      int bottom = rect.getBottomRight().getY() - scrollOffset;

      // widthUsed is the screen width minus the rect width, so the child measures against roughly
      // the rect's width.
      measureChildWithMargins(view, SizesHelper.getScreenWidth() - rect.getBound().getWidth(), 0);
      layoutDecorated(view, left, top, right, bottom);
    }
  }

  @Override
  public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
    if (state.isPreLayout()) {
      return dy;
    }

    int before = scrollOffset;
    scrollByOffset(dy, recycler);

    // Returns the distance actually moved, which is smaller than dy at an edge.
    return scrollOffset - before;
  }

  @Override
  public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
  }

  @Override
  public boolean canScrollVertically() {
    return true;
  }

  public void scrollByOffset(int offset, RecyclerView.Recycler recycler) {

    ScrollDirection direction = (offset > 0) ? ScrollDirection.DOWN : ScrollDirection.UP;

    boolean reachedTop = scrollOffset == 0;
    // When content is shorter than the view the limit is negative, so this holds at 0 and downward
    // scrolling does nothing.
    boolean reachedBottom = scrollOffset >= contentHeight - getHeight();

    if (reachedTop && direction == ScrollDirection.UP || reachedBottom && direction == ScrollDirection.DOWN) {
      return;
    }

    if (direction == ScrollDirection.DOWN) {

      if (scrollOffset + offset >= contentHeight - getHeight()) {
        // Example: contentHeight 5000, height 1000, scrollOffset 3900 and offset 300 give offset
        // 100 and scrollOffset 4000.
        offset = contentHeight - getHeight() - scrollOffset;
        scrollOffset = (contentHeight - getHeight());
      } else {
        scrollOffset += offset;
      }

      super.offsetChildrenVertical(-offset);
      layoutVisibleItems(recycler, scrollOffset);
    } else if (direction == ScrollDirection.UP) {

      if (scrollOffset + offset <= 0) {
        // Example: scrollOffset 50 and offset -120 give offset -50 and scrollOffset 0.
        offset = -scrollOffset;
        scrollOffset = 0;
      } else {
        scrollOffset += offset;
      }

      super.offsetChildrenVertical(-offset);
      layoutVisibleItems(recycler, scrollOffset);
    } else {
      scrollOffset += offset;
      super.offsetChildrenVertical(-offset);
      layoutVisibleItems(recycler, scrollOffset);
    }
  }

  @Override
  public void onItemsChanged(RecyclerView recyclerView) {

    if (recyclerView.getAdapter() instanceof LayoutPackager) {
      resetRequested = ((LayoutPackager) recyclerView.getAdapter()).isRebuildRequired();
    }

    if (viewTypes != null) {
      // The layout is kept only when the count and every position's type match.
      if (viewTypes.size() == recyclerView.getAdapter().getItemCount()) {

        needsLayout = false;

        for (int i = 0; i < viewTypes.size(); i++) {
          // The Integer is unboxed against the int view type, so numbers are compared.
          if (viewTypes.get(i) != recyclerView.getAdapter().getItemViewType(i)) {
            needsLayout = true;
            break;
          }
        }

      } else {
        needsLayout = true;
      }

      if (needsLayout) {
        // On a change, views are removed, the adapter is refreshed and the type list is rebuilt
        // for the next layout.
        removeAllViews();

        viewTypes.clear();

        adapter = recyclerView.getAdapter();

        int count = adapter.getItemCount();

        for (int i = 0; i < count; ++i) {
          viewTypes.add(adapter.getItemViewType(i));
        }
      }
    }
  }

  public int findFirstVisiblePosition() {
    // Returns the first visible item in list order that contains scrollOffset, or 0 if none does.
    if (items != null) {
      for (ViewItem item : items) {
        if (item.isVisible() && item.containsY(scrollOffset)) {
          return item.getPosition();
        }
      }
    }

    return 0;
  }

  @Override
  public void scrollToPosition(int position) {
    // Applied at the onLayoutChildren that this requests.
    pendingScrollPosition = position;
    requestLayout();
  }

  @Override
  public int computeVerticalScrollOffset(RecyclerView.State state) {
    return this.scrollOffset;
  }

  @Override
  public int computeVerticalScrollRange(RecyclerView.State state) {
    return contentHeight;
  }

  public int getScrollOffset() {
    return scrollOffset;
  }

  public void setScrollOffset(int scrollOffset) {
    this.scrollOffset = scrollOffset;
  }

  public int getContentHeight() {
    return contentHeight;
  }

  public void setContentHeight(int contentHeight) {
    this.contentHeight = contentHeight;
  }

  public List<Integer> getViewTypes() {
    return viewTypes;
  }

  public void setViewTypes(List<Integer> viewTypes) {
    this.viewTypes = viewTypes;
  }

  public RecyclerView.Adapter getAdapter() {
    return adapter;
  }

  public void setAdapter(RecyclerView.Adapter adapter) {
    this.adapter = adapter;
  }

  public ViewLayoutGenerator getLayoutGenerator() {
    return layoutGenerator;
  }

  public void setLayoutGenerator(ViewLayoutGenerator layoutGenerator) {
    this.layoutGenerator = layoutGenerator;
  }

  public List<ViewItem> getItems() {
    return items;
  }

  public void setItems(List<ViewItem> items) {
    this.items = items;
  }

  public int getPendingScrollPosition() {
    return pendingScrollPosition;
  }

  public void setPendingScrollPosition(int pendingScrollPosition) {
    this.pendingScrollPosition = pendingScrollPosition;
  }

  public boolean isNeedsLayout() {
    return needsLayout;
  }

  public void setNeedsLayout(boolean needsLayout) {
    this.needsLayout = needsLayout;
  }

  public void releaseAdapter() {
    this.adapter = null;

    if (layoutGenerator != null) {
      layoutGenerator.setLayoutPackager(null);
    }
  }
}
