/*
 * Stores the given presenter in the fragment's presenter field; a later call replaces it.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.newspaper;

public final class NewspaperFragment_MembersInjector {
  public static void injectPresenter(NewspaperFragment instance, NewspaperPresenter presenter) {
    instance.presenter = presenter;
  }
}
