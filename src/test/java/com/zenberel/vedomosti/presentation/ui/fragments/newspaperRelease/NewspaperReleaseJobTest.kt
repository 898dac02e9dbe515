package com.zenberel.vedomosti.presentation.ui.fragments.newspaperRelease

import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.zenberel.vedomosti.R
import com.zenberel.vedomosti.TestHost
import com.zenberel.vedomosti.presentation.ui.activities.main.MainActivity
import com.zenberel.vedomosti.presentation.ui.fragments.newspaperReleasePager.NewspaperReleasePagerFragment
import com.zenberel.vedomosti.presentation.ui.router.Router
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Job 19: the newspaper releases, available and downloaded tabs; a subscriber downloads an
 * issue's archive (its cell runs through the progress to "delete", the downloaded tab opens) and
 * deletes it (the cell offers the download again, the available tab opens).
 */
@RunWith(RobolectricTestRunner::class)
class NewspaperReleaseJobTest {

    @Before
    fun freshApp() = TestHost.freshApp()

    @Test
    fun aSubscriberDownloadsAnIssueSeesItAmongTheDownloadedAndDeletesIt() {
        val activity = TestHost.startMain(signIn = true)
        Router(activity).openNewspaperReleasePager()
        val pagerFragment = { activity.supportFragmentManager.findFragmentById(R.id.container) as? NewspaperReleasePagerFragment }
        val pager = { pagerFragment()?.view?.findViewById<ViewPager>(R.id.pager_tabs) }
        val list = { page: Int ->
            pagerFragment()?.childFragmentManager?.fragments?.firstOrNull { (page == 0) == (it is AvailableNewspaperReleaseFragment) }
                ?.view?.findViewById<RecyclerView>(R.id.releasesRecyclerView)
        }
        val action = { page: Int -> list(page)?.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<Button>(R.id.action) }
        val text = { id: Int -> activity.getString(id) }

        assertTrue(TestHost.idleUntil { action(0)?.text == text(ru.vedomosti.android.R.string.load) })
        action(0)!!.performClick()
        assertTrue(TestHost.idleUntil { pager()?.currentItem == 1 && action(1)?.text == text(ru.vedomosti.android.R.string.delete) })

        action(1)!!.performClick()
        assertTrue(TestHost.idleUntil { pager()?.currentItem == 0 && action(1)?.text == text(ru.vedomosti.android.R.string.load) })
    }

    companion object {
        @ClassRule @JvmField
        val server = TestHost.ServerRule { TestHost.subscriberData() }
    }
}
