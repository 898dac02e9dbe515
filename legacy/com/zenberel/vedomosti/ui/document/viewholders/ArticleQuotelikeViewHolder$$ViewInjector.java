/*
 * Binds the views of an ArticleQuotelikeViewHolder. The ArticleHeaderViewHolder injector first
 * fills the inherited fields, then image and author are looked up as required views. The title,
 * marker, comment button container and comment count use findOptionalView, so they stay null in
 * layouts without those ids. reset clears the same fields, inherited ones first.
 */
package com.zenberel.vedomosti.ui.document.viewholders;

import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenberel.vedomosti.ui.PlaceholderImageView;

import ru.vedomosti.android.R;

public class ArticleQuotelikeViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ArticleQuotelikeViewHolder target, Object source) {
    ArticleHeaderViewHolder$$ViewInjector.inject(finder, target, source);
    target.image = (PlaceholderImageView) finder.findRequiredView(source, R.id.image, "field 'image'");
    target.author = (TextView) finder.findRequiredView(source, R.id.author, "field 'author'");
    target.contentTitle = (TextView) finder.findOptionalView(source, R.id.content_title);
    target.markerTitle = (TextView) finder.findOptionalView(source, R.id.marker_title);
    target.commentButtonContainer = finder.findOptionalView(source, R.id.comment_button_cont);
    target.commentCountView = (TextView) finder.findOptionalView(source, R.id.commentCount);
  }

  public static void reset(ArticleQuotelikeViewHolder target) {
    ArticleHeaderViewHolder$$ViewInjector.reset(target);
    target.image = null;
    target.author = null;
    target.contentTitle = null;
    target.markerTitle = null;
    target.commentButtonContainer = null;
    target.commentCountView = null;
  }
}
