/*
 * Binds NewsInsetImageViewHolder's placeholder image, title and origin views by id. All three are
 * required, so a layout missing any of them fails at lookup with the field named in the message.
 * reset drops the three references.
 */
package com.zenberel.vedomosti.ui.news;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenberel.vedomosti.ui.PlaceholderImageView;

import ru.vedomosti.android.R;

public class NewsInsetImageViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final NewsInsetImageViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.placeholderImageView, "field 'imageView'");
    target.imageView = (PlaceholderImageView) view;
    view = finder.findRequiredView(source, R.id.titleTextView, "field 'title'");
    target.titleView = (TextView) view;
    view = finder.findRequiredView(source, R.id.originTextView, "field 'origin'");
    target.originView = (TextView) view;
  }

  public static void reset(NewsInsetImageViewHolder target) {
    target.imageView = null;
    target.titleView = null;
    target.originView = null;
  }
}
