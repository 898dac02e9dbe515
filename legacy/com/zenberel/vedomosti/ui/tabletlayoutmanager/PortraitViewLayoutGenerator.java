/*
 * Portrait layout generator: it hands the recycler and packager to ViewLayoutGenerator's fields
 * and sets a three-column grid.
 */
package com.zenberel.vedomosti.ui.tabletlayoutmanager;

import android.support.v7.widget.RecyclerView;

public class PortraitViewLayoutGenerator extends ViewLayoutGenerator {

  public PortraitViewLayoutGenerator(RecyclerView.Recycler recycler, LayoutPackager packager) {
    this.recycler = recycler;
    this.layoutPackager = packager;
  }

  @Override
  public int getColumnCount() {
    return 3;
  }
}
