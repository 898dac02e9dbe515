/*
 * Stores the given SignUpPresenter in the fragment's presenter field, the type
 * SignUpCompleteFragment also takes.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.signup;

public final class SignUpStartFragment_MembersInjector {
  public static void injectPresenter(SignUpStartFragment instance, SignUpPresenter presenter) {
    instance.presenter = presenter;
  }
}
