/*
 * Binds CustomToast's icon and message views by id from the view it is given; ButterKnife.inject
 * calls inject from the toast constructor, and reset sets both fields back to null.
 */
package com.zenberel.vedomosti.ui.alerts;

import butterknife.ButterKnife;

import ru.vedomosti.android.R;

public class CustomToast$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.zenberel.vedomosti.ui.alerts.CustomToast target, Object source) {
    // findRequiredView throws when an id is absent, so the toast layout must contain both
    // imageView and messageTextView.
    target.iconView = (android.widget.ImageView) finder.findRequiredView(source, R.id.imageView, "field 'imageView'");
    target.messageView = (android.widget.TextView) finder.findRequiredView(source, R.id.messageTextView, "field 'messageTextView'");
  }

  public static void reset(com.zenberel.vedomosti.ui.alerts.CustomToast target) {
    target.iconView = null;
    target.messageView = null;
  }
}
