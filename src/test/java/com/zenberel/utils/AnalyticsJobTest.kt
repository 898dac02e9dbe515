package com.zenberel.utils

import StubServer
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.work.impl.WorkManagerImpl
import com.zenberel.vedomosti.TestHost
import com.zenberel.vedomosti.VDApplication
import com.zenberel.vedomosti.presentation.ui.activities.main.MainActivity
import com.zenberel.vedomosti.presentation.ui.fragments.documentPager.DocumentPagerFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import net.dorrara.mediatagsdk.workers.SendDataWorker
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import ru.vedomosti.android.R

/**
 * Job 32: opening a document from a rubric list is counted on the analytics server and queued as a
 * media-tag event. The media-tag host is outside, so only the queued work is looked at (tests run
 * behind a closed proxy, so the worker's send cannot leave the machine).
 */
@RunWith(RobolectricTestRunner::class)
class AnalyticsJobTest {

    @Test
    fun openingADocumentIsCountedAndQueuedForTheMediaTag() {
        VDApplication.instance!!.markStartingScreenShown()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val row = {
            activity.findViewById<RecyclerView>(R.id.t1)?.let { list -> (0 until list.childCount).map { list.getChildAt(it) } }
                ?.firstOrNull { it.findViewById<TextView>(R.id.content_title)?.text?.startsWith("Банки снизили") == true }
        }
        assertTrue(TestHost.idleUntil { row() != null })

        row()!!.performClick()
        assertTrue(TestHost.idleUntil { activity.supportFragmentManager.findFragmentById(R.id.container) is DocumentPagerFragment })
        assertTrue(TestHost.idleUntil { server.analyticsEvents().any { it["event"] == "hit" && it["doc_id"] == "1" } })

        val queued = runBlocking(Dispatchers.IO) {
            val specs = WorkManagerImpl.getInstance(activity).workDatabase.workSpecDao()
            specs.allWorkSpecIds.map { specs.getWorkSpec(it) }.filter { it.workerClassName == SendDataWorker::class.java.name }
        }
        assertTrue(queued.any { it.input.getString("mediatag")!!.contains("banks-cut-deposit-rates") })
    }

    companion object {
        lateinit var server: StubServer
        @BeforeClass @JvmStatic fun startServer() { server = TestHost.startServer() }
        @AfterClass @JvmStatic fun stopServer() = TestHost.stopServer()
    }
}
