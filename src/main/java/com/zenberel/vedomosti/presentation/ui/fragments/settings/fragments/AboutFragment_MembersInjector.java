/*
 * Stores the given SettingsPresenter in the fragment's presenter field; the about, font-size and
 * settings fragments all take this type.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.settings.fragments;

import com.zenberel.vedomosti.presentation.ui.fragments.settings.SettingsPresenter;

public final class AboutFragment_MembersInjector {
  public static void injectPresenter(AboutFragment instance, SettingsPresenter presenter) {
    instance.presenter = presenter;
  }
}
