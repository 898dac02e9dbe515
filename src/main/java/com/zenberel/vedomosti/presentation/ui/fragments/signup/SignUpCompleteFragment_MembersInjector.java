/*
 * Stores the given SignUpPresenter in the fragment's presenter field, the type SignUpStartFragment
 * also takes.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.signup;

public final class SignUpCompleteFragment_MembersInjector {
  public static void injectPresenter(SignUpCompleteFragment instance, SignUpPresenter presenter) {
    instance.presenter = presenter;
  }
}
