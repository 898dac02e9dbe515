/*
 * Stores the given presenter in the fragment's presenter field; a later call replaces it.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.subscription;

public final class SubscriptionFragment_MembersInjector {
  public static void injectPresenter(SubscriptionFragment instance, SubscriptionPresenter presenter) {
    instance.presenter = presenter;
  }
}
