/*
 * Injects the presenter by assigning it straight to the service's presenter field, with no null
 * check.
 */
package com.zenberel.vedomosti.presentation.services.newspaperDownload;

public final class NewspaperDownloadService_MembersInjector {
  public static void injectPresenter(NewspaperDownloadService instance,
      NewspaperDownloadPresenter presenter) {
    instance.presenter = presenter;
  }
}
