/*
 * Groups rows and their items for a run starting at an adapter position; its origin and height are
 * derived from the rows.
 */
package com.zenberel.vedomosti.ui.tabletlayoutmanager;

import java.util.ArrayList;
import java.util.List;

public class ViewBlock {

  private List<ViewRow> rows = new ArrayList<>();

  private List<ViewItem> items = new ArrayList<>();

  private int startPosition;

  public ViewBlock(int startPosition) {
    this.startPosition = startPosition;
  }

  public ViewRow addRow(int columnCount, boolean isFullRow) {
    ViewRow row = new ViewRow(columnCount, isFullRow);

    rows.add(row);

    return row;
  }

  public List<ViewRow> getRows() {
    return rows;
  }

  public List<ViewItem> getItems() {
    return items;
  }

  public void addItem(ViewItem item) {
    items.add(item);
  }

  public ViewLayoutGenerator.Point getOrigin() {
    // Origin of the first row's first item; throws if there are no rows or that row is empty.
    return rows.get(0).getItems().get(0).getRect().getOrigin();
  }

  public int getHeight() {
    int height = 0;

    // Sum of each row's tallest item: rows of 200 and 300 give 500.
    for (ViewRow row : rows) {
      height += row.getMaxHeight();
    }

    return height;
  }

  public int getFirstRowIndex() {
    return rows.get(0).getRowIndex();
  }

}
