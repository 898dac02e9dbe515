/*
 * Binds the article header's views: first the inherited news-header fields through
 * NewsHeaderViewHolder's injector, then the article's own. reset clears them in the same order.
 */
package com.zenberel.vedomosti.ui.document.viewholders;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenberel.vedomosti.ui.news.NewsHeaderViewHolder$$ViewInjector;

import ru.vedomosti.android.R;

public class ArticleHeaderViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ArticleHeaderViewHolder target, Object source) {
    // Runs first, so the fields declared in NewsHeaderViewHolder are filled before this class's
    // own.
    NewsHeaderViewHolder$$ViewInjector.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.subtitleTextView, "field 'subtitleTextView'");
    target.subtitleTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.subrubricTitleTextView, "field 'subrubricTitleTextView'");
    target.subrubricTitleTextView = (TextView) view;
    // The editors icon, comment icon container and comment count are optional. Layouts without
    // them leave these fields null, which is why the holder checks them before use.
    view = finder.findOptionalView(source, R.id.from_editors);
    target.fromEditorsIcon = view;
    view = finder.findOptionalView(source, R.id.comment_icn_container);
    target.commentIconContainer = view;
    view = finder.findOptionalView(source, R.id.commentCount);
    target.commentCountTextView = (TextView) view;
  }

  public static void reset(ArticleHeaderViewHolder target) {
    NewsHeaderViewHolder$$ViewInjector.reset(target);

    target.subtitleTextView = null;
    target.subrubricTitleTextView = null;
    target.fromEditorsIcon = null;
    target.commentIconContainer = null;
    target.commentCountTextView = null;
  }
}
