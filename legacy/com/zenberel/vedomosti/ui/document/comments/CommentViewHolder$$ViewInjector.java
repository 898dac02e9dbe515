/*
 * Wires the comment row's views to its holder, and clears them on reset. The menu button gets
 * butterknife's debouncing click listener, which forwards to onMenuClicked and ignores clicks that
 * follow too quickly after a handled one.
 */
package com.zenberel.vedomosti.ui.document.comments;

import android.view.View;

import butterknife.ButterKnife;

import ru.vedomosti.android.R;

public class CommentViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.zenberel.vedomosti.ui.document.comments.CommentViewHolder target, Object source) {
    target.commentDivider = finder.a(source, R.id.commentDivider, "field 'commentDivider'");
    target.avatarImageView = (com.zenberel.vedomosti.ui.PlaceholderImageView) finder.a(source, R.id.avatarImageView, "field 'avatarImageView'");
    target.nameTextView = (android.widget.TextView) finder.a(source, R.id.nameTextView, "field 'nameTextView'");
    target.bodyTextView = (android.widget.TextView) finder.a(source, R.id.bodyTextView, "field 'bodyTextView'");
    target.dateTextView = (android.widget.TextView) finder.a(source, R.id.dateTextView, "field 'dateTextView'");
    target.ratingTextView = (android.widget.TextView) finder.a(source, R.id.ratingTextView, "field 'ratingTextView'");
    View view;
    view = finder.a(source, R.id.menuButton, "field 'menuButton' and method 'onMenuClicked'");
    target.menuButton = view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.onMenuClicked();
        }
      });
    // The holder's constructor treats swipeLayout as possibly absent. It configures the layout
    // with rightBottomView only when the field is set.
    target.swipeLayout = (com.daimajia.swipe.SwipeLayout) finder.a(source, R.id.swipe_layout);
    target.rightBottomView = finder.a(source, R.id.right_bottom_view);
  }

  /**
   * Reset nulls every field that inject set. The click listener is not removed from the menu
   * button view itself.
   */
  public static void reset(com.zenberel.vedomosti.ui.document.comments.CommentViewHolder target) {
    target.commentDivider = null;
    target.avatarImageView = null;
    target.nameTextView = null;
    target.bodyTextView = null;
    target.dateTextView = null;
    target.ratingTextView = null;
    target.menuButton = null;
    target.swipeLayout = null;
    target.rightBottomView = null;
  }
}
