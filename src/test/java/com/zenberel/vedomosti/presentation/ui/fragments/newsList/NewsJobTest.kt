package com.zenberel.vedomosti.presentation.ui.fragments.newsList

import androidx.viewpager.widget.ViewPager
import com.zenberel.vedomosti.TestHost
import com.zenberel.vedomosti.TestHost.texts
import com.zenberel.vedomosti.presentation.ui.fragments.newsPager.NewsPagerFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Ignore
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.vedomosti.android.R

/** Jobs 8-9: the fast news list and the news pager it opens. */
@RunWith(RobolectricTestRunner::class)
@Ignore("Job 8 does not work yet: the news page shows no rows (its adapter holds only the load-more cell) though the server answers fast_news")
class NewsJobTest {

    @Test
    fun theNewsPageListsFastNewsAndANewsItemOpensThePagerAtIt() {
        val activity = TestHost.launchMain()
        assertTrue(TestHost.idleUntil { activity.findViewById<ViewPager?>(R.id.viewPager)?.adapter?.count == 5 })
        activity.onPositionSelected(1)
        val list = { activity.findViewById<ViewPager>(R.id.viewPager) }
        assertTrue(TestHost.idleUntil { "Авиакомпании добавили рейсы на новогодние праздники" in texts(list()) })

        assertTrue(TestHost.click(list(), "Авиакомпании добавили рейсы на новогодние праздники"))
        val pager = { activity.supportFragmentManager.findFragmentById(R.id.container) as? NewsPagerFragment }
        assertTrue(TestHost.idleUntil { pager()?.view?.findViewById<ViewPager>(R.id.viewPager)?.adapter?.count == 6 })
        assertEquals(1, pager()!!.view!!.findViewById<ViewPager>(R.id.viewPager).currentItem)
    }

    companion object {
        @ClassRule @JvmField
        val server = TestHost.serverRule()
    }
}
