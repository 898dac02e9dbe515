/*
 * Landscape layout generator: it hands the recycler and packager to ViewLayoutGenerator's fields
 * and sets a four-column grid.
 */
package com.zenberel.vedomosti.ui.tabletlayoutmanager;

import android.support.v7.widget.RecyclerView;

public class LandscapeViewLayoutGenerator extends ViewLayoutGenerator {
  public LandscapeViewLayoutGenerator(RecyclerView.Recycler recycler, LayoutPackager packager) {
    this.recycler = recycler;
    this.layoutPackager = packager;
  }

  @Override
  public int getColumnCount() {
    return 4;
  }
}
