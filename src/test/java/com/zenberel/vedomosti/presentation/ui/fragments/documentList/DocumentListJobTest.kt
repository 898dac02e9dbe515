package com.zenberel.vedomosti.presentation.ui.fragments.documentList

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import androidx.work.impl.WorkManagerImpl
import com.zenberel.vedomosti.TestHost
import com.zenberel.vedomosti.VDApplication
import com.zenberel.vedomosti.presentation.ui.activities.main.MainActivity
import com.zenberel.vedomosti.presentation.ui.fragments.newsList.NewsListFragment
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import ru.vedomosti.android.R
import kotlin.concurrent.thread

/** Jobs 4-7: the rubric pager, a rubric's document list, the flat list and the story list. */
@RunWith(RobolectricTestRunner::class)
class DocumentListJobTest {

    private fun start(): MainActivity {
        VDApplication.instance!!.markStartingScreenShown()
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    /** The urls DorraRaService has queued page views for (read off the main thread, as Room asks). */
    private fun trackedPages(): List<String> {
        val dao = WorkManagerImpl.getInstance(VDApplication.instance!!).workDatabase.workSpecDao()
        var urls = emptyList<String>()
        thread { urls = dao.allWorkSpecIds.mapNotNull { dao.getWorkSpec(it).input.getString("mediatag") } }.join()
        return urls
    }

    @Test
    fun rubricPagerHasAPagePerRubricAndTracksTheShownPage() {
        val activity = start()
        val pager = { activity.findViewById<ViewPager?>(R.id.viewPager) }
        assertTrue(TestHost.idleUntil { pager()?.adapter?.count == 5 })
        assertTrue(TestHost.idleUntil { trackedPages().any { it.endsWith("%2Fmain") } })

        pager()!!.currentItem = 1
        assertTrue(TestHost.idleUntil { trackedPages().any { it.endsWith("%2Ffast_news") } })
        val page = pager()!!.adapter!!.instantiateItem(pager()!!, 1)
        assertTrue(page is NewsListFragment)
    }

    companion object {
        @BeforeClass @JvmStatic
        fun startServer() {
            TestHost.startServer()
        }

        @AfterClass @JvmStatic
        fun stopServer() {
            TestHost.stopServer()
        }
    }
}
