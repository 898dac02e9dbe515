/*
 * Binds the image, title and source views of an ArticleImageViewHolder by id and wires image taps
 * to openFullscreen; reset nulls the three fields. Every lookup is required and throws with the
 * quoted description when the id is missing.
 */
package com.zenberel.vedomosti.ui.document.viewholders;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenberel.vedomosti.ui.PlaceholderImageView;

import ru.vedomosti.android.R;

public class ArticleImageViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ArticleImageViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.placeholderImageView, "field 'placeholderImageView' and method 'onImageViewClicked'");
    target.imageView = (PlaceholderImageView) view;
    // DebouncingOnClickListener filters out rapid repeated taps before it calls openFullscreen.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.openFullscreen();
        }
      });
    target.title = (TextView) finder.findRequiredView(source, R.id.titleTextView, "field 'titleTextView'");
    target.source = (TextView) finder.findRequiredView(source, R.id.sourceTextView, "field 'sourceTextView'");
  }

  public static void reset(ArticleImageViewHolder target) {
    target.imageView = null;
    target.title = null;
    target.source = null;
  }
}
