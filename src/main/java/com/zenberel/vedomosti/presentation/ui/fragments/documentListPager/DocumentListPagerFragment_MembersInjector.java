/*
 * Stores the given DocumentListPagerPresenter in the fragment's presenter field; a later call
 * replaces it.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.documentListPager;

public final class DocumentListPagerFragment_MembersInjector {
  public static void injectPresenter(DocumentListPagerFragment instance, DocumentListPagerPresenter presenter) {
    instance.presenter = presenter;
  }
}
