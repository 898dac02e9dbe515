/*
 * Stores the given DocumentPagerPresenter in the fragment's presenter field; a later call replaces
 * it.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.documentPager;

public final class DocumentPagerFragment_MembersInjector {
  public static void injectPresenter(DocumentPagerFragment instance, DocumentPagerPresenter presenter) {
    instance.presenter = presenter;
  }
}
