/*
 * Binds the placeholder image of the tablet Dulton video holder to its field and makes a tap on it
 * call openPlayer. The holder's constructor runs inject, and reset clears the field so the holder
 * no longer points at the view.
 */
package com.zenberel.vedomosti.ui.document.viewholders.tablet;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenberel.vedomosti.ui.PlaceholderImageView;

import ru.vedomosti.android.R;

public class ArticleDultonVideoViewHolderTablet$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.zenberel.vedomosti.ui.document.viewholders.tablet.ArticleDultonVideoViewHolderTablet target, Object source) {
    View view;
    view = finder.a(source, R.id.placeholderImageView, "field 'placeholderImageView'");
    target.placeholderImageView = (PlaceholderImageView) view;
    // ButterKnife's DebouncingOnClickListener drops clicks that come in quick succession, so a
    // double tap starts the player only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.openPlayer();
      }
    });
  }

  /**
   * Only the field is cleared here. The click listener stays on the view.
   */
  public static void reset(com.zenberel.vedomosti.ui.document.viewholders.tablet.ArticleDultonVideoViewHolderTablet target) {
    target.placeholderImageView = null;
  }
}
