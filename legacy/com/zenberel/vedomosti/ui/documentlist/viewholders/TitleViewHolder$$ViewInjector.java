/*
 * Assigns TitleViewHolder's title text view and link arrow view from a source object in inject and
 * nulls both in reset.
 */
package com.zenberel.vedomosti.ui.documentlist.viewholders;

import android.widget.TextView;

import butterknife.ButterKnife;

import ru.vedomosti.android.R;

public class TitleViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, TitleViewHolder target, Object source) {
    target.titleText = (TextView) finder.a(source, R.id.marker_title, "field 'title'");
    // The arrow field is a plain View, so its result is not cast.
    target.linkArrow = finder.a(source, R.id.link_arrow_jump);
  }

  public static void reset(TitleViewHolder target) {
    target.titleText = null;
    target.linkArrow = null;
  }
}
