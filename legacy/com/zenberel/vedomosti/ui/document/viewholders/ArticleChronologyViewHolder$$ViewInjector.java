/*
 * Looks up the image, title and label views of an ArticleChronologyViewHolder by id; reset sets
 * all three back to null.
 */
package com.zenberel.vedomosti.ui.document.viewholders;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenberel.vedomosti.ui.PlaceholderImageView;

import ru.vedomosti.android.R;

public class ArticleChronologyViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ArticleChronologyViewHolder target, Object source) {
    View view;
    // These lookups are required, so a layout missing any of the ids makes inject throw rather
    // than leave a field null.
    view = finder.findRequiredView(source, R.id.placeholderImageView, "field 'placeholderImageView'");
    target.imageView = (PlaceholderImageView) view;
    view = finder.findRequiredView(source, R.id.titleTextView, "field 'titleTextView'");
    target.titleTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.labelTextView, "field 'labelTextView'");
    target.labelTextView = (TextView) view;
  }

  public static void reset(ArticleChronologyViewHolder target) {
    target.imageView = null;
    target.titleTextView = null;
    target.labelTextView = null;
  }
}
