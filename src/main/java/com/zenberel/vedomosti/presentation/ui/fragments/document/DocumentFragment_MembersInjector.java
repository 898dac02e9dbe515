/*
 * Stores the given presenter in the fragment's presenter field; a later call replaces it.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.document;

public final class DocumentFragment_MembersInjector {
  public static void injectPresenter(DocumentFragment instance, DocumentPresenter presenter) {
    instance.presenter = presenter;
  }
}
