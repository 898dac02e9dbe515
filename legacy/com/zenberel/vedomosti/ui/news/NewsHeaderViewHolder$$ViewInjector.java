/*
 * Binds NewsHeaderViewHolder's four text views by id. Title and date must exist, so a layout
 * without them fails at lookup. Author and source are optional and become null when absent. reset
 * clears all four references.
 */
package com.zenberel.vedomosti.ui.news;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import ru.vedomosti.android.R;

public class NewsHeaderViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final NewsHeaderViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titleTextView, "field 'title'");
    target.titleView = (TextView) view;
    view = finder.findOptionalView(source, R.id.authorTextView);
    target.authorView = (TextView) view;
    view = finder.findRequiredView(source, R.id.dateTextView, "field 'date'");
    target.dateView = (TextView) view;
    view = finder.findOptionalView(source, R.id.sourceTextView);
    target.sourceView = (TextView) view;
  }

  public static void reset(NewsHeaderViewHolder target) {
    target.titleView = null;
    target.authorView = null;
    target.dateView = null;
    target.sourceView = null;
  }
}
