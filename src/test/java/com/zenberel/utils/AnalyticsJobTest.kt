/*
 * The test clicks the rubric-list row whose title starts with "Банки снизили" and waits for the
 * document pager and for a hit event with doc_id 1 on the server. It then finds that document's
 * SendDataWorker among the work specs queued in WorkManager's database and runs that worker
 * directly with the queued input. The worker must report success, and the server must then hold a
 * media-tag event carrying the document's path.
 */
package com.zenberel.utils

import StubServer
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.futures.SettableFuture
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.zenberel.vedomosti.TestHost
import com.zenberel.vedomosti.presentation.ui.fragments.documentPager.DocumentPagerFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import net.dorrara.mediatagsdk.workers.SendDataWorker
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.vedomosti.android.R
import java.util.UUID
import java.util.concurrent.Executor

/**
 * Opening a document from a rubric list is counted on the analytics server and sent as a
 * media-tag event to the replacement server.
 */
@RunWith(RobolectricTestRunner::class)
class AnalyticsJobTest {

    @Test
    fun openingADocumentIsCountedAndSentAsAMediaTagEvent() {
        val activity = TestHost.launchMain()
        // Rescans the list's children on each call, since rows are bound and recycled as idleUntil
        // runs the looper.
        val row = {
            activity.findViewById<RecyclerView>(R.id.t1)?.let { list -> (0 until list.childCount).map { list.getChildAt(it) } }
                ?.firstOrNull { it.findViewById<TextView>(R.id.content_title)?.text?.startsWith("Банки снизили") == true }
        }
        assertTrue(TestHost.idleUntil { row() != null })

        row()!!.performClick()
        assertTrue(TestHost.idleUntil { TestHost.shown(activity) is DocumentPagerFragment })
        // The hit is counted on the server separately from the queued media-tag work.
        assertTrue(TestHost.idleUntil { server.analyticsEvents().any { it["event"] == "hit" && it["doc_id"] == "1" } })

        // The work database is read off the main thread; the filter keeps only SendDataWorker
        // specs, and first() picks the one for this document.
        val queued = runBlocking(Dispatchers.IO) {
            val specs = WorkManagerImpl.getInstance(activity).workDatabase.workSpecDao()
            specs.allWorkSpecIds.map { specs.getWorkSpec(it) }.filter { it.workerClassName == SendDataWorker::class.java.name }
        }.first { it.input.getString("mediatag")!!.contains("banks-cut-deposit-rates") }
        // Run as WorkManager would (its scheduler does not run work here): built by class name, with the queued input
        val executor = Executor(Runnable::run)
        // A same-thread executor runs the worker's tasks inline, and the two progress and
        // foreground updaters only hand back futures that never complete.
        val params = WorkerParameters(UUID.fromString(queued.id), queued.input, emptyList(), WorkerParameters.RuntimeExtras(), 0, executor,
            WorkManagerTaskExecutor(executor), WorkerFactory.getDefaultWorkerFactory(), { _, _, _ -> SettableFuture.create() }, { _, _, _ -> SettableFuture.create() })
        val worker = WorkerFactory.getDefaultWorkerFactory().createWorkerWithDefaultFallback(activity, queued.workerClassName, params)!!
        // get() blocks until startWork has finished.
        assertEquals(ListenableWorker.Result.success(), worker.startWork().get())
        assertTrue(server.mediaTagEvents().any { it["url"] == "/finance/articles/2026/12/15/banks-cut-deposit-rates" })
    }

    companion object {
        /**
         * Set in startServer before any test runs, and stopped again in stopServer after the last
         * one.
         */
        lateinit var server: StubServer
        @BeforeClass @JvmStatic fun startServer() { server = TestHost.startServer() }
        @AfterClass @JvmStatic fun stopServer() = TestHost.stopServer()
    }
}
