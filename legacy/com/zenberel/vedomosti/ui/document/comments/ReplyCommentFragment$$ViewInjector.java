/*
 * Binds ReplyCommentFragment's text field and add-comment button from the source, routes button
 * clicks to submitComment, and reset nulls both fields.
 */
package com.zenberel.vedomosti.ui.document.comments;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import ru.vedomosti.android.R;

public class ReplyCommentFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.zenberel.vedomosti.ui.document.comments.ReplyCommentFragment target, Object source) {
    View view;
    // findRequiredView takes a description that names the field for its missing-view error.
    view = finder.findRequiredView(source, R.id.commentEditText, "field 'commentEditText'");
    target.commentEditText = (EditText) view;
    view = finder.findRequiredView(source, R.id.addCommentButton, "field 'addCommentButton' and method 'addCommentButtonClicked'");
    target.addCommentButton = view;
    // DebouncingOnClickListener drops repeat clicks that arrive in quick succession.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clickedView
        ) {
          target.submitComment();
        }
      });
  }

  public static void reset(com.zenberel.vedomosti.ui.document.comments.ReplyCommentFragment target) {
    target.commentEditText = null;
    target.addCommentButton = null;
  }
}
