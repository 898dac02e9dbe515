/*
 * Drives the sign-up screen. It first checks the fields locally, then calls SessionUseCase in a
 * Main-dispatcher coroutine and maps each callback to view updates and router navigation. Social
 * sign-in goes through SocialHelper using one shared socialSignInEvents object. Every view call
 * casts view to SignUpStartView? with a null-aware call, so nothing is shown once the view is
 * gone. errorCount is state shared between signUp and the two validators.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.signup

import android.content.Intent
import androidx.annotation.StringRes
import com.zenberel.utils.Log
import com.zenberel.vedomosti.domain.SessionUseCase
import com.zenberel.vedomosti.domain.UpdateQueue
import com.zenberel.vedomosti.model.user.AuthorizationStatus
import com.zenberel.vedomosti.presentation.social.SocialHelper
import com.zenberel.vedomosti.presentation.ui.base.BasePresenter
import com.zenberel.vedomosti.presentation.ui.base.ViewContract
import com.zenberel.vedomosti.presentation.ui.fragments.signup.SignUpInterface.SignUpStartView
import com.zenberel.vedomosti.presentation.ui.router.RouterInterface
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import ru.vedomosti.android.R
import com.yandex.authsdk.YandexAuthResult
import com.yandex.authsdk.YandexAuthSdk

class SignUpPresenter(
  private val sessionUseCase: SessionUseCase,
  private val router: RouterInterface,
  private val socialHelper: SocialHelper
) : BasePresenter<ViewContract>() {
  /**
   * Counts the checks that failed during the current signUp call; any value above zero stops the
   * request.
   */
  private var errorCount: Int = 0

  /**
   * Fails only when the length is below minLength. With 1, only "" fails; a string of spaces
   * passes. Each failure shows its own message.
   */
  private fun validateMinLength(s: String, minLength: Int, @StringRes resId: Int) {
    if (s.length < minLength) {
      ++errorCount
      (view as SignUpStartView?)?.showValidationError(resId)
    }
  }

  private fun validatePassword(password: String) {
    // Accepts lengths 6 to 30 inclusive. For example, 5 or 31 characters fail, and both bounds are
    // passed as format arguments.
    if (password.length < 6 || password.length > 30) {
      ++errorCount
      (view as SignUpStartView?)?.showValidationError(R.string.password_too_short, "6", "30")
    }
  }

  fun openNextScreen() {
    router.popBackStack()
  }

  /**
   * Forwards activity results so SocialHelper can finish a provider flow started from this screen.
   */
  fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    socialHelper.onActivityResult(requestCode, resultCode, data)
  }

  fun handleSocialResult(result: YandexAuthResult, sdk: YandexAuthSdk) {
    socialHelper.handleAuthResult(result, sdk)
  }

  fun openPrivacyPolicy() {
    (view as SignUpStartView?)?.showPrivacyUrl(R.string.privacy_url)
  }

  fun signUp(
      phoneNumber: String,
      email: String,
      surname: String,
      name: String,
      password: String) {
    // Reset first, because the validators only increment.
    errorCount = 0
    // All four checks run before the bail-out, so every invalid field reports its error, not only
    // the first one.
    validateMinLength(email, 1, R.string.email_empty)
    validateMinLength(name, 1, R.string.first_name_not_valid)
    validateMinLength(surname, 1, R.string.last_name_not_valid)
    validatePassword(password)
    if (errorCount > 0) {
      return
    }

    (view as SignUpStartView?)?.setLoading(true)
    // Loading is shown only after validation passes. Each callback below clears it before showing
    // its result.
    job = CoroutineScope(Dispatchers.Main).launch {
      // The use case takes email before phoneNumber, the reverse of this method's parameter order.
      sessionUseCase.signUpWithPassword(email, phoneNumber, name, surname, password, object : SessionUseCase.SignUpEvents {
        override fun onNoConnection() {
          (view as SignUpStartView?)?.setLoading(false)
          (view as SignUpStartView?)?.showNetworkError()
        }

        override fun onFailure(authorizationStatus: AuthorizationStatus?) {
          (view as SignUpStartView?)?.setLoading(false)
          // A null status falls to else, which shows a generic error with no message. UNKNOWN
          // passes the server message through.
          when (authorizationStatus?.authorizationStatusType) {
            AuthorizationStatus.AuthorizationStatusType.ALREADY_EXISTS -> (view as SignUpStartView?)?.showUserAlreadyExists()
            AuthorizationStatus.AuthorizationStatusType.UNKNOWN -> (view as SignUpStartView?)?.showAuthError(authorizationStatus?.message)
            else -> (view as SignUpStartView?)?.showAuthError(null)
          }
        }

        override fun onSuccess() {
          (view as SignUpStartView?)?.setLoading(false)
          // Pops the sign-up screen before pushing the completion screen, so back from completion
          // skips sign-up.
          router.popBackStack()
          router.openSignUpComplete()
          UpdateQueue.notifyListeners(UpdateQueue.UpdateType.SESSION_UPDATED)
        }
      })
    }
  }

  fun openSignIn() {
    router.openSignIn()
  }

  /**
   * Shared by signInWithVk and registerSignInEvents, so both routes end in the same result
   * handling.
   */
  private val socialSignInEvents: SocialHelper.SocialSignInEvents = object : SocialHelper.SocialSignInEvents {
    override fun onSignedIn(oauthToken: String, provider: SocialHelper.Provider, extraData: String?) {
      // The caller has already set loading to true, and each outcome below clears it.
      job = CoroutineScope(Dispatchers.Main).launch {
        sessionUseCase.signInWithOauth(oauthToken, provider, extraData, object : SessionUseCase.SignInEvents {
          override fun onSuccess() {
            (view as SignUpStartView?)?.setLoading(false)
            UpdateQueue.notifyListeners(UpdateQueue.UpdateType.SESSION_UPDATED)
            router.popBackStack()
          }

          override fun onBlocked() {
            (view as SignUpStartView?)?.setLoading(false)
            (view as SignUpStartView?)?.showBlockedError()
          }

          override fun onWrongCredentials() {}

          override fun onBanned() {
            (view as SignUpStartView?)?.setLoading(false)
            (view as SignUpStartView?)?.showBannedError()
          }

          override fun onDeleted() {
            (view as SignUpStartView?)?.setLoading(false)
            (view as SignUpStartView?)?.showDeletedUserError()
          }

          override fun onError() {
            (view as SignUpStartView?)?.setLoading(false)
            (view as SignUpStartView?)?.showSignInError()
          }

          override fun onNoConnection() {
            (view as SignUpStartView?)?.setLoading(false)
            (view as SignUpStartView?)?.showNetworkError()
          }
        })
      }
    }

    // e may be null. The provider name given here is shown to the user.
    override fun onSignInFailed(e: Exception?, socialProviderName: String) {
      Log.d("Не удалось войти через социальную сеть")
      e?.printStackTrace()
      (view as SignUpStartView?)?.setLoading(false)
      (view as SignUpStartView?)?.showSocialError(socialProviderName)
    }
  }

  fun signInWithVk() {
    (view as SignUpStartView?)?.setLoading(true)
    socialHelper.signInWithVk(socialSignInEvents)
  }

  /**
   * Sets loading and hands socialSignInEvents to SocialHelper, so a pending social result comes
   * back to this presenter.
   */
  fun registerSignInEvents() {
    (view as SignUpStartView?)?.setLoading(true)
    socialHelper.registerSignInEvents(socialSignInEvents)
  }

  private companion object
}
