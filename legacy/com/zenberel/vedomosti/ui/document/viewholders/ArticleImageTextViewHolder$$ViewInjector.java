/*
 * Binds the title, body and image views of an ArticleImageTextViewHolder from its item view by id,
 * and reset clears them again. Each lookup is required: findRequiredView throws when the id is
 * absent and uses the quoted field name in its message.
 */
package com.zenberel.vedomosti.ui.document.viewholders;

import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenberel.utils.ui.TextViewPlus;
import com.zenberel.vedomosti.ui.PlaceholderImageView;

import ru.vedomosti.android.R;

public class ArticleImageTextViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ArticleImageTextViewHolder target, Object source) {
    target.title = (TextView) finder.findRequiredView(source, R.id.titleTextView, "field 'title'");
    target.body = (TextViewPlus) finder.findRequiredView(source, R.id.bodyTextView, "field 'body'");
    target.image = (PlaceholderImageView) finder.findRequiredView(source, R.id.placeholderImageView, "field 'placeholderImageView'");
  }

  public static void reset(ArticleImageTextViewHolder target) {
    target.title = null;
    target.body = null;
    target.image = null;
  }
}
