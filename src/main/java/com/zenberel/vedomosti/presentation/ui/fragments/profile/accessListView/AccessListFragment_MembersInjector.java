/*
 * Stores the given AccessListPresenter in the fragment's presenter field; a later call replaces
 * it.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.profile.accessListView;

public final class AccessListFragment_MembersInjector {
  public static void injectPresenter(AccessListFragment instance, AccessListPresenter presenter) {
    instance.presenter = presenter;
  }
}
