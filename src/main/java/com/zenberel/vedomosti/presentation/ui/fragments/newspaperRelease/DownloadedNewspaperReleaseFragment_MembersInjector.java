/*
 * Stores the given NewspaperReleasePresenter in the fragment's presenter field, the same type the
 * available-release fragment takes.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.newspaperRelease;

public final class DownloadedNewspaperReleaseFragment_MembersInjector {
  public static void injectPresenter(DownloadedNewspaperReleaseFragment instance, NewspaperReleasePresenter presenter) {
    instance.presenter = presenter;
  }
}
