/*
 * Drives the sign-in screen. Password login, social login and password reset each show progress,
 * then run a session use-case call in a coroutine on the main dispatcher, and the outcome is
 * reported back through the view. Social results go through socialHelper. Its callback passes the
 * OAuth token to the same signInEvents handler that password login uses, so both paths end the
 * same way. On success the session update is broadcast and the router swaps this screen for
 * autoload settings. Every view call is null-safe, so results that arrive after the view detaches
 * are dropped.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.signin

import android.content.Intent
import com.zenberel.utils.Log
import com.zenberel.vedomosti.domain.SessionUseCase
import com.zenberel.vedomosti.domain.UpdateQueue
import com.zenberel.vedomosti.presentation.social.SocialHelper
import com.zenberel.vedomosti.presentation.ui.base.BasePresenter
import com.zenberel.vedomosti.presentation.ui.router.RouterInterface
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.yandex.authsdk.YandexAuthResult
import com.yandex.authsdk.YandexAuthSdk

class SignInPresenter(private val router: RouterInterface,
                      private val sessionUseCase: SessionUseCase,
                      private val socialHelper: SocialHelper): BasePresenter<SignInInterface.SignInView>() {

    /**
     * Shared outcome handler for password and OAuth sign-in. Every branch first clears the
     * progress indicator shown when the request started, then shows one specific result.
     */
    val signInEvents = object : SessionUseCase.SignInEvents {
        override fun onSuccess() {
            view?.showProgress(false)
            // Listeners hear about the new session before navigation. Popping the sign-in screen
            // before opening autoload settings keeps sign-in off the back stack.
            UpdateQueue.notifyListeners(UpdateQueue.UpdateType.SESSION_UPDATED)
            router.popBackStack()
            router.openAutoloadSettings()
        }

        override fun onNoConnection() {
            view?.showProgress(false)
            view?.showNoInternetError()
        }

        override fun onError() {
            view?.showProgress(false)
            view?.showAuthError()
        }

        override fun onBanned() {
            view?.showProgress(false)
            view?.showBannedError()
        }

        override fun onBlocked() {
            view?.showProgress(false)
            view?.showBlockedError()
        }

        override fun onDeleted() {
            view?.showProgress(false)
            view?.showDeletedUserError()
        }

        override fun onWrongCredentials() {
            view?.showProgress(false)
            view?.showInvalidCredentials()
        }

    }

    /**
     * Bridges social provider results into the session use case. It only receives results after
     * registerSignInEvents or signInWithVk hands it to socialHelper.
     */
    private val socialSignInEvents = object : SocialHelper.SocialSignInEvents {
        override fun onSignedIn(oauthToken: String, provider: SocialHelper.Provider, extra: String?) {
            view?.showProgress(true)
            // Each launch overwrites job, so job holds only the most recent request.
            job = CoroutineScope(Dispatchers.Main).launch {
                sessionUseCase.signInWithOauth(oauthToken, provider, extra, signInEvents)
            }
        }

        override fun onSignInFailed(exception: Exception?, socialProviderName: String) {
            view?.showProgress(false)
            Log.d("Не удалось войти через социальную сеть")
            // exception may be null here. The provider name is passed on so the error message can
            // name it.
            exception?.printStackTrace()
            view?.showSocialAuthError(socialProviderName)
        }
    }

    /**
     * Back and help both only hide the keyboard.
     */
    fun onBackClicked() {
        view?.hideKeyboard()
    }

    fun logInClicked(login: String, password: String) {
        view?.showProgress(true)
        job = CoroutineScope(Dispatchers.Main).launch {
            sessionUseCase.signIn(login, password, signInEvents)
        }
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // This only forwards the result; any check of the request code is left to socialHelper.
        socialHelper.onActivityResult(requestCode, resultCode, data)
    }

    fun onSocialSdkResult(result: YandexAuthResult, sdk: YandexAuthSdk) {
        socialHelper.handleAuthResult(result, sdk)
    }

    /**
     * The reset outcome maps to a boolean shown to the user: success gives true and error gives
     * false. A missing connection uses the shared no-internet message instead.
     */
    fun restoreClicked(email: String) {
        view?.showProgress(true)
        job = CoroutineScope(Dispatchers.Main).launch {
            sessionUseCase.resetPassword(email, object: SessionUseCase.ResetPasswordEvents{
                override fun onError() {
                    view?.showProgress(false)
                    view?.showPasswordRestoreResult(false)
                }

                override fun onSuccess() {
                    view?.showProgress(false)
                    view?.showPasswordRestoreResult(true)
                }

                override fun onNoConnection() {
                    view?.showProgress(false)
                    view?.showNoInternetError()
                }
            })
        }
    }

    fun openSignUp() {
        router.openSignUpStart()
    }

    fun onHelpClicked() {
        view?.hideKeyboard()
    }

    fun signInWithVk() {
        socialHelper.signInWithVk(socialSignInEvents)
    }

    fun registerSignInEvents() {
        socialHelper.registerSignInEvents(socialSignInEvents)
    }

}
