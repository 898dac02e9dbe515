/*
 * Each test starts NotificationService with a JSON payload in its json_payload extra, then reads
 * what it posted from the shadow NotificationManager. The document test needs the rubric list to
 * show the title first, then fires the posted notification's bookmark action, its share action and
 * its content intent in that order, and ends with the favorites screen listing the title. The
 * other test sends a payload whose additionalData holds no url and expects the notification to
 * keep the push's own title and text on the Oreo channel. The server runs once for the whole class
 * through the companion's rule.
 */
package com.zenberel.onesignal

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import com.zenberel.onesignal.service.NotificationService
import com.zenberel.vedomosti.TestHost
import com.zenberel.vedomosti.TestHost.texts
import com.zenberel.vedomosti.presentation.ui.activities.main.MainActivity
import com.zenberel.vedomosti.presentation.ui.fragments.documentPager.DocumentPagerFragment
import com.zenberel.vedomosti.presentation.ui.fragments.favorite.FavoriteListFragment
import com.zenberel.vedomosti.presentation.ui.router.Router
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.vedomosti.android.R

/** A push reaches NotificationService as the push service delivers it. */
@RunWith(RobolectricTestRunner::class)
class PushJobTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each read queries the shade again and idleUntil sees notifications posted or
     * cancelled after the test began.
     */
    private val posted get() = shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications
    private val documentUrl = "https://www.newsportal.example/economics/articles/2026/12/15/investor-rules"
    /**
     * Also the push body; it must appear in the rubric list before the push and on the favorites
     * screen after the bookmark.
     */
    private val title = "Минфин предложил новые правила для частных инвесторов"

    /** Starts the service with the payload, as the push service does. */
    private fun push(payload: JSONObject) {
        // The payload travels as one JSON string in the json_payload extra.
        val intent = Intent(context, NotificationService::class.java).putExtra("json_payload", payload.toString())
        // create() then startCommand with flags 0 and start id 1, as a system start runs the
        // service.
        Robolectric.buildService(NotificationService::class.java, intent).create().startCommand(0, 1)
    }

    @Test
    fun documentNotificationBookmarksSharesAndOpensTheDocument() {
        // Signed in as the sample reader before the push arrives.
        val activity = TestHost.startMain(signIn = true)
        // The rubric list has cached the document, which is no favorite.
        assertTrue(TestHost.idleUntil { title in texts(activity.window.decorView) })

        push(JSONObject().put("body", title).put("additionalData",
            JSONObject().put("url", documentUrl).put("image", "https://cdn.newsportal.example/image/investors.png")))
        assertTrue(TestHost.idleUntil { posted.isNotEmpty() })
        // single() fails if the push posted more than one notification.
        val notification = posted.single()
        // The title is the app's new_notification string, not the push body.
        assertEquals(context.getString(R.string.new_notification), notification.extras.getString(Notification.EXTRA_TITLE))
        assertEquals(Notification.BigPictureStyle::class.java.name, notification.extras.getString(Notification.EXTRA_TEMPLATE))

        // Bookmark: the receiver dismisses the notification when it is done.
        notification.actions[1].actionIntent.send()
        assertTrue(TestHost.idleUntil { posted.isEmpty() })

        // Fired after the bookmark action has removed the notification; the share must still start
        // an ACTION_SEND activity.
        notification.actions[0].actionIntent.send()
        assertTrue(TestHost.idleUntil { shadowOf(context).peekNextStartedActivity() != null })
        val share = shadowOf(context).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, share.action)
        // Only the ending is compared, so the share text may carry words before the link.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith(documentUrl.removePrefix("https://www.")))

        // A new MainActivity built from the content intent's saved Intent, as tapping the
        // notification starts it.
        val opened = Robolectric.buildActivity(MainActivity::class.java, shadowOf(notification.contentIntent).savedIntent).setup().get()
        assertTrue(TestHost.idleUntil { TestHost.shown(opened) is DocumentPagerFragment })

        // The favorites list is opened directly; the bookmarked title must be listed there.
        Router(opened).openFavorites()
        assertTrue(TestHost.idleUntil { TestHost.shown(opened) is FavoriteListFragment && title in texts(TestHost.shown(opened)?.view) })
    }

    @Test
    fun otherPayloadsShowTheirTitleAndText() {
        push(JSONObject().put("title", "Весенняя распродажа").put("body", "Подписка со скидкой до конца недели")
            .put("additionalData", JSONObject().put("campaign", "spring")))
        assertTrue(TestHost.idleUntil { posted.isNotEmpty() })
        val notification = posted.single()
        assertEquals("Весенняя распродажа", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        assertEquals("Подписка со скидкой до конца недели", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        // The second payload must be posted on the Oreo channel.
        assertEquals("Oreo", notification.channelId)
    }

    companion object {
        @ClassRule @JvmField
        val server = TestHost.ServerRule()
    }
}
