/*
 * inject assigns the view the finder returns for R.id.recyclerView, cast to RecyclerView, to the
 * fragment's field, and reset sets that field back to null.
 */
package com.zenberel.vedomosti.ui;

import android.support.v7.widget.RecyclerView;

import butterknife.ButterKnife;

import ru.vedomosti.android.R;

public class ListUpdatableFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.zenberel.vedomosti.ui.ListUpdatableFragment target, Object source) {
    target.recyclerView = (RecyclerView) finder.a(source, R.id.recyclerView, "field 'recyclerView'");
  }

  public static void reset(com.zenberel.vedomosti.ui.ListUpdatableFragment target) {
    target.recyclerView = null;
  }
}
