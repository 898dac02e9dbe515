/*
 * Stores the given SignInPresenter in the fragment's presenter field, replacing any earlier one.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.signin;

public final class SignInFragment_MembersInjector {
  public static void injectPresenter(SignInFragment instance, SignInPresenter presenter) {
    instance.presenter = presenter;
  }
}
