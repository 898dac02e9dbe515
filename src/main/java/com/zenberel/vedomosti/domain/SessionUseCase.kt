/*
 * Manages the user's login session: password and social OAuth sign-in, sign-up, sign-out, password
 * reset and linking a purchase to the account. Each server operation checks connectivity where
 * required, obtains a token from ConnectionUseCase and sets it on the network repository before
 * calling it. Results reach callers through the callback interfaces rather than return values.
 * After a successful sign-in, sign-up or sign-out, updateSessionInfo fetches the session from the
 * server, rejects banned, blocked or deleted profiles, and stores the result in a process-wide
 * cache and in the local repository. getSession reads that cache and falls back to local storage.
 */
package com.zenberel.vedomosti.domain

import com.zenberel.utils.EventWriter
import com.zenberel.utils.Log
import com.zenberel.utils.DorraRaService
import com.zenberel.vedomosti.data.repository.favorites.LocalFavoriteRepository
import com.zenberel.vedomosti.data.repository.session.LocalSessionRepository
import com.zenberel.vedomosti.data.repository.session.NetworkSessionRepository
import com.zenberel.vedomosti.model.user.AccessRight
import com.zenberel.vedomosti.model.user.AuthorizationStatus
import com.zenberel.vedomosti.model.user.PurchaseItem
import com.zenberel.vedomosti.model.user.SessionInfo
import com.zenberel.vedomosti.model.user.User
import com.zenberel.vedomosti.presentation.social.SocialHelper
import com.zenberel.vedomosti.utils.Utils
import java.util.LinkedList

