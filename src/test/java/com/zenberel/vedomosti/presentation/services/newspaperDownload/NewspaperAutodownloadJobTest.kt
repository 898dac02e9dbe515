/*
 * Runs the morning auto-download end to end against a stub server that answers as for a
 * subscriber. A push sent through the notification service must leave exactly one alarm, at 05:00
 * in UTC+3 within the next day. The alarm receiver is then called by hand. It must re-arm without
 * adding a second alarm and must enqueue a worker tagged "601". That worker is built by hand and
 * run at once, and the test checks its result and the notification it posts. The steps depend on
 * each other, so they must run in this order.
 */
package com.zenberel.vedomosti.presentation.services.newspaperDownload

import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Intent
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkManager
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.utils.futures.SettableFuture
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.zenberel.onesignal.service.NotificationService
import com.zenberel.vedomosti.TestHost
import com.zenberel.vedomosti.domain.SettingsUseCase
import com.zenberel.vedomosti.presentation.broadcastRecievers.NewspaperAutodownloadAlarmReciever
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.Executor

/**
 * A `newspaper_available` push arms the 05:00 (UTC+3) alarm; its run starts the download
 * worker and re-arms itself; the worker downloads the latest issue for a subscriber who turned
 * auto-download on, and says so in a notification.
 */
@RunWith(RobolectricTestRunner::class)
class NewspaperAutodownloadJobTest {

    /**
     * Each test starts from a new app state, so alarms, work and settings from an earlier test do
     * not carry over.
     */
    @Before
    fun freshApp() = TestHost.freshApp()

    @Test
    fun aPushArmsTheMorningAlarmWhoseRunDownloadsTheIssue() {
        TestHost.startMain(signIn = true)
        // Auto-download is turned on before the push arrives, since the worker only downloads for
        // a reader who has it enabled.
        SettingsUseCase().setAutoDownloadEnabled(true)
        val app = RuntimeEnvironment.getApplication()
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))

        val push = Intent(app, NotificationService::class.java).putExtra("json_payload", """{"additionalData": {"newspaper_available": 1}}""")
        Robolectric.buildService(NotificationService::class.java, push).create().startCommand(0, 1)
        // The alarm is set after the service returns, so the test polls until it appears.
        assertTrue(TestHost.idleUntil { alarms.scheduledAlarms.size == 1 })
        // The trigger time is read in UTC+3, where the alarm must fall at exactly 05:00.
        val at = DateTime(alarms.nextScheduledAlarm!!.triggerAtTime, DateTimeZone.forOffsetHours(3))
        assertEquals(5, at.hourOfDay)
        assertEquals(0, at.minuteOfHour)
        assertTrue(at.isAfterNow && at.isBefore(DateTime.now().plusDays(1)))

        NewspaperAutodownloadAlarmReciever().onReceive(app, Intent())
        // Still one alarm after the run: re-arming replaces the old alarm rather than adding to
        // it.
        assertEquals(1, alarms.scheduledAlarms.size)
        // The worker the alarm enqueued, run as WorkManager would (its scheduler does not run work here)
        val work = WorkManager.getInstance(app).getWorkInfosByTag("601").get().single()
        // An executor that runs each task in place, so the worker runs on the test thread and
        // doWork returns its final result.
        val executor = Executor(Runnable::run)
        val params = WorkerParameters(work.id, Data.EMPTY, work.tags, WorkerParameters.RuntimeExtras(), 0, executor,
            WorkManagerTaskExecutor(executor), WorkerFactory.getDefaultWorkerFactory(), { _, _, _ -> SettableFuture.create() }, { _, _, _ -> SettableFuture.create() })
        assertEquals(ListenableWorker.Result.success(), NewspaperDownloadService(app, params).doWork())
        // The notification is posted after doWork returns, so the test waits for id 501.
        assertTrue(TestHost.idleUntil { notifications.getNotification(501) != null })
        // "android.title" is the notification's title extra.
        assertEquals(app.getString(ru.vedomosti.android.R.string.newspaper_loaded),
            notifications.getNotification(501).extras.getString("android.title"))
    }

    companion object {
        /**
         * One stub server serves the whole class, and it answers with subscriber data.
         */
        @ClassRule @JvmField
        val server = TestHost.ServerRule { TestHost.subscriberData() }
    }
}
