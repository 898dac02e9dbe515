/*
 * Runs the newspaper releases pager against a stub server on the subscriber data. The app is reset
 * before each test, and the archiveDelay system property is cleared after it, so a delay set by
 * one test never slows the next. The pager has two tabs: page 0 holds the
 * AvailableNewspaperReleaseFragment and page 1 another child fragment. Tests reach each list
 * through the pager fragment's child fragment manager and compare button texts with the load and
 * delete strings from resources. Tests that add issue files to the shared data folder delete them
 * before ending.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.newspaperRelease

import android.widget.Button
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.zenberel.vedomosti.R
import com.zenberel.vedomosti.TestHost
import com.zenberel.vedomosti.presentation.ui.activities.main.MainActivity
import com.zenberel.vedomosti.presentation.ui.fragments.documentListPager.DocumentListPagerFragment
import com.zenberel.vedomosti.presentation.ui.fragments.newspaperReleasePager.NewspaperReleasePagerFragment
import com.zenberel.vedomosti.presentation.ui.router.Router
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/**
 * The newspaper releases, available and downloaded tabs; a subscriber downloads an
 * issue's archive (its cell runs through the progress to "delete", the downloaded tab opens) and
 * deletes it (the cell offers the download again, the available tab opens); a download cancelled
 * while the server holds the archive back leaves the issue not downloaded.
 */
@RunWith(RobolectricTestRunner::class)
class NewspaperReleaseJobTest {

    @Before
    fun freshApp() = TestHost.freshApp()

    @After
    fun sendArchivesAtOnce() {
        System.clearProperty("vedomosti.server.archiveDelay")
    }

    @Test
    fun aSubscriberDownloadsAnIssueSeesItAmongTheDownloadedAndDeletesIt() {
        val activity = TestHost.startMain(signIn = true)
        Router(activity).openNewspaperReleasePager()
        val pagerFragment = { activity.supportFragmentManager.findFragmentById(R.id.container) as? NewspaperReleasePagerFragment }
        val pager = { pagerFragment()?.view?.findViewById<ViewPager>(R.id.pager_tabs) }
        // For page 0 this picks the available-tab fragment, and for any other page the first child
        // that is not one, then takes its releases list.
        val list = { page: Int ->
            pagerFragment()?.childFragmentManager?.fragments?.firstOrNull { (page == 0) == (it is AvailableNewspaperReleaseFragment) }
                ?.view?.findViewById<RecyclerView>(R.id.releasesRecyclerView)
        }
        // The action button on the list's first row, or null while that row has no holder.
        val action = { page: Int -> list(page)?.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<Button>(R.id.action) }
        val text = { id: Int -> activity.getString(id) }

        assertTrue(TestHost.idleUntil { action(0)?.text == text(ru.vedomosti.android.R.string.load) })
        action(0)!!.performClick()
        // A finished download must switch the pager to the downloaded tab and show delete on that
        // tab's first row.
        assertTrue(TestHost.idleUntil { pager()?.currentItem == 1 && action(1)?.text == text(ru.vedomosti.android.R.string.delete) })

        action(1)!!.performClick()
        // After deleting, the pager must return to the available tab, and the downloaded tab's
        // first row must read load again.
        assertTrue(TestHost.idleUntil { pager()?.currentItem == 0 && action(1)?.text == text(ru.vedomosti.android.R.string.load) })
    }

    @Test
    fun aSubscriberCancelsARunningDownloadAndTheIssueStaysNotDownloaded() {
        // Set before launch so the stub server holds back this test's archive. The @After method
        // clears it.
        System.setProperty("vedomosti.server.archiveDelay", "5000")
        val activity = TestHost.startMain(signIn = true)
        Router(activity).openNewspaperReleasePager()
        val cell = {
            (TestHost.shown(activity) as? NewspaperReleasePagerFragment)?.childFragmentManager?.fragments
                ?.firstOrNull { it is AvailableNewspaperReleaseFragment }?.view?.findViewById<RecyclerView>(R.id.releasesRecyclerView)
                ?.findViewHolderForAdapterPosition(0)?.itemView
        }
        val action = { cell()?.findViewById<Button>(R.id.action) }
        // Re-read on each call, like action, because the row's holder can be rebound.
        val progress = { cell()?.findViewById<ProgressBar>(R.id.progress) }
        val load = activity.getString(ru.vedomosti.android.R.string.load)

        assertTrue(TestHost.idleUntil { action()?.text == load })
        action()!!.performClick()
        // Past 3 % the archive is asked for, and the server holds it back.
        assertTrue(TestHost.idleUntil { progress()?.isIndeterminate == false && progress()!!.progress >= 3 })
        // Clicking the same button while it downloads cancels the download.
        action()!!.performClick()
        // Until the held-back archive would have come in and been stored (350 looks, 20 ms apart: 7 s)
        var looks = 0
        // The wait's result is ignored. It stops after 350 passes, or sooner if the text leaves
        // load, and the next assertion decides.
        TestHost.idleUntil { ++looks > 350 || action()?.text != load }
        assertEquals(load, action()?.text)

        // Opened again, the screen still offers the issue; a stored one it leaves out.
        activity.onBackPressed()
        // Back must reach the document list pager before the releases screen is opened again from
        // scratch.
        assertTrue(TestHost.idleUntil { TestHost.shown(activity) is DocumentListPagerFragment })
        Router(activity).openNewspaperReleasePager()
        assertTrue(TestHost.idleUntil { action()?.text == load })
    }

