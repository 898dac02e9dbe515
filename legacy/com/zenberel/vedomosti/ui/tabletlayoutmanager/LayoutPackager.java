/*
 * Adapter-side contract that CustomLayoutManager casts to: per-position span and placement, plus
 * rebuild and remeasure flags.
 */
package com.zenberel.vedomosti.ui.tabletlayoutmanager;

public interface LayoutPackager {
  boolean isItemAbove(int position);

  boolean isItemBelow(int position);

  Span getSpan(int position);

  void setRebuilt(boolean rebuilt);

  boolean isRebuildRequired();

  boolean isFullWidth(int position);

  boolean shouldRemeasure(int itemId);
}
