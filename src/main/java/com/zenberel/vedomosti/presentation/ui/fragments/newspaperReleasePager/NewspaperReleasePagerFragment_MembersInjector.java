/*
 * Stores the given NewspaperReleasePagerPresenter in the fragment's presenter field; a later call
 * replaces the earlier one.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.newspaperReleasePager;

public final class NewspaperReleasePagerFragment_MembersInjector {
  public static void injectPresenter(NewspaperReleasePagerFragment instance, NewspaperReleasePagerPresenter presenter) {
    instance.presenter = presenter;
  }
}
