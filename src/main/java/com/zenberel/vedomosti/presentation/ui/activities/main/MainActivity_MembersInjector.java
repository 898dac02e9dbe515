/*
 * Stores the given MainPresenter in the activity's presenter field, replacing any earlier one.
 */
package com.zenberel.vedomosti.presentation.ui.activities.main;

public final class MainActivity_MembersInjector {
  public static void injectPresenter(MainActivity instance, MainPresenter presenter) {
    instance.presenter = presenter;
  }
}
