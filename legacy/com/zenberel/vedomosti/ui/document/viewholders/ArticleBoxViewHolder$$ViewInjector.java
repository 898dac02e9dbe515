/*
 * Looks up four views of an ArticleBoxViewHolder by id and nulls them on reset. The quoted strings
 * are only labels for error messages, and some differ from the field they fill: titleTextView
 * fills nameTextView and labelTextView fills jobTextView.
 */
package com.zenberel.vedomosti.ui.document.viewholders;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenberel.vedomosti.ui.PlaceholderImageView;

import ru.vedomosti.android.R;

public class ArticleBoxViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ArticleBoxViewHolder target, Object source) {
    View view;
    // Each lookup is required, so an id missing from the layout makes inject throw.
    view = finder.findRequiredView(source, R.id.placeholderImageView, "field 'placeholderImageView'");
    target.imageView = (PlaceholderImageView) view;
    view = finder.findRequiredView(source, R.id.titleTextView, "field 'nameTextView'");
    target.nameTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.labelTextView, "field 'jobTextView'");
    target.jobTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.bodyTextView, "field 'bodyTextView'");
    target.bodyTextView = (TextView) view;
  }

  public static void reset(ArticleBoxViewHolder target) {
    target.imageView = null;
    target.nameTextView = null;
    target.jobTextView = null;
    target.bodyTextView = null;
  }
}
