/*
 * Stores the given presenter in the fragment's presenter field; a later call replaces it.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.newsPager;

public final class NewsPagerFragment_MembersInjector {
  public static void injectPresenter(NewsPagerFragment instance, NewsPagerPresenter presenter) {
    instance.presenter = presenter;
  }
}
