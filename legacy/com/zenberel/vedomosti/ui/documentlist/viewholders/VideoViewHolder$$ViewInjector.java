/*
 * Fills VideoViewHolder's views by first running GalleryViewHolder's injector for the inherited
 * fields, then assigning four more from its own ids. reset mirrors this order, clearing the
 * inherited fields before its own.
 */
package com.zenberel.vedomosti.ui.documentlist.viewholders;

import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenberel.vedomosti.ui.PlaceholderImageView;
import com.zenberel.vedomosti.ui.TitleSubtitleWrapTextView;

import ru.vedomosti.android.R;

public class VideoViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, VideoViewHolder target, Object source) {
    GalleryViewHolder$$ViewInjector.inject(finder, target, source);

    target.placeholderImage = (PlaceholderImageView) finder.a(source, R.id.placeholderImageView, "field 'placeholderImageView'");
    target.contentTitle2 = (TextView) finder.a(source, R.id.content_title);
    // markerTitle2 is read from the rubric_title id, not from marker_title.
    target.markerTitle2 = (TextView) finder.a(source, R.id.rubric_title, "field 'markerTitle'");
    target.contentText2 = (TitleSubtitleWrapTextView) finder.a(source, R.id.content_text);
  }

  public static void reset(VideoViewHolder target) {
    GalleryViewHolder$$ViewInjector.reset(target);

    target.placeholderImage = null;
    target.contentTitle2 = null;
    target.markerTitle2 = null;
    target.contentText2 = null;
  }
}
