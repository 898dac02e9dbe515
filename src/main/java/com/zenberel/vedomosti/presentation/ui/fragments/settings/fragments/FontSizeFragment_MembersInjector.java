/*
 * Stores the given SettingsPresenter in the fragment's presenter field; the about, font-size and
 * settings fragments all take this type.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.settings.fragments;

import com.zenberel.vedomosti.presentation.ui.fragments.settings.SettingsPresenter;

public final class FontSizeFragment_MembersInjector {
  public static void injectPresenter(FontSizeFragment instance, SettingsPresenter presenter) {
    instance.presenter = presenter;
  }
}
