/*
 * An item's width request: FULL or HALF with count -1, or COUNT with a number of cell units.
 */
package com.zenberel.vedomosti.ui.tabletlayoutmanager;

public class Span {
  private int count;
  private SpanType spanType;

  public Span(SpanType spanType) {
    this(-1, spanType);
  }

  /**
   * A bare int always means COUNT.
   */
  public Span(int cellUnits) {
    this(cellUnits, SpanType.COUNT);
  }

  public Span(int count, SpanType spanType) {
    this.count = count;
    this.spanType = spanType;
  }

  public SpanType getSpanType() {
    return spanType;
  }

  public int getCount() {
    return count;
  }

  public enum SpanType {
    FULL,
    HALF,
    COUNT
  }
}
