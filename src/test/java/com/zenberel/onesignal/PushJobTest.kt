package com.zenberel.onesignal

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import com.onesignal.OSNotificationPayload
import com.onesignal.OSNotificationReceivedResult
import com.zenberel.onesignal.service.NotificationService
import com.zenberel.vedomosti.TestHost
import com.zenberel.vedomosti.data.repository.favorites.LocalFavoriteRepository
import com.zenberel.vedomosti.data.repository.favorites.NetworkFavoriteRepository
import com.zenberel.vedomosti.data.repository.session.LocalSessionRepository
import com.zenberel.vedomosti.data.repository.session.NetworkSessionRepository
import com.zenberel.vedomosti.domain.ConnectionUseCase
import com.zenberel.vedomosti.presentation.ui.activities.main.MainActivity
import com.zenberel.vedomosti.presentation.ui.fragments.documentPager.DocumentPagerFragment
import com.zenberel.vedomosti.utils.Utils
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.vedomosti.android.R

/** Jobs 30-31: a push reaches NotificationService as OneSignal hands it over. */
@RunWith(RobolectricTestRunner::class)
class PushJobTest {
    private val context = RuntimeEnvironment.getApplication()
    private val posted get() = shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications
    private val documentUrl = "https://www.newsportal.example/finance/articles/2026/12/15/banks-cut-deposit-rates"

    private fun push(data: JSONObject) {
        val service = Robolectric.buildService(NotificationService::class.java).create().get()
        val payload = OSNotificationPayload().apply { body = "Банки снизили ставки"; additionalData = data }
        // OneSignal calls this protected member itself when a push arrives.
        NotificationService::class.java.getDeclaredMethod("onNotificationProcessing", OSNotificationReceivedResult::class.java)
            .apply { isAccessible = true }.invoke(service, OSNotificationReceivedResult().apply { this.payload = payload })
    }

    @Test
    fun documentNotificationSharesBookmarksAndOpensTheDocument() {
        TestHost.startMain(signIn = true)
        val connection = ConnectionUseCase(LocalSessionRepository(context), NetworkSessionRepository(), Utils(context))
        // The cache database outlives a test class; a document cached by an earlier one counts as a favorite.
        runBlocking { LocalFavoriteRepository(context).clearFavorites() }

        push(JSONObject().put("url", documentUrl).put("image", "https://cdn.newsportal.example/image/banks.png"))
        assertTrue(TestHost.idleUntil { posted.isNotEmpty() })
        val notification = posted.single()
        assertEquals(context.getString(R.string.new_notification), notification.extras.getString(Notification.EXTRA_TITLE))
        assertEquals(Notification.BigPictureStyle::class.java.name, notification.extras.getString(Notification.EXTRA_TEMPLATE))

        notification.actions[0].actionIntent.send()
        assertTrue(TestHost.idleUntil { shadowOf(context).peekNextStartedActivity() != null })
        val share = shadowOf(context).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, share.action)
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith(documentUrl.removePrefix("https://www.")))

        notification.actions[1].actionIntent.send()
        val favorites = NetworkFavoriteRepository().apply { setAccessToken(runBlocking { connection.getToken() }!!) }
        assertTrue(TestHost.idleUntil { runBlocking { favorites.checkFavorite(1) } == true })

        val activity = Robolectric.buildActivity(MainActivity::class.java, shadowOf(notification.contentIntent).savedIntent).setup().get()
        assertTrue(TestHost.idleUntil { TestHost.shown(activity) is DocumentPagerFragment })
    }

    @Test
    fun otherPayloadsShowAPlainNotification() {
        push(JSONObject().put("campaign", "spring"))
        assertTrue(TestHost.idleUntil { posted.isNotEmpty() })
        assertEquals("Oreo", posted.single().channelId)
    }

    companion object {
        @BeforeClass @JvmStatic fun startServer() { TestHost.startServer() }
        @AfterClass @JvmStatic fun stopServer() = TestHost.stopServer()
    }
}
