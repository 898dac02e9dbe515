package com.zenberel.vedomosti.presentation.ui.fragments.newsList

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.zenberel.vedomosti.TestHost
import com.zenberel.vedomosti.TestHost.texts
import com.zenberel.vedomosti.model.cache.document.NewsItem
import com.zenberel.vedomosti.presentation.ui.activities.main.MainActivity
import com.zenberel.vedomosti.presentation.ui.fragments.newsPager.NewsPagerFragment
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.vedomosti.android.R

/** Jobs 8-9: the fast news list and the news pager it opens. */
@RunWith(RobolectricTestRunner::class)
class NewsJobTest {

    /** The view of the page a pager screen shows now. */
    private fun shownPage(activity: MainActivity) = TestHost.shown(activity)?.childFragmentManager?.fragments?.firstOrNull { it.isMenuVisible }?.view

    @Test
    fun theNewsPageListsFastNewsAndANewsItemOpensThePagerAtItsText() {
        val activity = TestHost.launchMain()
        activity.onPositionSelected(1)
        val rows = {
            val list = shownPage(activity)?.findViewById<RecyclerView>(R.id.t1)
            list?.let { (0 until it.childCount).map { i -> it.getChildAt(i) }.filter { row -> row.tag is NewsItem } }.orEmpty()
        }
        assertTrue(TestHost.idleUntil { rows().size > 1 })
        val (opened, next) = rows().take(2).map { it.tag as NewsItem }
        assertTrue(opened.title!! in texts(rows().first()))

        rows().first().performClick()
        assertTrue(TestHost.idleUntil { TestHost.shown(activity) is NewsPagerFragment && "${opened.title}. Подробности" in texts(shownPage(activity)) })

        val pager = TestHost.shown(activity)!!.requireView().findViewById<ViewPager>(R.id.viewPager)
        pager.currentItem = pager.currentItem + 1
        assertTrue(TestHost.idleUntil { "${next.title}. Подробности" in texts(shownPage(activity)) })
    }

    companion object {
        @ClassRule @JvmField
        val server = TestHost.ServerRule()
    }
}
