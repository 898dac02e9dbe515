/*
 * Looks up the title view by id and stores it in the holder's title field; reset drops the
 * reference again.
 */
package com.zenberel.vedomosti.ui.document.viewholders;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import ru.vedomosti.android.R;

public class AlsoInRubricViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final AlsoInRubricViewHolder target, Object source) {
    View view;
    // A layout without titleTextView makes findRequiredView throw instead of leaving title null.
    view = finder.findRequiredView(source, R.id.titleTextView, "field 'title'");
    target.title = (TextView) view;
  }

  public static void reset(AlsoInRubricViewHolder target) {
    target.title = null;
  }
}
