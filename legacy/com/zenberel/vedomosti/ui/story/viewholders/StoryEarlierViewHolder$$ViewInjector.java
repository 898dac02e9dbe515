/*
 * Binds and clears the title view of a StoryEarlierViewHolder: inject casts what the finder
 * returns for R.id.titleTextView from source to TextView and stores it in titleTextView, and reset
 * sets that field back to null.
 */
package com.zenberel.vedomosti.ui.story.viewholders;

import android.widget.TextView;

import butterknife.ButterKnife;

import ru.vedomosti.android.R;

public class StoryEarlierViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final StoryEarlierViewHolder target, Object source) {
    target.titleTextView = (TextView) finder.a(source, R.id.titleTextView);
  }

  public static void reset(StoryEarlierViewHolder target) {
    target.titleTextView = null;
  }
}
