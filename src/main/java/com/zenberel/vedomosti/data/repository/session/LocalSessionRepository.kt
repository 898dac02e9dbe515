/*
 * Keeps the signed-in state in two stores: the access token as a string in the default shared
 * preferences, and the session, its user and the subscription history as rows reached through the
 * session DAO of UserDatabase. getSession rebuilds a SessionInfo from those rows, setSession
 * writes them, and removeSession deletes all three tables. Token updates and setSession are
 * started on a new IO coroutine and not awaited, so a read made straight after them may still see
 * the old data. getSession and removeSession suspend until their database work is done.
 */
package com.zenberel.vedomosti.data.repository.session

import android.content.Context
import android.preference.PreferenceManager
import com.zenberel.vedomosti.data.database.user.UserDatabase
import com.zenberel.vedomosti.data.database.user.entities.SessionEntity
import com.zenberel.vedomosti.data.database.user.entities.SubscriptionHistoryEntity
import com.zenberel.vedomosti.data.database.user.entities.UserEntity
import com.zenberel.vedomosti.data.database.user.entities.toUser
import com.zenberel.vedomosti.data.utils.DateTimeUtils
import com.zenberel.vedomosti.data.utils.toIsoString
import com.zenberel.vedomosti.model.enums.Reason
import com.zenberel.vedomosti.model.user.SessionInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class LocalSessionRepository(context: Context) {

    private val database = UserDatabase.getDatabase(context)
    private val sessionDao = database.sessionDao()
    private val preferences = PreferenceManager.getDefaultSharedPreferences(context)

    /**
     * Returns before the value is stored, because the edit runs in a launched coroutine;
     * getAccessToken called right after can still return the previous token.
     */
    fun updateAccessToken(token: String) {
        CoroutineScope(Dispatchers.IO).launch {
            preferences.edit().putString(ACCESS_TOKEN_KEY, token).apply()
        }
    }

    /**
     * Unlike updateAccessToken, this edits on the caller's thread; apply changes the in-memory
     * preferences at once and writes to disk in the background.
     */
    fun clearAccessToken() {
        preferences.edit().remove(ACCESS_TOKEN_KEY).apply()
    }

    fun getAccessToken(): String? {
        return preferences.getString(ACCESS_TOKEN_KEY, null)
    }

    suspend fun getSession(): SessionInfo? {
        return CoroutineScope(Dispatchers.IO).async {
            // With no session row there is no session, so the user and subscription history are
            // not read and null is returned even if those tables still hold rows.
            val sessionEntity = sessionDao.getSession() ?: return@async null
            val userEntity = sessionDao.getUser()
            val subscriptionHistoryEntityList = sessionDao.getSubscriptionHistory()

            val reason = Reason.toEnum(sessionEntity.reason)
            val user = userEntity?.toUser()
            val accessRights = subscriptionHistoryEntityList.map { it.toAccessRight() }

            return@async SessionInfo(reason, user, accessRights = accessRights)
        }.await()
    }

    suspend fun removeSession() {
        CoroutineScope(Dispatchers.IO).async {
            sessionDao.clearSessions()
            sessionDao.clearSubscriptionHistory()
            sessionDao.clearUsers()
        }.await()
    }

    fun setSession(sessionInfo: SessionInfo) {
        CoroutineScope(Dispatchers.IO).launch {
            sessionDao.insertSession(
                SessionEntity(
                    reason = Reason.toString(sessionInfo.reason),
                    accessEndDate = DateTimeUtils.formatIsoDateTime(sessionInfo.accessEndDate)
                )
            )
            // A session without a user stores no user row, and getSession then yields a null user.
            sessionInfo.user?.let {
                sessionDao.insertUser(
                    UserEntity(
                        userId = it.id,
                        firstName = it.firstName,
                        lastName = it.lastName,
                        nickName = it.nickName,
                        email = it.email,
                        phone = it.phone,
                        avatarUrl = it.avatarUrl
                    )
                )
            }
            // One history row is inserted per access right, with its start and end dates turned
            // into ISO strings.
            sessionInfo.accessRights?.forEach {
                sessionDao.insertSubscriptionHistory(SubscriptionHistoryEntity(
                    paymentId = it.paymentId,
                    startDate = it.startDate.toIsoString(),
                    endDate = it.endDate.toIsoString(),
                    price = it.price,
                    title = it.title,
                    subproductTitle = it.subproductTitle,
                    subproductPeriod = it.subproductPeriod
                ))
            }
        }
    }

    companion object {
        private const val ACCESS_TOKEN_KEY = "ACCESS_TOKEN"
    }
}
