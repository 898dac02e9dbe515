/*
 * Assigns the tablet image holder's image, title and source views to its fields, and makes a tap
 * on the image call onImageViewClicked. reset clears the three fields.
 */
package com.zenberel.vedomosti.ui.document.viewholders.tablet;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import ru.vedomosti.android.R;

public class ArticleImageViewHolderTablet$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.zenberel.vedomosti.ui.document.viewholders.tablet.ArticleImageViewHolderTablet target, Object source) {
    View view;
    // A single view serves as both the imageView field and the click source for
    // onImageViewClicked.
    view = finder.a(source, R.id.placeholderImageView, "field 'imageView' and method 'onImageViewClicked'");
    target.imageView = (ImageView) view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onImageViewClicked();
      }
    });
    view = finder.a(source, R.id.titleTextView, "field 'titleTextView'");
    target.titleTextView = (TextView) view;
    view = finder.a(source, R.id.sourceTextView, "field 'sourceTextView'");
    target.sourceTextView = (TextView) view;
  }

  /**
   * The image's click listener stays attached. Only the references are cleared.
   */
  public static void reset(com.zenberel.vedomosti.ui.document.viewholders.tablet.ArticleImageViewHolderTablet target) {
    target.imageView = null;
    target.titleTextView = null;
    target.sourceTextView = null;
  }
}
