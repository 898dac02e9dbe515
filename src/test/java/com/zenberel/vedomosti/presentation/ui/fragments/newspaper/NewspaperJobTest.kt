/*
 * Exercises the newspaper screen and the auto-download question under Robolectric, with the class
 * rule serving the subscriber data set. freshApp resets the app before each test, so sign-in and
 * the stored auto-download choice do not carry over. Tests open screens through Router and wait
 * with idleUntil. Where the question screen closes from a delayed coroutine, they first advance
 * the main looper's clock by two seconds. One test writes a newer issue file into the served data
 * and deletes it at the end.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.newspaper

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenberel.vedomosti.R
import com.zenberel.vedomosti.TestHost
import com.zenberel.vedomosti.data.repository.settings.SettingsRepository
import com.zenberel.vedomosti.domain.UpdateQueue
import com.zenberel.vedomosti.presentation.ui.activities.main.MainActivity
import com.zenberel.vedomosti.presentation.ui.fragments.documentPager.DocumentPagerFragment
import com.zenberel.vedomosti.presentation.ui.fragments.newspaper.newspaperAutoloadSettings.NewspaperAutoloadSettingsFragment
import com.zenberel.vedomosti.presentation.ui.fragments.settings.fragments.SettingsFragment
import com.zenberel.vedomosti.presentation.ui.fragments.signin.SignInFragment
import com.zenberel.vedomosti.presentation.ui.router.Router
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

/**
 * The newspaper issue (its pages for a subscriber, the paywall for anyone else)
 * and the auto-download choice a subscriber makes after signing in.
 */
@RunWith(RobolectricTestRunner::class)
class NewspaperJobTest {

    /**
     * Shorthand for the fragment that TestHost reports as shown in this activity.
     */
    private fun MainActivity.shown() = TestHost.shown(this)

    @Before
    fun freshApp() = TestHost.freshApp()

    @Test
    fun aNonSubscriberGetsThePaywallWhichLeadsToSignIn() {
        val activity = TestHost.launchMain()
        Router(activity).openNewspaper()
        // Looked up on each call because the shown fragment changes. It is null until the paywall
        // view exists.
        val paywall = { activity.shown()?.view?.findViewById<View>(R.id.Z0) }
        assertTrue(TestHost.idleUntil { paywall()?.isShown == true })

        paywall()!!.performClick()
        assertTrue(TestHost.idleUntil { activity.shown() is SignInFragment })
    }

    @Test
    fun aSubscriberSignsInTurnsAutoDownloadOnAndReadsTheIssuePages() {
        val activity = TestHost.launchMain()
        // After sign-in, the shown fragment is expected to be the auto-download question, whose
        // yes button is clicked next.
        TestHost.signIn(activity, "reader@example.org", "reader123")

        activity.shown()!!.requireView().findViewById<View>(R.id.yesButton).performClick()
        // Checked right after the click with no idling, so the choice must be stored during the
        // click, before the screen closes.
        assertTrue(SettingsRepository.isLoadNewNewspapersEnabled())
        // The screen closes a second after the tap, from a coroutine that starts on a posted task
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertTrue(TestHost.idleUntil { activity.shown() !is NewspaperAutoloadSettingsFragment })

        Router(activity).openNewspaper()
        // Counts zero while the shown fragment is not a NewspaperFragment or has no adapter, so
        // the wait passes only once pages are bound.
        val pages = { (activity.shown() as? NewspaperFragment)?.view?.findViewById<RecyclerView>(R.id.t1)?.adapter?.itemCount ?: 0 }
        assertTrue(TestHost.idleUntil { pages() > 0 })
    }

    @Test
    fun aDocumentOfAReloadedIssueOpensFromThatIssue() {
        val activity = TestHost.startMain(signIn = true)
        Router(activity).openNewspaper()
        val rows = { (activity.shown() as? NewspaperFragment)?.view?.findViewById<RecyclerView>(R.id.t1) }
        assertTrue(TestHost.idleUntil { (rows()?.adapter?.itemCount ?: 0) > 0 })

        // A newer issue comes out, and the screen reloads as it does when the network returns.
        val next = File(TestHost.subscriberData(), "newspaper/2026-12-16.json")
        // The issue's single page lists documents 6 and 3. The title awaited below must come from
        // one of them, opened through this reloaded issue.
        next.writeText("""{"newsrelease": {"id": 502, "title": "№ 234 (7234)", "alternative_title": "Среда, 16 декабря 2026",
            "published_at": "2026-12-16T12:00:00.000+03:00", "url": "/newspaper/2026/12/16", "favorite": false},
            "pages": [{"title": "Первая полоса", "header": "Первая полоса", "slug": "first", "documents": [6, 3]}]}""")
        // Sends the update notification the app receives when the network state changes, so the
        // open newspaper screen reloads.
        UpdateQueue.notifyListeners(UpdateQueue.UpdateType.NETWORK_STATE_CHANGED)
        val title = "Российские разработчики представили открытую платформу для ИИ"
        var row: View? = null
        // The wait stores the matching TextView in row as a side effect.
        assertTrue(TestHost.idleUntil { row = rows()?.let { TestHost.views(it) }?.firstOrNull { it is TextView && it.text.toString() == title }; row != null })
        // Climbs from the text view to the nearest ancestor with a click listener, which is the
        // clickable row.
        while (!row!!.hasOnClickListeners()) row = row!!.parent as View
        row!!.performClick()
        assertTrue(TestHost.idleUntil { activity.shown() is DocumentPagerFragment && title in TestHost.texts(activity.shown()!!.view) })
        // Removes the added issue so other tests see only the original data set.
        next.delete()
    }

    @Test
    fun aChangedAnswerClosesOnlyTheAutoDownloadScreen() {
        val activity = TestHost.launchMain()
        // Settings is opened before signing in, so the settings screen lies beneath the question.
        Router(activity).openSettings()
        TestHost.signIn(activity, "reader@example.org", "reader123")

        val answer = activity.shown()!!.requireView()
        answer.findViewById<View>(R.id.yesButton).performClick()
        // Yes then no: the stored choice must end as no, and only the question screen may close,
        // leaving settings shown.
        answer.findViewById<View>(R.id.noButton).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertTrue(TestHost.idleUntil { activity.shown() !is NewspaperAutoloadSettingsFragment })
        assertFalse(SettingsRepository.isLoadNewNewspapersEnabled())
        assertTrue(activity.shown() is SettingsFragment)
    }

    @Test
    fun anAnswerFollowedByBackLeavesTheScreenBeneath() {
        val activity = TestHost.launchMain()
        Router(activity).openSettings()
        TestHost.signIn(activity, "reader@example.org", "reader123")

        activity.shown()!!.requireView().findViewById<View>(R.id.yesButton).performClick()
        // Back closes the question right after the answer. The delayed close that follows must not
        // pop the settings screen as well.
        activity.onBackPressed()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertTrue(TestHost.idleUntil { activity.shown() is SettingsFragment })
    }

    companion object {
        /**
         * The server serves the subscriber data folder, the same folder tests write issue files
         * into.
         */
        @ClassRule @JvmField
        val server = TestHost.ServerRule { TestHost.subscriberData() }
    }
}
