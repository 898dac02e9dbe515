/*
 * Stores the given NewspaperReleasePresenter in the fragment's presenter field, the same type the
 * downloaded-release fragment takes.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.newspaperRelease;

public final class AvailableNewspaperReleaseFragment_MembersInjector {
  public static void injectPresenter(AvailableNewspaperReleaseFragment instance, NewspaperReleasePresenter presenter) {
    instance.presenter = presenter;
  }
}
