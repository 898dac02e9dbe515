/*
 * Binds NewsViewHolder's date and title text views by id, both optional. The same holder wraps
 * date cells, document cells and bare divider views, so any absent view stays null. reset clears
 * both.
 */
package com.zenberel.vedomosti.ui.news;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import ru.vedomosti.android.R;

public class NewsViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final NewsViewHolder target, Object source) {
    View view;
    view = finder.findOptionalView(source, R.id.dateTextView);
    target.dateView = (TextView) view;
    view = finder.findOptionalView(source, R.id.titleTextView);
    target.titleView = (TextView) view;
  }

  public static void reset(NewsViewHolder target) {
    target.dateView = null;
    target.titleView = null;
  }
}
