/*
 * Looks up the pager, page indicator, caption and source views of an ArticleGalleryViewHolder;
 * reset nulls all four.
 */
package com.zenberel.vedomosti.ui.document.viewholders;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenberel.utils.PageControl;

import ru.vedomosti.android.R;

public class ArticleGalleryViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ArticleGalleryViewHolder target, Object source) {
    View view;
    // Every lookup is required, so a missing id makes inject throw. The views must also be a
    // ViewPager and a PageControl, or the casts fail.
    view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
    target.viewPager = (ViewPager) view;
    view = finder.findRequiredView(source, R.id.pageControl, "field 'pageControl'");
    target.pageControl = (PageControl) view;
    view = finder.findRequiredView(source, R.id.titleTextView, "field 'titleTextView'");
    target.titleTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.sourceTextView, "field 'sourceTextView'");
    target.sourceTextView = (TextView) view;
  }

  public static void reset(ArticleGalleryViewHolder target) {
    target.viewPager = null;
    target.pageControl = null;
    target.titleTextView = null;
    target.sourceTextView = null;
  }
}
