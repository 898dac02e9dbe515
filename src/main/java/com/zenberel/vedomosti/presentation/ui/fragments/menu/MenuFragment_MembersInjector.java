/*
 * Stores the given MenuPresenter in the fragment's presenter field, replacing any earlier one.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.menu;

public final class MenuFragment_MembersInjector {
  public static void injectPresenter(MenuFragment instance, MenuPresenter presenter) {
    instance.presenter = presenter;
  }
}
