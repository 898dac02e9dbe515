/*
 * Sets a NotificationService's presenter field directly from the given instance.
 */
package com.zenberel.onesignal.service;

public final class NotificationService_MembersInjector {
  public static void injectPresenter(NotificationService instance, NotificationPresenter presenter) {
    instance.presenter = presenter;
  }
}
