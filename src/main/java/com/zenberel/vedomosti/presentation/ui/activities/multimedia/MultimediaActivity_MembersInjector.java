/*
 * Stores the given presenter in the activity's presenter field; a later call replaces it.
 */
package com.zenberel.vedomosti.presentation.ui.activities.multimedia;

public final class MultimediaActivity_MembersInjector {
  public static void injectPresenter(MultimediaActivity instance, MultimediaPresenter presenter) {
    instance.presenter = presenter;
  }
}