class SessionUseCase(
    private val localRepository: LocalSessionRepository,
    private val networkRepository: NetworkSessionRepository,
    private val connectionUseCase: ConnectionUseCase,
    private val favoriteRepository: LocalFavoriteRepository,
    private val dorraRaService: DorraRaService,
    private val utils:Utils
) {
    private companion object {
        @Volatile private var cachedSession: SessionInfo? = null
    }

    /**
     * Keeps the first access right for each distinct (startDate, endDate) pair, drops later ones
     * and preserves order; for example, rights A(1–5), B(1–5), C(2–6) become A, C. A null list is
     * left untouched.
     */
    private fun removeDuplicateAccessRights(info: SessionInfo) {
        val accessRights = info.accessRights ?: return
        val distinctRights = LinkedList<AccessRight>()
        for (right in accessRights) {
            if (distinctRights.none { it.startDate == right.startDate && it.endDate == right.endDate }) {
                distinctRights.add(right)
            }
        }
        info.accessRights = distinctRights
    }

    /**
     * Runs the sign-in block and turns any exception it throws into one SignInEvents callback plus
     * an error log. Wrong credentials come from the network repository. The banned, blocked and
     * deleted cases come from updateSessionInfo, which runs inside the block.
     */
    private suspend fun processSignIn(
        signInEvents: SignInEvents,
        getSessionBlock: suspend () -> Unit
    ) {
        try {
            getSessionBlock()
        } catch (e: Exception) {
            when (e) {
                is NetworkSessionRepository.WrongCredentialsException -> {
                    signInEvents.onWrongCredentials()
                    EventWriter.logError(EventWriter.ShortTag.SESSION,e,"Неверный логин или пароль при авторизации")

                }
                is BannedUserSessionException -> {
                    signInEvents.onBanned()
                    EventWriter.logError(EventWriter.ShortTag.SESSION,e,"ПОЛЬЗОВАТЕЛЬ ЗАБАНЕН")

                }
                is BlockedUserSessionException -> {

                    signInEvents.onBlocked()
                    EventWriter.logError(EventWriter.ShortTag.SESSION,e,"ПОЛЬЗОВАТЕЛЬ ЗАБЛОКИРОВАН")

                }
                is DeletedUserSessionException -> {
                    signInEvents.onDeleted()
                    EventWriter.logError(EventWriter.ShortTag.SESSION,e,"Пользователь удален")
                }
                else -> {
                    signInEvents.onError()
                    EventWriter.logError(EventWriter.ShortTag.SESSION,e,"Не удвлось выполнить вход")
                }
            }
        }
    }

    /**
     * Overload for providers that also need a secret, which is passed through to the network call.
     */
    private suspend fun signInOauth(
        oauthToken: String,
        provider: SocialHelper.Provider,
        signInEvents: SignInEvents,
        secret: String
    ) {
        processSignIn(signInEvents) {
            networkRepository.signInOauth(oauthToken, provider.getProviderName(), secret)
            // updateSessionInfo runs before onSuccess, so a banned, blocked or deleted profile is
            // reported instead of success, and the cache already holds the new session when the
            // listener reacts.
            updateSessionInfo()
            signInEvents.onSuccess()
        }
    }

    private suspend fun signInOauth(
        oauthToken: String,
        provider: SocialHelper.Provider,
        signInEvents: SignInEvents
    ) {
        processSignIn(signInEvents) {
            networkRepository.signInOauth(oauthToken, provider.getProviderName())
            updateSessionInfo()
            signInEvents.onSuccess()
        }
    }

    /**
     * Outcome callbacks for signIn and signInWithOauth; onNoConnection is sent by those public
     * methods before any network call.
     */
    interface SignInEvents {
        fun onNoConnection()
        fun onSuccess()
        fun onBanned()
        fun onDeleted()
        fun onError()
        fun onBlocked()
        fun onWrongCredentials()
    }

    interface SignOutEvents {
        fun onSignedOut()
        fun onError()
    }

    interface ResetPasswordEvents {
        fun onError()
        fun onSuccess()
        fun onNoConnection()
    }

    interface SignUpEvents {
        fun onNoConnection()
        fun onFailure(status: AuthorizationStatus?)
        fun onSuccess()
    }

    /**
     * updateSessionInfo throws BadSessionException when fetching the session fails with an
     * exception. It throws the other three when the profile status is banned, blocked or deleted,
     * after a server sign-out.
     */
    class BadSessionException : Exception()
    class BannedUserSessionException : Exception()
    class BlockedUserSessionException : Exception()
    class DeletedUserSessionException : Exception()

    /**
     * Loads from local storage only while the cache is empty; a null from storage leaves it empty,
     * so the next call reads storage again.
     */
    suspend fun getSession(): SessionInfo? {
        if(cachedSession == null) {
            cachedSession = localRepository.getSession()
        }
        return cachedSession
    }

    suspend fun getCurrentUser(): User? = getSession()?.user

    suspend fun isSubscriber(): Boolean {
        // No session means false; otherwise the session's reason.paymentAccess flag decides.
        val session = getSession() ?: return false
        return session.reason.paymentAccess
    }

    suspend fun linkSession(purchaseItem: PurchaseItem): Boolean {
        // Returns true only when a token is available and the server confirms the link. A missing
        // token, a null answer or an exception all give false, and the exception case is logged
        // with the purchase's sku, token and orderId.
        val token = connectionUseCase.getToken() ?: return false

        networkRepository.setAccessToken(token)
        Log.i("Попытка связать покупку с аккаунтом пользователя")
        try {
            val isLinked = networkRepository.linkPurchase(purchaseItem) ?: return false
            if (isLinked)
                EventWriter.logInfo(
                    EventWriter.ShortTag.PURCHASE,
                    "Аккаунт связан с покупкой успешно"
                )
            return isLinked
        } catch (e: Exception) {
            EventWriter.logError(EventWriter.ShortTag.PURCHASE,e,"Не удалось связать подписку с аккаунтом:  scu = ${purchaseItem.sku} \npurchaseToken = ${purchaseItem.token} \norderId = ${purchaseItem.orderId}"
            )
        }
        return false
    }

    /**
     * Checks connectivity and then a token, and reports one of onNoConnection, onError or
     * onSuccess.
     */
    suspend fun resetPassword(email: String, events: ResetPasswordEvents) {
        if (!utils.isNetworkConnected()) {
            events.onNoConnection()
            return
        }
        val token = connectionUseCase.getToken()
        if (token == null) {
            events.onError()
            return
        }
        networkRepository.setAccessToken(token)

        try {
            networkRepository.resetPassword(email)
            events.onSuccess()
        } catch (e: Exception) {
            EventWriter.logError(EventWriter.ShortTag.SESSION,e,"Не удалосьвосстановить пароль")
            events.onError()
        }
    }

    suspend fun signIn(
        email: String,
        password: String,
        signInEvents: SignInEvents
    ) {
        // The attempt is logged before validation, so rejected inputs are counted too. Empty email
        // or password is reported as wrong credentials before the connectivity check, so no
        // network call is made.
        EventWriter.logAuthorizationAttempt()
        if (email.isEmpty() || password.isEmpty()) {
            signInEvents.onWrongCredentials()
            return
        }

        if (!utils.isNetworkConnected()) {
            signInEvents.onNoConnection()
            return
        }

        val token = connectionUseCase.getToken()
        if (token == null) {
            signInEvents.onError()
            return
        }

        // The token must be on the repository before processSignIn, because both calls inside the
        // block rely on it.
        networkRepository.setAccessToken(token)

        processSignIn(signInEvents) {
            networkRepository.signInWithPassword(email, password)
            updateSessionInfo()
            signInEvents.onSuccess()
        }
    }

    suspend fun signInWithOauth(
        oauthToken: String,
        provider: SocialHelper.Provider,
        secret: String?,
        signInEvents: SignInEvents
    ){
        EventWriter.logAuthorizationAttempt()
        if (!utils.isNetworkConnected()) {
            signInEvents.onNoConnection()
            return
        }

        val token = connectionUseCase.getToken()
        if (token == null) {
            signInEvents.onError()
            return
        }

        networkRepository.setAccessToken(token)

        // Only the Twitter branch passes the secret. A null secret there throws
        // NullPointerException before processSignIn, so it reaches the caller instead of a
        // callback.
        when (provider) {
            SocialHelper.Provider.FACEBOOK, SocialHelper.Provider.VK ->
                signInOauth(oauthToken, provider, signInEvents)
            SocialHelper.Provider.GOOGLE, SocialHelper.Provider.YANDEX ->
                signInOauth(oauthToken, provider, signInEvents)
            SocialHelper.Provider.TWITTER ->
                signInOauth(oauthToken, provider, signInEvents, secret!!)
        }
    }

    suspend fun signOut(signOutEvents: SignOutEvents) {
        // Without a token the sign-out cannot be made, so an error is reported after a refresh attempt.
        val token = connectionUseCase.getToken()
        if (token == null) {
            updateSessionInfo()
            signOutEvents.onError()
            return
        }
        networkRepository.setAccessToken(token)

        try {
            // After the server sign-out, the session is refreshed from the server before the
            // listener is told and favorites are cleared.
            networkRepository.signOut()
            updateSessionInfo()
            signOutEvents.onSignedOut()
            favoriteRepository.clearFavorites()
        } catch (e: Exception) {
            // Any failure in the try block, including a BadSessionException from
            // updateSessionInfo, clears the locally stored access token before onError.
            localRepository.clearAccessToken()
            EventWriter.logError(EventWriter.ShortTag.SESSION,e,"Не удалось выйти из аккаунта")

            signOutEvents.onError()
        }
    }

    /**
     * onFailure(null) means there was no token or an exception was thrown; a non-null status
     * carries the server's refusal.
     */
    suspend fun signUpWithPassword(
        email: String,
        phone: String,
        name: String,
        surname: String,
        password: String,
        signUpEvents: SignUpEvents
    ){
        if (!utils.isNetworkConnected()) {
            signUpEvents.onNoConnection()
            return
        }

        val token = connectionUseCase.getToken()
        if (token == null) {
            signUpEvents.onFailure(null)
            return
        }
        networkRepository.setAccessToken(token)
        try {
            val authorizationStatus = networkRepository.signUpPassword(
                email,
                phone,
                name,
                surname,
                password
            )

            if (authorizationStatus.success) {
                // A profile-status exception from updateSessionInfo is caught below and reported
                // as onFailure(null).
                updateSessionInfo()
                signUpEvents.onSuccess()
            } else
                signUpEvents.onFailure(authorizationStatus)
        } catch (e: Exception) {
            EventWriter.logError(EventWriter.ShortTag.SESSION,e,"Не удалось зарегистрироваться")
            signUpEvents.onFailure(null)
        }
    }

    /**
     * Returns quietly, leaving cache and storage unchanged, when offline, without a token, or when
     * the server returns no session.
     */
    suspend fun updateSessionInfo(){

        if (!utils.isNetworkConnected()) {
            return

        }
        val token = connectionUseCase.getToken() ?: return
        networkRepository.setAccessToken(token)

        // The return inside try exits the whole method on a null answer. An exception becomes null
        // here and then BadSessionException, so "no session" and "fetch failed" lead to different
        // outcomes.
        val sessionInfo = try {
            networkRepository.getSessionInfo() ?: return
        } catch (e: Exception) {
            EventWriter.logError(EventWriter.ShortTag.SESSION,e,"Не удалось обновить информацию о сессие")
            null
        } ?: throw BadSessionException()
        removeDuplicateAccessRights(sessionInfo)
        // A banned, blocked or deleted profile is signed out on the server and an exception is
        // thrown before the cache or storage is written, so the previous session remains cached.
        sessionInfo.user?.let { user ->
            when {
                user.profileStatus == "banned" -> {
                    networkRepository.signOut()
                    throw BannedUserSessionException()
                }
                user.profileStatus == "blocked" -> {
                    networkRepository.signOut()
                    throw BlockedUserSessionException()
                }
                user.profileStatus == "deleted" -> {
                    networkRepository.signOut()
                    throw DeletedUserSessionException()
                }
            }
        }
        // The cache is set before storage is rewritten, so getSession already returns the new
        // session while the local repository is being replaced.
        cachedSession = sessionInfo
        localRepository.removeSession()
        localRepository.setSession(sessionInfo)

        // With no user, user?.id is null and toString() yields the text "null", which is what
        // setHid receives.
        dorraRaService.setHid(sessionInfo.user?.id.toString())

        // The logged token is the one fetched at the start of this call.
        EventWriter.logSession(sessionInfo, token)
    }
}
