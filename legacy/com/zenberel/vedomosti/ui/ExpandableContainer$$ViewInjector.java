/*
 * Wires an ExpandableContainer to its inflated layout. inject assigns the views the finder returns
 * for five resource ids to the target's package-private fields, casting three of them to
 * FrameLayout, TextView and ImageView. It also gives the expand bar a click listener that calls
 * the target's toggle method. reset nulls the same five fields.
 */
package com.zenberel.vedomosti.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import ru.vedomosti.android.R;

public class ExpandableContainer$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.zenberel.vedomosti.ui.ExpandableContainer target, Object source) {
    View view;
    view = finder.a(source, R.id.inner_expandableContainer, "field 'expandableContainer'");
    target.expandableContainer = (FrameLayout) view;
    view = finder.a(source, R.id.collapsedOverlay, "field 'collapsedOverlay'");
    target.collapsedOverlay = view;
    view = finder.a(source, R.id.inner_expandContainer, "field 'expandContainer' and method 'onExpandContainerClicked'");
    target.expandContainer = view;
    // ButterKnife's debouncing listener ignores a second click posted before the first is handled,
    // so a double tap does not toggle the container twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clickedView
        ) {
          target.onExpandContainerClicked();
        }
      });
    view = finder.a(source, R.id.expandTextView, "field 'expandTextView'");
    target.expandTextView = (TextView) view;
    view = finder.a(source, R.id.expandImageView, "field 'expandImageView'");
    target.expandImageView = (ImageView) view;
  }

  public static void reset(com.zenberel.vedomosti.ui.ExpandableContainer target) {
    target.expandableContainer = null;
    target.collapsedOverlay = null;
    target.expandContainer = null;
    target.expandTextView = null;
    target.expandImageView = null;
  }
}
