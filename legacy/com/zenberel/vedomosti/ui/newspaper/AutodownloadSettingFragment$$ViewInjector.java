/*
 * Binds the autodownload fragment's two image buttons and two hint text views by resource id from
 * an inflated view, and nulls those fields again in reset. inject must run after the layout is
 * inflated and before the fields are used.
 */
package com.zenberel.vedomosti.ui.newspaper;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import ru.vedomosti.android.R;

public class AutodownloadSettingFragment$$ViewInjector {
  /**
   * Each lookup goes through findRequiredView, so a view missing from the layout stops binding and
   * reports the quoted field name.
   */
  public static void inject(ButterKnife.Finder finder, final com.zenberel.vedomosti.ui.newspaper.AutodownloadSettingFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.yesButton, "field 'yesButton'");
    target.yesButton = (ImageButton) view;
    view = finder.findRequiredView(source, R.id.noButton, "field 'noButton'");
    target.noButton = (ImageButton) view;
    view = finder.findRequiredView(source, R.id.yesButtonHint, "field 'yesButtonHint'");
    target.yesButtonHint = (TextView) view;
    view = finder.findRequiredView(source, R.id.noButtonHint, "field 'noButtonHint'");
    target.noButtonHint = (TextView) view;
  }

  public static void reset(com.zenberel.vedomosti.ui.newspaper.AutodownloadSettingFragment target) {
    target.yesButton = null;
    target.noButton = null;
    target.yesButtonHint = null;
    target.noButtonHint = null;
  }
}
