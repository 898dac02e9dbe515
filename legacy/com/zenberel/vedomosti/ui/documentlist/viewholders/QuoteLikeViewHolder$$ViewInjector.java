/*
 * Fills the five view fields of a QuoteLikeViewHolder from a source object, one resource id per
 * field, casting each result to the field's type; reset nulls the same five fields.
 */
package com.zenberel.vedomosti.ui.documentlist.viewholders;

import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenberel.vedomosti.ui.PlaceholderImageView;

import ru.vedomosti.android.R;

public class QuoteLikeViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, QuoteLikeViewHolder target, Object source) {
    target.image = (PlaceholderImageView) finder.a(source, R.id.image, "field 'image'");
    target.markerTitle = (TextView) finder.a(source, R.id.marker_title);
    target.author = (TextView) finder.a(source, R.id.author);
    target.contentTitle = (TextView) finder.a(source, R.id.content_title);
    target.contentText = (TextView) finder.a(source, R.id.content_text);
  }

  /**
   * Clears every field inject assigned, so the holder no longer refers to the source's views.
   */
  public static void reset(QuoteLikeViewHolder target) {
    target.image = null;
    target.markerTitle = null;
    target.author = null;
    target.contentTitle = null;
    target.contentText = null;
  }
}
