/*
 * Wires FullscreenPhotoActivity to its layout. inject looks up five views by id in the source and
 * assigns them to the activity's fields, then sets a debounced click listener on frameLayout that
 * calls onFrameLayoutClicked. reset sets those five fields back to null and leaves the listener in
 * place.
 */
package com.zenberel.vedomosti.ui.fullscreen;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenberel.vedomosti.ui.PlaceholderImageView;

import ru.vedomosti.android.R;

public class FullscreenPhotoActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final FullscreenPhotoActivity target, Object source) {
    target.placeholderImageView = ((PlaceholderImageView) finder.a(source, R.id.placeholderImageView, "field 'placeholderImageView'"));
    target.titleTextView = ((TextView) finder.a(source, R.id.titleTextView, "field 'titleTextView'"));
    target.sourceTextView = ((TextView) finder.a(source, R.id.sourceTextView, "field 'sourceTextView'"));
    target.infoContainer = ((View) finder.a(source, R.id.infoContainer, "field 'infoContainer'"));
    target.coloredProgressView = ((View) finder.a(source, R.id.coloredProgressView, "field 'coloredProgressView'"));
    View view;
    // The description string names the target method, so a lookup failure can report which binding
    // was missing.
    view = finder.a(source, R.id.frameLayout, "method 'onFrameLayoutClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onFrameLayoutClicked();
      }
    });
  }

  /**
   * Only the fields are cleared; the click listener set on frameLayout is not removed.
   */
  public static void reset(FullscreenPhotoActivity target) {
    target.placeholderImageView = null;
    target.titleTextView = null;
    target.sourceTextView = null;
    target.infoContainer = null;
    target.coloredProgressView = null;
  }
}
