/*
 * Assigns the tablet gallery holder's title, source, pager and page-indicator views to its fields,
 * and routes taps on the pager layout to imageClick. reset clears the four view fields.
 */
package com.zenberel.vedomosti.ui.document.viewholders.tablet;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenberel.utils.PageControl;
import com.zenberel.vedomosti.ui.multimedia.MultimediaViewPager;

import ru.vedomosti.android.R;

public class ArticleGalleryViewHolderTablet$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.zenberel.vedomosti.ui.document.viewholders.tablet.ArticleGalleryViewHolderTablet target, Object source) {
    View view;
    view = finder.a(source, R.id.titleTextView, "field 'titleTextView'");
    target.titleTextView = (TextView) view;
    view = finder.a(source, R.id.sourceTextView, "field 'sourceTextView'");
    target.sourceTextView = (TextView) view;
    view = finder.a(source, R.id.viewPager, "field 'viewPager'");
    target.viewPager = (MultimediaViewPager) view;
    view = finder.a(source, R.id.pageControl, "field 'pageControl'");
    target.pageControl = (PageControl) view;
    // The pager layout is looked up only to attach the click handler. No field holds it, so reset
    // has nothing to clear for it.
    view = finder.a(source, R.id.pagerLayout, "method 'imageClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.imageClick();
      }
    });
  }

  /**
   * The pager layout's click listener stays in place. Only the view fields become null.
   */
  public static void reset(com.zenberel.vedomosti.ui.document.viewholders.tablet.ArticleGalleryViewHolderTablet target) {
    target.titleTextView = null;
    target.sourceTextView = null;
    target.viewPager = null;
    target.pageControl = null;
  }
}
