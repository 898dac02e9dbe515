package com.zenberel.onesignal

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import com.onesignal.OSNotificationPayload
import com.onesignal.OSNotificationReceivedResult
import com.zenberel.onesignal.service.NotificationService
import com.zenberel.vedomosti.TestHost
import com.zenberel.vedomosti.VDApplication
import com.zenberel.vedomosti.data.repository.favorites.LocalFavoriteRepository
import com.zenberel.vedomosti.data.repository.favorites.NetworkFavoriteRepository
import com.zenberel.vedomosti.data.repository.session.LocalSessionRepository
import com.zenberel.vedomosti.data.repository.session.NetworkSessionRepository
import com.zenberel.vedomosti.domain.ConnectionUseCase
import com.zenberel.vedomosti.domain.SessionUseCase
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
        VDApplication.instance!!.markStartingScreenShown()
        val utils = Utils(context)
        val session = LocalSessionRepository(context)
        val connection = ConnectionUseCase(session, NetworkSessionRepository(), utils)
        runBlocking {
            SessionUseCase(session, NetworkSessionRepository(), connection, LocalFavoriteRepository(context),
                VDApplication.applicationComponent.dorraRaService(), utils)
                .signIn("reader@example.org", "reader123", object : SessionUseCase.SignInEvents {
                    override fun onNoConnection() {}
                    override fun onSuccess() {}
                    override fun onBanned() {}
                    override fun onDeleted() {}
                    override fun onError() {}
                    override fun onBlocked() {}
                    override fun onWrongCredentials() {}
                })
        }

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
        assertTrue(TestHost.idleUntil { activity.supportFragmentManager.findFragmentById(R.id.container) is DocumentPagerFragment })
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
