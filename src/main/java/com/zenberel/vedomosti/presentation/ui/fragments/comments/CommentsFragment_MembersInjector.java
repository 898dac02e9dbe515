/*
 * Stores the given presenter in the fragment's presenter field; a later call replaces it.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.comments;

public final class CommentsFragment_MembersInjector {
  public static void injectPresenter(CommentsFragment instance, CommentsPresenter presenter) {
    instance.presenter = presenter;
  }
}
