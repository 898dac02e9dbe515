/*
 * Binds the three extra views of the comment article header to its holder, and clears them again.
 * Both inject and reset call the parent header injector first, so the inherited fields are set or
 * cleared in the same pass as these.
 */
package com.zenberel.vedomosti.ui.document.comments;

import butterknife.ButterKnife;

import com.zenberel.vedomosti.ui.document.viewholders.ArticleHeaderViewHolder$$ViewInjector;

import ru.vedomosti.android.R;

public class CommentArticleHeaderViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.zenberel.vedomosti.ui.document.comments.CommentArticleHeaderViewHolder target, Object source) {
    ArticleHeaderViewHolder$$ViewInjector.inject(finder, target, source);
    target.commentsCountTextView = (android.widget.TextView) finder.a(source, R.id.commentsCountTextView, "field 'commentsCountTextView'");
    target.placeholderImageView = (com.zenberel.vedomosti.ui.PlaceholderImageView) finder.a(source, R.id.placeholderImageView, "field 'placeholderImageView'");
    target.commentsCountLabelTextView = (android.widget.TextView) finder.a(source, R.id.commentsCountLabelTextView, "field 'commentsCountLabel'");
  }

  public static void reset(com.zenberel.vedomosti.ui.document.comments.CommentArticleHeaderViewHolder target) {
    // Reset follows the same order as inject: parent fields first, then these three. The holder
    // then keeps no view references.
    ArticleHeaderViewHolder$$ViewInjector.reset(target);
    target.commentsCountTextView = null;
    target.placeholderImageView = null;
    target.commentsCountLabelTextView = null;
  }
}
