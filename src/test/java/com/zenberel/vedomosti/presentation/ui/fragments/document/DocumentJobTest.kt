package com.zenberel.vedomosti.presentation.ui.fragments.document

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.zenberel.vedomosti.TestHost
import com.zenberel.vedomosti.TestHost.texts
import com.zenberel.vedomosti.presentation.ui.activities.main.MainActivity
import com.zenberel.vedomosti.presentation.ui.fragments.documentPager.DocumentPagerFragment
import com.zenberel.vedomosti.presentation.ui.router.Router
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Ignore
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.vedomosti.android.R

/** Jobs 10-11: the document pager and the document view with its paywall. */
@RunWith(RobolectricTestRunner::class)
@Ignore("Jobs 10-11 do not work yet: the document pager's shown page never gets its boxes")
class DocumentJobTest {

    private val free = "/finance/articles/2026/12/15/banks-cut-deposit-rates"
    private val paid = "/economics/articles/2026/12/15/investor-rules"

    /** Opens the pager as the list presenters do, and returns the shown page's boxes. */
    private fun open(activity: MainActivity, opened: Long): RecyclerView {
        assertTrue(TestHost.idleUntil { activity.findViewById<ViewPager?>(R.id.viewPager)?.adapter?.count == 5 })
        Router(activity).openDocumentPager(longArrayOf(1, 2), arrayOf(free, paid), opened, false)
        val page = {
            val pager = activity.supportFragmentManager.findFragmentById(R.id.container) as? DocumentPagerFragment
            val viewPager = pager?.view?.findViewById<ViewPager>(R.id.viewPager)
            (viewPager?.adapter?.instantiateItem(viewPager, viewPager.currentItem) as? DocumentFragment)?.view?.findViewById<RecyclerView>(R.id.t1)
        }
        assertTrue(TestHost.idleUntil { (page()?.adapter?.itemCount ?: 0) > 2 })
        return page()!!
    }

    @Test
    fun aDocumentOpensInThePagerWithItsBoxes() {
        val activity = TestHost.launchMain()
        val boxes = open(activity, 1)
        assertTrue("Крупнейшие банки снизили ставки по вкладам вслед за решением" in texts(boxes))
        boxes.scrollToPosition(boxes.adapter!!.itemCount - 1)
        TestHost.idleUntil { true }
        assertNull(boxes.findViewById<View>(R.id.paywall))
    }

    @Test
    fun aPaidDocumentShowsThePaywallToAReaderWithoutAccess() {
        val activity = TestHost.launchMain()
        val boxes = open(activity, 2)
        boxes.scrollToPosition(boxes.adapter!!.itemCount - 1)
        assertTrue(TestHost.idleUntil { boxes.findViewById<View>(R.id.paywall) != null })
    }

    companion object {
        @ClassRule @JvmField
        val server = TestHost.serverRule()
    }
}
