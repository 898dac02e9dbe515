/*
 * Row in a grid with a fixed span capacity. canFit compares the units left against an item's span,
 * and alignItems gives every item the tallest height so the row ends evenly.
 */
package com.zenberel.vedomosti.ui.tabletlayoutmanager;

import com.zenberel.utils.Log;

import java.util.ArrayList;
import java.util.List;

public class ViewRow {
  private List<ViewItem> items = new ArrayList<>();
  private int capacity;
  private boolean open = true;
  private boolean fullRow;
  private int rowIndex;

  /**
   * ViewBlock.addRow passes the column count as capacity.
   */
  public ViewRow(int capacity, boolean fullRow) {
    this.capacity = capacity;
    this.fullRow = fullRow;
  }

  public boolean canFit(ViewItem item) {
    // Example: capacity 3 holding spans 1 and 1 leaves 1, so a span-2 item does not fit.
    return getRemainingSpan() >= item.getSpan();
  }

  public void addItem(ViewItem item) {
    items.add(item);
  }

  public List<ViewItem> getItems() {
    return items;
  }

  public int getCapacity() {
    return capacity;
  }

  private int getRemainingSpan() {
    int remainingSpan = capacity - getUsedSpan();

    // A negative remainder is logged and still returned, so canFit answers false.
    if (remainingSpan < 0) {
      Log.e("ViewRow", "Used span cannot be bigger than available!");
    }

    return remainingSpan;
  }

  private int getUsedSpan() {
    int usedSpan = 0;

    for (ViewItem item : items) {
      usedSpan += item.getSpan();
    }

    return usedSpan;
  }

  public boolean isOpen() {
    return open;
  }

  public void alignItems() {
    // Reads the tallest height first, then sets each rect's height to it.
    int maxHeight = getMaxHeight();

    for (ViewItem item : items) {
      item.getRect().setHeight(maxHeight);
    }
  }

  public int getMaxBottom() {
    // An empty row yields 0, as does getMaxHeight.
    int maxValue = 0;

    for (ViewItem item : items) {
      maxValue = item.getRect().getBottomRight().getY() > maxValue ? item.getRect().getBottomRight().getY() : maxValue;
    }

    return maxValue;
  }

  public int getMaxHeight() {
    int maxValue = 0;

    for (ViewItem item : items) {
      maxValue = item.getRect().getBound().getHeight() > maxValue ? item.getRect().getBound().getHeight() : maxValue;
    }

    return maxValue;
  }

  public int getRowIndex() {
    return rowIndex;
  }

  public void setRowIndex(int rowIndex) {
    this.rowIndex = rowIndex;
  }

  public boolean isFullRow() {
    return fullRow;
  }
}
