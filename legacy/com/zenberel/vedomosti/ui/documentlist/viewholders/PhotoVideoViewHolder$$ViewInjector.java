/*
 * Fills the four view fields of a PhotoVideoViewHolder from a source object, one resource id per
 * field, and nulls them again in reset. inject must run before the holder reads those fields.
 */
package com.zenberel.vedomosti.ui.documentlist.viewholders;

import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenberel.vedomosti.ui.PlaceholderImageView;
import com.zenberel.vedomosti.ui.TitleSubtitleWrapTextView;

import ru.vedomosti.android.R;

public class PhotoVideoViewHolder$$ViewInjector {
  /**
   * Each result is cast to the field's declared type, so a view of another class under one of
   * these ids throws ClassCastException here.
   */
  public static void inject(ButterKnife.Finder finder, PhotoVideoViewHolder target, Object source) {
    target.placeholderImage = (PlaceholderImageView) finder.a(source, R.id.placeholderImageView, "field 'placeholderImageView'");
    target.rubricTitle = (TextView) finder.a(source, R.id.rubric_title);
    target.contentText = (TitleSubtitleWrapTextView) finder.a(source, R.id.content_text);
    target.dateText = (TextView) finder.a(source, R.id.dateTextView);
  }

  public static void reset(PhotoVideoViewHolder target) {
    target.placeholderImage = null;
    target.rubricTitle = null;
    target.contentText = null;
    target.dateText = null;
  }
}
