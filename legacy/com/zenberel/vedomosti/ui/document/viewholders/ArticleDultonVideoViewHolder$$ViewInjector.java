/*
 * Looks up the preview image of an ArticleDultonVideoViewHolder by the placeholderImageView id,
 * throwing if it is missing, and nulls it on reset.
 */
package com.zenberel.vedomosti.ui.document.viewholders;

import android.view.View;

import butterknife.ButterKnife;

import com.zenberel.vedomosti.ui.PlaceholderImageView;

import ru.vedomosti.android.R;

public class ArticleDultonVideoViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ArticleDultonVideoViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.placeholderImageView, "field 'placeholderImageView'");
    target.imageView = (PlaceholderImageView) view;
  }

  public static void reset(ArticleDultonVideoViewHolder target) {
    target.imageView = null;
  }
}
