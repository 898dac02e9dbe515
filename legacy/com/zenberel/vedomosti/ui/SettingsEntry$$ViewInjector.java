/*
 * Binds SettingsEntry's label and both images from the row layout; all three are required, so a
 * layout missing any id fails at binding, and reset nulls them again.
 */
package com.zenberel.vedomosti.ui;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import ru.vedomosti.android.R;

public class SettingsEntry$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, SettingsEntry target, Object source) {
    target.label = (TextView) finder.findRequiredView(source, R.id.label, "field 'label'");
    target.rightImage = (ImageView) finder.findRequiredView(source, R.id.right_img, "field 'rightImageView'");
    target.leftImage = (ImageView) finder.findRequiredView(source, R.id.left_img, "field 'leftImageView'");
  }

  public static void reset(SettingsEntry target) {
    target.label = null;
    target.rightImage = null;
    target.leftImage = null;
  }
}
