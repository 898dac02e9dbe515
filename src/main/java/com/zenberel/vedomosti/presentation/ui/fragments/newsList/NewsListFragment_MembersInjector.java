/*
 * Stores the given presenter in the fragment's presenter field; a later call replaces it.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.newsList;

public final class NewsListFragment_MembersInjector {
  public static void injectPresenter(NewsListFragment instance, NewsListPresenter presenter) {
    instance.presenter = presenter;
  }
}
