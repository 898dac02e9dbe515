/*
 * Stores the given StartPresenter in the fragment's presenter field, replacing any earlier one.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.start;

public final class StartFragment_MembersInjector {
  public static void injectPresenter(StartFragment instance, StartPresenter presenter) {
    instance.presenter = presenter;
  }
}
