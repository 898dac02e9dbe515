/*
 * Binds the comments screen's list, input field, buttons and refresh layout to the fragment, and
 * clears them on reset. The add-comment button and the locked container each get a debouncing
 * click listener: the first calls postComment, the second calls showLockedMessage.
 */
package com.zenberel.vedomosti.ui.document.comments;

import android.view.View;

import butterknife.ButterKnife;

import ru.vedomosti.android.R;

public class CommentsFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.zenberel.vedomosti.ui.document.comments.CommentsFragment target, Object source) {
    target.recyclerView = (android.support.v7.widget.RecyclerView) finder.a(source, R.id.recyclerView, "field 'recyclerView'");
    target.commentEditText = (android.widget.EditText) finder.a(source, R.id.commentEditText, "field 'commentEditText'");
    View view;
    view = finder.a(source, R.id.addCommentButton, "field 'addCommentButton' and method 'addCommentButtonClicked'");
    target.addCommentButton = view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.postComment();
        }
      });
    // No listener is set here. The fragment reads this view's on-screen rect to keep the vote
    // popup above the input area.
    target.editTextContainer = finder.a(source, R.id.editTextContainer, "field 'editTextContainer'");
    view = finder.a(source, R.id.commentLockedContainer, "field 'commentLockedContainer' and method 'commentLockedContainerClicked'");
    target.commentLockedContainer = view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.showLockedMessage();
        }
      });
    target.swipeRefreshLayout = (android.support.v4.widget.SwipeRefreshLayout) finder.a(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
  }

  /**
   * Reset nulls the six fields. The click listeners stay on the views themselves.
   */
  public static void reset(com.zenberel.vedomosti.ui.document.comments.CommentsFragment target) {
    target.recyclerView = null;
    target.commentEditText = null;
    target.addCommentButton = null;
    target.editTextContainer = null;
    target.commentLockedContainer = null;
    target.swipeRefreshLayout = null;
  }
}
