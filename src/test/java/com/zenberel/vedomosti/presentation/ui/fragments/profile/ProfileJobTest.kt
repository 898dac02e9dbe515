/*
 * Checks the profile screen and its access list under Robolectric. The class rule copies the stub
 * server's sample data to a build folder, appends a second account holding one access right, and
 * serves that copy. Each test launches the main activity into the shared field. openProfile and
 * click then drive the profile list by the row texts shown. Results are read from the shown
 * fragment, the dialog text, or the intent the activity started next.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.profile

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.zenberel.vedomosti.TestHost
import com.zenberel.vedomosti.TestHost.dialogText
import com.zenberel.vedomosti.TestHost.idleUntil
import com.zenberel.vedomosti.TestHost.shown
import com.zenberel.vedomosti.TestHost.texts
import com.zenberel.vedomosti.presentation.ui.activities.main.MainActivity
import com.zenberel.vedomosti.presentation.ui.fragments.profile.accessListView.AccessListFragment
import com.zenberel.vedomosti.presentation.ui.fragments.profile.profileView.ProfileFragment
import com.zenberel.vedomosti.presentation.ui.router.Router
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * Profile and access list. The server runs on a copy of the sample data that adds,
 * here among the tests only, an account holding an access right.
 */
@RunWith(RobolectricTestRunner::class)
class ProfileJobTest {

    /**
     * Assigned at the start of each test, before openProfile, rows or click read it.
     */
    private lateinit var activity: MainActivity

    private fun openProfile(): RecyclerView {
        Router(activity).openProfile()
        // Also waits for the list's adapter, because rows are read straight after.
        assertTrue(idleUntil { shown(activity) is ProfileFragment && rows().adapter != null })
        return rows()
    }

    /**
     * Throws if no fragment is shown, so callers use it only once the profile screen is up.
     */
    private fun rows() = shown(activity)!!.requireView().findViewById<RecyclerView>(com.zenberel.vedomosti.R.id.m1)

    /** Clicks the profile row that shows the text. */
    private fun click(text: String) {
        val recycler = rows()
        // The text is the failure message, so a missing row names itself. Only rows currently laid
        // out are searched.
        assertTrue(text, idleUntil { (0 until recycler.childCount).any { texts(recycler.getChildAt(it)).contains(text) } })
        (0 until recycler.childCount).map { recycler.getChildAt(it) }.first { texts(it).contains(text) }.performClick()
    }

    @Test
    fun restoreWithoutStorePurchasesSaysNoneWereFound() {
        activity = TestHost.launchMain()
        openProfile()
        click("Восстановить покупки")
        assertTrue(idleUntil { dialogText().contains("Покупки не найдены") })
    }

    @Test
    fun readerWithoutRightsSeesNoAccessListThenSignsOut() {
        activity = TestHost.launchMain()
        TestHost.signIn(activity, "reader@example.org", "reader123")
        openProfile()
        // The reader account holds no access rights, and its access list must say so.
        click("Подписка не оформлена")
        assertTrue(idleUntil { shown(activity) is AccessListFragment })
        assertTrue(idleUntil { texts(shown(activity)!!.requireView()).contains("Нет подключения") })

        activity.supportFragmentManager.popBackStack()
        assertTrue(idleUntil { shown(activity) is ProfileFragment })
        // After sign-out the profile screen must close. Reopened, it must no longer offer the
        // sign-out row.
        click("Выйти")
        assertTrue(idleUntil { shown(activity) !is ProfileFragment })
        openProfile()
        assertTrue(idleUntil { !texts(rows()).contains("Выйти") })
    }

    @Test
    fun subscriberSeesTheAccessRightAndManagesTheSubscriptionInTheStore() {
        activity = TestHost.launchMain()
        TestHost.signIn(activity, "subscriber@example.org", "paid123")
        openProfile()
        click("Приостановить подписку")
        // The store link is read straight after the click, with no idle wait, so the row must
        // start the activity during the click.
        assertEquals("https://play.google.com/store/account/subscriptions?package=ru.vedomosti.android",
            shadowOf(activity).nextStartedActivity.dataString)

        click("Подписка оформлена")
        assertTrue(idleUntil { shown(activity) is AccessListFragment })
        assertTrue(idleUntil { texts(shown(activity)!!.requireView()).contains("Онлайн") })
        // The access list's root is cast to ViewGroup and its second child taken. Once rows are
        // loaded, that child must be GONE.
        val indicator = shown(activity)!!.requireView().let { (it as android.view.ViewGroup).getChildAt(1) }
        assertEquals(View.GONE, indicator.visibility)
    }

    companion object {
        @ClassRule @JvmField
        val server = TestHost.ServerRule {
            // overwrite = true replaces the copied files on each run. The accounts file is
            // therefore rewritten from the sample before the account is appended, so the added
            // account never piles up.
            val data = File("target/profile-data")
            File("stubs/server/data").copyRecursively(data, overwrite = true)
            val accounts = File(data, "accounts.json")
            // Trims trailing whitespace and the closing ] of the JSON array, then appends the new
            // object and a fresh ]. This relies on the file ending with that array. The access
            // right runs from 2000 to 2100, so it is active at any run.
            accounts.writeText(accounts.readText().trimEnd().removeSuffix("]") + """, {"id": 2, "email": "subscriber@example.org",
                "password": "paid123", "first_name": "Олег", "last_name": "Петров", "nickname": "Олег Петров", "phone": "+70000000003",
                "profile_status": "active", "access_rights": [{"start_date": "2000-01-01T00:00:00+03:00", "end_date": "2100-01-01T00:00:00+03:00",
                "subproduct_title": "Онлайн", "subproduct_period": "for_year", "payment_id": 1, "price": 100, "paymethod": {"title": "Google Play"}}]}]""")
            // The rule serves the folder this block returns.
            data
        }
    }
}
