/*
 * Binds the title and expandable body views of an ArticleTextBoxViewHolder by id, and reset nulls
 * them; both lookups throw when the id is missing. The body is kept as a plain View, which the
 * holder casts.
 */
package com.zenberel.vedomosti.ui.document.viewholders;

import android.widget.TextView;

import butterknife.ButterKnife;

import ru.vedomosti.android.R;

public class ArticleTextBoxViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ArticleTextBoxViewHolder target, Object source) {
    target.title = (TextView) finder.findRequiredView(source, R.id.titleTextView, "field 'textView'");
    target.expandableTextView = finder.findRequiredView(source, R.id.expand_text_view, "field 'expandableTextView'");
  }

  public static void reset(ArticleTextBoxViewHolder target) {
    target.title = null;
    target.expandableTextView = null;
  }
}
