/*
 * Wires the six views of a StoryViewHolder: inject takes what the finder returns from source for
 * each of six ids and casts it to the field's widget type, a wrong type failing with
 * ClassCastException. reset nulls the same six fields, so the holder no longer keeps those views.
 */
package com.zenberel.vedomosti.ui.story.viewholders;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import ru.vedomosti.android.R;

public class StoryViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final StoryViewHolder target, Object source) {
    target.rootView = (RelativeLayout) finder.a(source, R.id.rootView);
    target.imageView = (ImageView) finder.a(source, R.id.imageView);
    target.documentContainer = (LinearLayout) finder.a(source, R.id.documentContainer);
    target.titleTextView = (TextView) finder.a(source, R.id.titleTextView);
    target.subtitleTextView = (TextView) finder.a(source, R.id.subtitleTextView);
    target.rubricTitleTextView = (TextView) finder.a(source, R.id.rubricTitleTextView);
  }

  /**
   * Clears every field that inject set, in the same order.
   */
  public static void reset(StoryViewHolder target) {
    target.rootView = null;
    target.imageView = null;
    target.documentContainer = null;
    target.titleTextView = null;
    target.subtitleTextView = null;
    target.rubricTitleTextView = null;
  }
}
