package com.zenberel.vedomosti.presentation.ui.fragments.newspaper

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.zenberel.vedomosti.R
import com.zenberel.vedomosti.TestHost
import com.zenberel.vedomosti.data.repository.settings.SettingsRepository
import com.zenberel.vedomosti.presentation.ui.activities.main.MainActivity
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
import java.time.Duration

/**
 * The newspaper issue (its pages for a subscriber, the paywall for anyone else)
 * and the auto-download choice a subscriber makes after signing in.
 */
@RunWith(RobolectricTestRunner::class)
class NewspaperJobTest {

    private fun MainActivity.shown() = TestHost.shown(this)

    @Before
    fun freshApp() = TestHost.freshApp()

    @Test
    fun aNonSubscriberGetsThePaywallWhichLeadsToSignIn() {
        val activity = TestHost.launchMain()
        Router(activity).openNewspaper()
        val paywall = { activity.shown()?.view?.findViewById<View>(R.id.Z0) }
        assertTrue(TestHost.idleUntil { paywall()?.isShown == true })

        paywall()!!.performClick()
        assertTrue(TestHost.idleUntil { activity.shown() is SignInFragment })
    }

    @Test
    fun aSubscriberSignsInTurnsAutoDownloadOnAndReadsTheIssuePages() {
        val activity = TestHost.launchMain()
        TestHost.signIn(activity, "reader@example.org", "reader123")

        activity.shown()!!.requireView().findViewById<View>(R.id.yesButton).performClick()
        assertTrue(SettingsRepository.isLoadNewNewspapersEnabled())
        // The screen closes a second after the tap, from a coroutine that starts on a posted task
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertTrue(TestHost.idleUntil { activity.shown() !is NewspaperAutoloadSettingsFragment })

        Router(activity).openNewspaper()
        val pages = { (activity.shown() as? NewspaperFragment)?.view?.findViewById<RecyclerView>(R.id.t1)?.adapter?.itemCount ?: 0 }
        assertTrue(TestHost.idleUntil { pages() > 0 })
    }

    @Test
    fun aChangedAnswerClosesOnlyTheAutoDownloadScreen() {
        val activity = TestHost.launchMain()
        Router(activity).openSettings()
        TestHost.signIn(activity, "reader@example.org", "reader123")

        val answer = activity.shown()!!.requireView()
        answer.findViewById<View>(R.id.yesButton).performClick()
        answer.findViewById<View>(R.id.noButton).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertTrue(TestHost.idleUntil { activity.shown() !is NewspaperAutoloadSettingsFragment })
        assertFalse(SettingsRepository.isLoadNewNewspapersEnabled())
        assertTrue(activity.shown() is SettingsFragment)
    }

    companion object {
        @ClassRule @JvmField
        val server = TestHost.ServerRule { TestHost.subscriberData() }
    }
}
