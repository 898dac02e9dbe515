/*
 * Generated ButterKnife binder for CustomAlertDialog. inject looks up seven views by id in the
 * given source and stores them in the dialog's package-private fields. It also hooks the three
 * buttons to positiveClicked, negativeClicked and neutralClicked, and reset nulls all seven
 * fields. CustomAlertDialog.onCreate reaches inject through ButterKnife.inject after inflating its
 * layout.
 */
package com.zenberel.vedomosti.presentation.ui.views.alerts;

import android.view.View;

import butterknife.ButterKnife;

import ru.vedomosti.android.R;

public class CustomAlertDialog$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.zenberel.vedomosti.presentation.ui.views.alerts.CustomAlertDialog target, Object source) {
    // Each findRequiredView throws if the id is absent, so the dialog layout must hold all seven
    // ids; the quoted text only labels the field in that error.
    target.iconView = (android.widget.ImageView) finder.findRequiredView(source, R.id.imageView, "field 'imageView'");
    target.contentContainer = (android.widget.FrameLayout) finder.findRequiredView(source, R.id.contentContainer, "field 'contentContainer'");
    target.messageView = (android.widget.TextView) finder.findRequiredView(source, R.id.messageTextView, "field 'message'");
    target.buttonsContainer = (android.widget.LinearLayout) finder.findRequiredView(source, R.id.buttonsContainer, "field 'buttonsContainer'");
    // One local is reused for each button: it is first stored as the typed field and then given
    // its click listener.
    View view;
    view = finder.findRequiredView(source, R.id.positiveButton, "field 'positiveButton' and method 'positiveClicked'");
    target.positiveButton = (android.widget.Button) view;
    // DebouncingOnClickListener lets one click through and ignores further ones until the main
    // thread re-enables it, so a fast double tap runs positiveClicked once and cannot call the
    // listener and dismiss twice.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.positiveClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.negativeButton, "field 'negativeButton' and method 'negativeClicked'");
    target.negativeButton = (android.widget.Button) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.negativeClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.neutralButton, "field 'neutralButton' and method 'neutralClicked'");
    target.neutralButton = (android.widget.Button) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.neutralClicked();
        }
      });
  }

  /**
   * Drops the dialog's references to the bound views; the click listeners already set on the
   * buttons stay in place.
   */
  public static void reset(com.zenberel.vedomosti.presentation.ui.views.alerts.CustomAlertDialog target) {
    target.iconView = null;
    target.contentContainer = null;
    target.messageView = null;
    target.buttonsContainer = null;
    target.positiveButton = null;
    target.negativeButton = null;
    target.neutralButton = null;
  }
}
