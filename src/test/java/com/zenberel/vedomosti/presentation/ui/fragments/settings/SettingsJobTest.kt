/*
 * Covers the settings, font size and about screens under Robolectric, with one stub server started
 * by the class rule. Each test launches the main activity into the shared field, opens settings
 * through Router and clicks views found by id. It then checks one of three results: the next
 * intent the activity started, a choice kept for a later visit, or the page the about screen
 * loaded into its WebView.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.settings

import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.zenberel.vedomosti.R
import com.zenberel.vedomosti.TestHost
import com.zenberel.vedomosti.TestHost.idleUntil
import com.zenberel.vedomosti.TestHost.shown
import com.zenberel.vedomosti.TestHost.texts
import com.zenberel.vedomosti.presentation.ui.activities.main.MainActivity
import com.zenberel.vedomosti.presentation.ui.fragments.settings.fragments.AboutFragment
import com.zenberel.vedomosti.presentation.ui.fragments.settings.fragments.FontSizeFragment
import com.zenberel.vedomosti.presentation.ui.fragments.settings.fragments.SettingsFragment
import com.zenberel.vedomosti.presentation.ui.router.Router
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Settings, font size and about. */
@RunWith(RobolectricTestRunner::class)
class SettingsJobTest {

    private lateinit var activity: MainActivity

    private fun openSettings(): View {
        Router(activity).openSettings()
        assertTrue(idleUntil { shown(activity) is SettingsFragment })
        return shown(activity)!!.requireView()
    }

    private fun back() {
        activity.supportFragmentManager.popBackStack()
        // The condition never holds, so idleUntil keeps running the main looper until it gives up.
        // This lets the pop and anything it triggers finish. Its false result is ignored.
        idleUntil { false }
    }

    @Test
    fun contactsEmailAndRateOpenTheirApps() {
        activity = TestHost.launchMain()
        val settings = openSettings()
        // The row shows the formatted number, while the click below must dial it as a tel: uri
        // without formatting.
        assertTrue(texts(settings.findViewById(R.id.X1)).contains("+7 (000) 000-00-00"))

        settings.findViewById<View>(R.id.X1).performClick()
        assertEquals("tel:+70000000000", shadowOf(activity).nextStartedActivity.dataString)
        settings.findViewById<View>(R.id.T1).performClick()
        // The email row starts a chooser, so the mail intent sits in its EXTRA_INTENT. The address
        // is that intent's data scheme-specific part.
        val email = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("support@newsportal.example", email.data!!.schemeSpecificPart)
        settings.findViewById<View>(R.id.U1).performClick()
        assertEquals("market://details?id=ru.vedomosti.android", shadowOf(activity).nextStartedActivity.dataString)
    }

    @Test
    fun notificationsSwitchIsKeptForTheNextVisit() {
        activity = TestHost.launchMain()
        val switch = openSettings().findViewById<SwitchCompat>(R.id.P1)
        // Whatever the starting state, the click must flip it, and the flipped value must survive
        // leaving and reopening settings.
        val wanted = !switch.isChecked
        switch.performClick()
        back()
        assertEquals(wanted, openSettings().findViewById<SwitchCompat>(R.id.P1).isChecked)
    }

    @Test
    fun fontSizeChosenOnTheSeekBarIsShownAndKept() {
        activity = TestHost.launchMain()
        openSettings().findViewById<View>(R.id.V1).performClick()
        assertTrue(idleUntil { shown(activity) is FontSizeFragment })
        // Setting progress from code fires the seek bar's change listener, which must update the
        // label checked next.
        shown(activity)!!.requireView().findViewById<SeekBar>(R.id.h0).progress = 3
        assertEquals("Очень крупный", shown(activity)!!.requireView().findViewById<TextView>(R.id.i0).text.toString())

        back()
        // Reopened through Router after leaving, so the new view's seek bar must start from the
        // kept value.
        Router(activity).openFontSize()
        assertTrue(idleUntil { shown(activity) is FontSizeFragment })
        assertEquals(3, shown(activity)!!.requireView().findViewById<SeekBar>(R.id.h0).progress)
    }

    @Test
    fun aboutShowsTheAppTextWithItsPlatform() {
        activity = TestHost.launchMain()
        openSettings().findViewById<View>(R.id.O1).performClick()
        assertTrue(idleUntil { shown(activity) is AboutFragment })
        // Robolectric's WebView shadow records the last loadDataWithBaseURL call, so the page data
        // is read without rendering it.
        val page = shadowOf(shown(activity)!!.requireView().findViewById<WebView>(R.id.w2)).lastLoadDataWithBaseURL
        // The page data is the failure message, so a mismatch shows what was loaded.
        assertTrue(page.data, page.data.contains("О приложении") && page.data.contains("Android"))
    }

    companion object {
        @ClassRule @JvmField
        val server = TestHost.ServerRule()
    }
}
