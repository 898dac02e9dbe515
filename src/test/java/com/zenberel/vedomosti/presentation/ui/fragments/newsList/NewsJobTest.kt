/*
 * Checks the fast news list and the news pager it opens, under Robolectric, with a stub server
 * started once by the class rule. Each test selects position 1 of the main screen. It reads the
 * list from the child page fragment that is menu-visible, because a pager screen keeps several
 * page fragments alive. One test follows a news row into the pager and turns to the next item. The
 * other scrolls to the feed's end and reads a private static page counter by reflection to check
 * that loading stops.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.newsList

import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.zenberel.vedomosti.TestHost
import com.zenberel.vedomosti.TestHost.texts
import com.zenberel.vedomosti.domain.FastNewsUseCase
import com.zenberel.vedomosti.model.cache.document.NewsItem
import com.zenberel.vedomosti.presentation.ui.activities.main.MainActivity
import com.zenberel.vedomosti.presentation.ui.fragments.newsPager.NewsPagerFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.vedomosti.android.R

/** The fast news list and the news pager it opens. */
@RunWith(RobolectricTestRunner::class)
class NewsJobTest {

    /** The view of the page a pager screen shows now. */
    private fun shownPage(activity: MainActivity) = TestHost.shown(activity)?.childFragmentManager?.fragments?.firstOrNull { it.isMenuVisible }?.view

    @Test
    fun theNewsPageListsFastNewsAndANewsItemOpensThePagerAtItsText() {
        val activity = TestHost.launchMain()
        activity.onPositionSelected(1)
        // Only children tagged with a NewsItem count as rows, so other views in the list are
        // skipped. The result is empty until the list exists.
        val rows = {
            val list = shownPage(activity)?.findViewById<RecyclerView>(R.id.t1)
            list?.let { (0 until it.childCount).map { i -> it.getChildAt(i) }.filter { row -> row.tag is NewsItem } }.orEmpty()
        }
        assertTrue(TestHost.idleUntil { rows().size > 1 })
        // The first two rows give the item to open and the item expected on the next pager page.
        val (opened, next) = rows().take(2).map { it.tag as NewsItem }
        assertTrue(opened.title!! in texts(rows().first()))

        rows().first().performClick()
        // Waits for both the pager screen and a page text holding the opened title plus the fixed
        // suffix, so a pager showing another item does not pass.
        assertTrue(TestHost.idleUntil { TestHost.shown(activity) is NewsPagerFragment && "${opened.title}. Подробности" in texts(shownPage(activity)) })

        val pager = TestHost.shown(activity)!!.requireView().findViewById<ViewPager>(R.id.viewPager)
        // Turning one page forward must show the second row's item, so pager order follows list
        // order.
        pager.currentItem = pager.currentItem + 1
        assertTrue(TestHost.idleUntil { "${next.title}. Подробности" in texts(shownPage(activity)) })
    }

    @Test
    fun theEndOfTheFeedStopsAskingForPages() {
        val activity = TestHost.launchMain()
        activity.onPositionSelected(1)
        val list = { shownPage(activity)?.findViewById<RecyclerView>(R.id.t1) }
        // getInt(null) reads pageNumber as a static field of FastNewsUseCase, and isAccessible
        // lifts its private access.
        val page = { FastNewsUseCase::class.java.getDeclaredField("pageNumber").apply { isAccessible = true }.getInt(null) }
        // 70 news items, 20 a page: page 5 is the first empty one
        assertTrue(TestHost.idleUntil { list()?.run { adapter?.let { scrollToPosition(it.itemCount - 1) } }; page() >= 5 })
        // Once page 5 is reached, fifty idle passes about 20 ms apart, with no further scrolling,
        // must leave the counter unchanged.
        val asked = page()
        repeat(50) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        assertEquals(asked, page())
    }

    companion object {
        @ClassRule @JvmField
        val server = TestHost.ServerRule()
    }
}