    @Test
    fun aDownloadScrolledOutOfSightLeavesTheRowsOfOtherIssuesAlone() {
        val issues = File(TestHost.subscriberData(), "newspaper")
        // Writes twelve issues, days 1 to 12 with ids 401 to 412. Day 3, for example, becomes
        // 2026-11-03.json. With the existing issue, the list holds 13 rows and can scroll.
        val older = (1..12).map { day ->
            File(issues, "2026-11-%02d.json".format(day)).apply {
                // format(day, day) fills the two %02d slots in published_at and url, while id and
                // title use string templates.
                writeText("""{"newsrelease": {"id": ${400 + day}, "title": "№ ${200 + day}", "alternative_title": "$day ноября",
                    "published_at": "2026-11-%02dT12:00:00.000+03:00", "url": "/newspaper/2026/11/%02d", "favorite": false}, "pages": []}""".format(day, day))
            }
        }
        // A 3000 delay keeps the download running while the list is scrolled away from it.
        System.setProperty("vedomosti.server.archiveDelay", "3000")
        val activity = TestHost.startMain(signIn = true)
        Router(activity).openNewspaperReleasePager()
        val pagerFragment = { TestHost.shown(activity) as? NewspaperReleasePagerFragment }
        val list = { pagerFragment()?.childFragmentManager?.fragments?.firstOrNull { it is AvailableNewspaperReleaseFragment }?.view?.findViewById<RecyclerView>(R.id.releasesRecyclerView) }
        val action = { row: Int -> list()?.findViewHolderForAdapterPosition(row)?.itemView?.findViewById<Button>(R.id.action) }
        val load = activity.getString(ru.vedomosti.android.R.string.load)

        assertTrue(TestHost.idleUntil { list()?.adapter?.itemCount == 13 && action(0)?.text == load })
        // The holder object itself is kept so it can be followed after recycling binds it to
        // another position.
        val downloading = list()!!.findViewHolderForAdapterPosition(0)!!
        action(0)!!.performClick()
        assertTrue(TestHost.idleUntil { downloading.itemView.findViewById<ProgressBar>(R.id.progress).progress >= 3 })
        // Down the list until the downloading row's holder shows an older issue.
        assertTrue(TestHost.idleUntil { list()!!.scrollBy(0, 100); downloading.bindingAdapterPosition > 0 && downloading.itemView.parent != null })
        // The finished download must still switch the pager to the downloaded tab, even though its
        // row left view.
        assertTrue(TestHost.idleUntil { pagerFragment()?.view?.findViewById<ViewPager>(R.id.pager_tabs)?.currentItem == 1 })
        // Every row on screen must read load, so the download's state must not be drawn on the
        // holder that now shows another issue.
        assertEquals(listOf(load), (0 until list()!!.childCount).map { list()!!.getChildAt(it).findViewById<Button>(R.id.action).text }.distinct())
        older.forEach { it.delete() }
    }

    @Test
    fun theReleasesKeepTheirTwoTabsWhenTheScreenComesBack() {
        // No sign-in, since only the tab count is checked.
        val activity = TestHost.launchMain()
        Router(activity).openNewspaperReleasePager()
        val pager = { (TestHost.shown(activity) as? NewspaperReleasePagerFragment)?.view?.findViewById<ViewPager>(R.id.pager_tabs) }
        assertTrue(TestHost.idleUntil { pager()?.adapter?.count == 2 })

        // The favorites screen replaces the releases, and back restores them. The rebuilt pager
        // must again have exactly two pages.
        Router(activity).openFavorites()
        assertTrue(TestHost.idleUntil { TestHost.shown(activity) !is NewspaperReleasePagerFragment })
        activity.onBackPressed()
        assertTrue(TestHost.idleUntil { pager()?.adapter != null })
        assertEquals(2, pager()!!.adapter!!.count)
    }

    @Test
    fun aTabTurnedToAfterAPauseLoadsItsReleases() {
        // The controller is kept so the activity can be paused and resumed later.
        val main = TestHost.launchMainController()
        val activity = main.get()
        TestHost.signIn(activity, "reader@example.org", "reader123")
        // Pops the screen that sign-in leaves on top before opening the releases.
        activity.supportFragmentManager.popBackStack()
        Router(activity).openNewspaperReleasePager()
        val pagerFragment = { TestHost.shown(activity) as? NewspaperReleasePagerFragment }
        val pager = { pagerFragment()?.view?.findViewById<ViewPager>(R.id.pager_tabs) }
        val available = { pagerFragment()?.childFragmentManager?.fragments?.firstOrNull { it is AvailableNewspaperReleaseFragment }?.view?.findViewById<RecyclerView>(R.id.releasesRecyclerView) }
        assertTrue(TestHost.idleUntil { available()?.adapter?.itemCount == 1 })

        // Pausing and resuming before the tab switch is the case checked here. Returning to tab 0
        // afterwards must still reload its releases.
        main.pause().resume()
        // A newer issue comes out; the reader turns to the downloaded tab and back.
        val next = File(TestHost.subscriberData(), "newspaper/2026-12-16.json")
        next.writeText("""{"newsrelease": {"id": 502, "title": "№ 234 (7234)", "alternative_title": "Среда, 16 декабря 2026",
            "published_at": "2026-12-16T12:00:00.000+03:00", "url": "/newspaper/2026/12/16", "favorite": false}, "pages": []}""")
        pager()!!.currentItem = 1
        assertTrue(TestHost.idleUntil { pager()!!.currentItem == 1 })
        pager()!!.currentItem = 0
        // Two rows mean the available tab reloaded and picked up the issue file written above.
        assertTrue(TestHost.idleUntil { available()?.adapter?.itemCount == 2 })
        next.delete()
    }

    companion object {
        @ClassRule @JvmField
        val server = TestHost.ServerRule { TestHost.subscriberData() }
    }
}
