/*
 * Binds the avatar, name, job and body views of an ArticleQuoteViewHolder by id, and reset nulls
 * them. Each lookup is required and throws with the quoted description when missing. Name and job
 * come from the titleTextView and labelTextView ids.
 */
package com.zenberel.vedomosti.ui.document.viewholders;

import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenberel.vedomosti.ui.PlaceholderImageView;

import ru.vedomosti.android.R;

public class ArticleQuoteViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ArticleQuoteViewHolder target, Object source) {
    target.image = (PlaceholderImageView) finder.findRequiredView(source, R.id.placeholderImageView, "field 'placeholderImageView'");
    target.name = (TextView) finder.findRequiredView(source, R.id.titleTextView, "field 'nameTextView'");
    target.job = (TextView) finder.findRequiredView(source, R.id.labelTextView, "field 'jobTextView'");
    target.body = (TextView) finder.findRequiredView(source, R.id.bodyTextView, "field 'bodyTextView'");
  }

  public static void reset(ArticleQuoteViewHolder target) {
    target.image = null;
    target.name = null;
    target.job = null;
    target.body = null;
  }
}
