/*
 * Stores the given DocumentListPresenter in the fragment's presenter field, the type
 * DocumentListFragment also takes.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.documentList;

public final class FlatListFragment_MembersInjector {
  public static void injectPresenter(FlatListFragment instance, DocumentListPresenter presenter) {
    instance.presenter = presenter;
  }
}
