/*
 * Holds one pending SocialSignInEvents listener and sends sign-in results from VK, Google and
 * Yandex to it. The listener is set either by signInWithVk or by registerSignInEvents. Results
 * arrive through onActivityResult, which the host activity forwards, or through handleAuthResult
 * for Yandex. The VK and Yandex result paths clear the listener after reporting, so a later result
 * needs a new registration.
 */
package com.zenberel.vedomosti.presentation.social

import android.app.Activity
import android.content.Intent

import com.facebook.CallbackManager
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.common.api.ApiException
import com.yandex.authsdk.YandexAuthResult
import com.yandex.authsdk.YandexAuthSdk
import com.vk.sdk.VKAccessToken
import com.vk.sdk.VKCallback
import com.vk.sdk.VKSdk
import com.vk.sdk.api.VKError

class SocialHelper(private val activity: Activity) {

    /**
     * The lowercase name is what onSignInFailed receives; for example, VK reports "vkontakte".
     */
    enum class Provider(private val providerName: String) {
        FACEBOOK("facebook"),
        VK("vkontakte"),
        TWITTER("twitter"),
        YANDEX("yandex"),
        GOOGLE("google");

        fun getProviderName() = providerName
    }

    interface SocialSignInEvents {
        /**
         * extra defaults to null, so most callers pass only the token and the provider.
         */
        fun onSignedIn(oauthToken: String, provider: Provider, extra: String? = null)
        fun onSignInFailed(exception: Exception?, providerName: String)
    }

    /**
     * The Facebook callback manager, if present, receives the result once and is then cleared.
     * Every result is also offered to VKSdk, which calls back only for its own login.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        facebookCallbackManager?.onActivityResult(requestCode, resultCode, data)
        facebookCallbackManager = null

        // VK
        VKSdk.onActivityResult(requestCode, resultCode, data, object: VKCallback<VKAccessToken> {
            override fun onError(error: VKError) {
                signInEvents?.onSignInFailed(null, SocialHelper.Provider.VK.getProviderName())
                signInEvents = null
            }

            override fun onResult(res: VKAccessToken) {
                signInEvents?.onSignedIn(res.accessToken, SocialHelper.Provider.VK, null)
                signInEvents = null
            }
        })

        // Google
        if (requestCode == 8888) {
            // Request code 8888 marks the Google sign-in result. getResult throws ApiException
            // when sign-in failed, and that case is reported as a Google failure.
            try {
                val account = GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException::class.java)
                signInEvents?.onSignedIn(account.idToken!!, SocialHelper.Provider.GOOGLE)
            } catch (apiException: ApiException) {
                signInEvents?.onSignInFailed(apiException, SocialHelper.Provider.GOOGLE.getProviderName())
            }
        }
    }

    /**
     * Handles all three Yandex outcomes. Cancelled is reported as a failure with a null exception.
     * The listener is cleared afterwards in every case.
     */
    fun handleAuthResult(result: YandexAuthResult, sdk: YandexAuthSdk) {
        when (result) {
            is YandexAuthResult.Success -> {
                val accessToken = result.token.value
                signInEvents?.onSignedIn(accessToken, SocialHelper.Provider.YANDEX, null)
            }
            is YandexAuthResult.Failure -> {
                signInEvents?.onSignInFailed(result.exception, SocialHelper.Provider.YANDEX.getProviderName())
            }
            YandexAuthResult.Cancelled -> {
                signInEvents?.onSignInFailed(null, SocialHelper.Provider.YANDEX.getProviderName())
            }
        }

        signInEvents = null
    }

    /**
     * The listener is stored before VKSdk.login so that onActivityResult can find it. Access is
     * requested with the friends, wall and photos scopes.
     */
    fun signInWithVk(events : SocialSignInEvents?) {
        signInEvents = events
        VKSdk.login(activity, *vkScopes)
    }

    /**
     * Only replaces the pending listener; no login is started.
     */
    fun registerSignInEvents(socialSignInEvents: SocialHelper.SocialSignInEvents) {
        signInEvents = socialSignInEvents
    }

    private var facebookCallbackManager: CallbackManager? = null
    private var signInEvents: SocialSignInEvents? = null

    companion object {
        private val vkScopes = arrayOf("friends", "wall", "photos")
    }
}
