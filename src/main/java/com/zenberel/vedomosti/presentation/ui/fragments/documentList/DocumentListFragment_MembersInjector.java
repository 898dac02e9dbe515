/*
 * Stores the given DocumentListPresenter in the fragment's presenter field, the type
 * FlatListFragment also takes.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.documentList;

public final class DocumentListFragment_MembersInjector {
  public static void injectPresenter(DocumentListFragment instance, DocumentListPresenter presenter) {
    instance.presenter = presenter;
  }
}
