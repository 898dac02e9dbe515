package com.zenberel.vedomosti.presentation.ui.fragments.document

import com.zenberel.vedomosti.TestHost
import com.zenberel.vedomosti.TestHost.texts
import com.zenberel.vedomosti.presentation.ui.tabletlayoutmanager.CustomLayoutManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The document job on a tablet: its own JVM, as the list and box types read the screen once. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "sw600dp")
class TabletDocumentJobTest {

    private val phone = DocumentJobTest()

    @Before
    fun freshApp() = TestHost.freshApp()

    @Test
    fun theDocumentLaysOutEachBoxOnce() {
        val activity = TestHost.launchMain()
        val boxes = phone.open(activity, phone.banks)
        assertTrue(phone.scrollUntil(boxes) { "Крупнейшие банки снизили ставки по вкладам вслед за решением" in texts(boxes) })
        // The tablet layout places each box once, in list order.
        assertEquals((0 until boxes.adapter!!.itemCount).toList(), (boxes.layoutManager as CustomLayoutManager).items!!.map { it.number })
        // Asked to, the list moves to its last box.
        val last = boxes.adapter!!.itemCount - 1
        boxes.scrollToPosition(last)
        assertTrue(TestHost.idleUntil { boxes.findViewHolderForAdapterPosition(last) != null })
    }

    companion object {
        @ClassRule @JvmField
        val server = TestHost.ServerRule()
    }
}
