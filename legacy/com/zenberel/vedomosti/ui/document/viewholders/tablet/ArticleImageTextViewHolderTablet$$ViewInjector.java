/*
 * Assigns the tablet image-with-text holder's title, body, body layout and placeholder image to
 * its fields, with no click handlers. reset clears all four.
 */
package com.zenberel.vedomosti.ui.document.viewholders.tablet;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenberel.utils.ui.TextViewPlus;
import com.zenberel.vedomosti.ui.PlaceholderImageView;

import ru.vedomosti.android.R;

public class ArticleImageTextViewHolderTablet$$ViewInjector {
  /**
   * The casts fix the types the holder relies on: the body is a TextViewPlus and the body
   * container a LinearLayout.
   */
  public static void inject(ButterKnife.Finder finder, com.zenberel.vedomosti.ui.document.viewholders.tablet.ArticleImageTextViewHolderTablet target, Object source) {
    View view;
    view = finder.a(source, R.id.titleTextView, "field 'title'");
    target.title = (TextView) view;
    view = finder.a(source, R.id.bodyTextView, "field 'body'");
    target.body = (TextViewPlus) view;
    view = finder.a(source, R.id.bodyLayout, "field 'bodyLayout'");
    target.bodyLayout = (LinearLayout) view;
    view = finder.a(source, R.id.placeholderImageView, "field 'placeholderImageView'");
    target.placeholderImageView = (PlaceholderImageView) view;
  }

  /**
   * Called to drop the view references once the holder's views are no longer used.
   */
  public static void reset(com.zenberel.vedomosti.ui.document.viewholders.tablet.ArticleImageTextViewHolderTablet target) {
    target.title = null;
    target.body = null;
    target.bodyLayout = null;
    target.placeholderImageView = null;
  }
}
