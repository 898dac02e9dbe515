/*
 * Stores the given presenter in the fragment's presenter field; a later call replaces it.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.favorite;

public final class FavoriteListFragment_MembersInjector {
  public static void injectPresenter(FavoriteListFragment instance, FavoriteListPresenter presenter) {
    instance.presenter = presenter;
  }
}
