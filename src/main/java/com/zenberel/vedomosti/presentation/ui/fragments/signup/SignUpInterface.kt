/*
 * Holds the sign-up screen contract: a loading toggle plus the error and notice callbacks that
 * SignUpPresenter calls after validation and auth results.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.signup

import androidx.annotation.StringRes
import com.zenberel.vedomosti.presentation.ui.base.ViewContract

interface SignUpInterface {
  interface SignUpStartView : ViewContract {
    fun setLoading(isLoading: Boolean)

    fun showNetworkError()

    fun showUserAlreadyExists()

    /**
     * res is a string resource filled with variables, as in password_too_short with "6" and "30".
     */
    fun showValidationError(@StringRes res: Int, vararg variables: String?)

    fun showAuthError(message: String?)

    fun showSignInError()

    fun showPrivacyUrl(@StringRes res: Int)

    fun showBannedError()

    fun showSocialError(providerName: String)

    fun showBlockedError()

    fun showDeletedUserError()
  }
}
