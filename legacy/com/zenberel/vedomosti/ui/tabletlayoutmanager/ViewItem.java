/*
 * Layout cell for one adapter position: span in cell units, a full-width flag, an id for remeasure
 * checks, and a content-coordinate rectangle that the layout manager shifts, resizes and tests.
 */
package com.zenberel.vedomosti.ui.tabletlayoutmanager;

public class ViewItem {
  private int span;
  private int position;
  private int itemId;
  private boolean fullWidth;
  private ViewLayoutGenerator.Rect rect;
  private boolean visible = true;

  /**
   * Argument order is id, span, position, flag.
   */
  public ViewItem(int itemId, int cellUnits, int position, boolean fullWidth) {
    this.span = cellUnits;
    this.itemId = itemId;
    this.position = position;
    this.fullWidth = fullWidth;
  }

  public int getSpan() {
    return span;
  }

  public int getPosition() {
    return position;
  }

  public boolean isFullWidth() {
    return fullWidth;
  }

  public void setRect(ViewLayoutGenerator.Rect rect) {
    this.rect = rect;
  }

  public void applyBound(ViewLayoutGenerator.Bound bound) {
    this.rect.setBound(bound);
  }

  public ViewLayoutGenerator.Rect getRect() {
    return rect;
  }

  /**
   * Inclusive: a rect ending at 1500 still extends below 1500.
   */
  public boolean extendsBelow(int value) {
    return rect.getBottomRight().getY() >= value;
  }

  public boolean startsAbove(int value) {
    return rect.getOrigin().getY() <= value;
  }

  /**
   * Inclusive at both ends, so a y on a shared edge matches both items.
   */
  public boolean containsY(int y) {
    return rect.getOrigin().getY() <= y && y <= rect.getBottomRight().getY();
  }

  public void moveBy(int value) {
    // Shifts y only; a null rect is skipped.
    if (rect != null) {
      rect.setOrigin(new ViewLayoutGenerator.Point(rect.getOrigin().getX(), rect.getOrigin().getY() + value));
    }
  }

  public boolean isVisible() {
    return visible;
  }

  public void setVisible(boolean visible) {
    this.visible = visible;
  }

  public int getItemId() {
    return itemId;
  }
}
