/*
 * Looks up the comments button and count view of an ArticleCommentsCountViewHolder and routes the
 * button's clicks to onCommentsClicked.
 */
package com.zenberel.vedomosti.ui.document.viewholders;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import ru.vedomosti.android.R;

public class ArticleCommentsCountViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ArticleCommentsCountViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.commentsButton, "field 'commentsButton' and method 'commentsButtonClicked'");
    target.commentsButton = view;
    // The debouncing listener forwards button clicks to the holder. reset clears the fields but
    // leaves this listener on the view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onCommentsClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.commentsCountTextView, "field 'commentsCountTextView'");
    target.commentsCountTextView = (TextView) view;
  }

  public static void reset(ArticleCommentsCountViewHolder target) {
    target.commentsButton = null;
    target.commentsCountTextView = null;
  }
}
