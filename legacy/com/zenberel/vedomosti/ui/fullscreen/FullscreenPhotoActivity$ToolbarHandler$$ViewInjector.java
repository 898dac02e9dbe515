/*
 * Binds toolbarTitle in a ToolbarHandler and sets a debounced click listener on closeButton that
 * calls closeButtonClicked. reset clears only the title field.
 */
package com.zenberel.vedomosti.ui.fullscreen;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import ru.vedomosti.android.R;

public class FullscreenPhotoActivity$ToolbarHandler$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final FullscreenPhotoActivity.ToolbarHandler target, Object source) {
    target.toolbarTitle = ((TextView) finder.a(source, R.id.toolbarTitle, "field 'toolbarTitle'"));
    View view;
    // The debounced listener lets rapid repeated taps trigger the close only once per debounce
    // window.
    view = finder.a(source, R.id.closeButton, "method 'closeButtonClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.closeButtonClicked();
      }
    });
  }

  public static void reset(FullscreenPhotoActivity.ToolbarHandler target) {
    target.toolbarTitle = null;
  }
}
