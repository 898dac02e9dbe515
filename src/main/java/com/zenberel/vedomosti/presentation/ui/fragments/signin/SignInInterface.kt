/*
 * Defines what the sign-in presenter can ask its view to do. Every method is a command the
 * presenter issues to show an outcome, toggle progress or hide the keyboard.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.signin

import com.zenberel.vedomosti.presentation.ui.base.ViewContract

interface SignInInterface {
    interface SignInView : ViewContract {
        fun showInvalidCredentials()
        fun showPasswordRestoreResult(isEmailSent: Boolean)
        fun showDeletedUserError()
        fun showSocialAuthError(title: String)
        fun showAuthError()
        fun showSocialBanError()
        /**
         * A true call shows progress and a false call hides it.
         */
        fun showProgress(show: Boolean)
        fun showNoInternetError()
        fun showBlockedError()
        fun showBannedError()
        fun hideKeyboard()
    }
}
