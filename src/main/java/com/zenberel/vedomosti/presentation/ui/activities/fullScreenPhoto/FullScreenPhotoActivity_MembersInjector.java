/*
 * Stores the given presenter in the activity's presenter field; a later call replaces it.
 */
package com.zenberel.vedomosti.presentation.ui.activities.fullScreenPhoto;

public final class FullScreenPhotoActivity_MembersInjector {
  public static void injectPresenter(FullScreenPhotoActivity instance, FullScreenPhotoPresenter presenter) {
    instance.presenter = presenter;
  }
}
