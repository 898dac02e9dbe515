/*
 * Stores the given SearchPresenter in the fragment's presenter field, replacing any earlier one.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.search;

public final class SearchFragment_MembersInjector {
  public static void injectPresenter(SearchFragment instance, SearchPresenter presenter) {
    instance.presenter = presenter;
  }
}
