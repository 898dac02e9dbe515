/*
 * Stores the given NewspaperAutoloadSettingsPresenter in the fragment's presenter field; a later
 * call replaces the earlier one.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.newspaper.newspaperAutoloadSettings;

public final class NewspaperAutoloadSettingsFragment_MembersInjector {
  public static void injectPresenter(NewspaperAutoloadSettingsFragment instance, NewspaperAutoloadSettingsPresenter presenter) {
    instance.presenter = presenter;
  }
}
