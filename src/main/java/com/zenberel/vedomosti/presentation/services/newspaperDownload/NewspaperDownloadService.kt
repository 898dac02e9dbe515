/*
 * A WorkManager worker that runs the automatic newspaper download in the foreground and mirrors
 * its state in notifications. enqueue schedules a one-time expedited request. doWork posts a
 * placeholder, injects the presenter, hands it this worker as its service and starts it; the
 * presenter then calls back with progress, loaded or stopped. Placeholder and progress share id
 * 601 and one reused builder, and the completion notice uses the newspaper's id. On Android O and
 * later, a downloading flag picks the channel.
 */
package com.zenberel.vedomosti.presentation.services.newspaperDownload

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.AudioAttributes
import android.media.RingtoneManager
import android.os.Build

import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.work.ForegroundInfo
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkManager
import androidx.work.WorkRequest
import androidx.work.WorkerParameters

import com.google.common.util.concurrent.ListenableFuture
import com.zenberel.utils.Log
import com.zenberel.vedomosti.model.cache.newspaper.Newspaper
import com.zenberel.vedomosti.presentation.services.base.BaseWorker
import com.zenberel.vedomosti.presentation.ui.activities.main.MainActivity

import javax.inject.Inject

import ru.vedomosti.android.R

class NewspaperDownloadService(context: Context, params: WorkerParameters) :
    BaseWorker(context, params), NewspaperDownloadInterface.NewspaperDownloadService {
    companion object {
        /**
         * Shared by placeholder and progress, so each update replaces the last and one cancel
         * clears whichever is shown; also used as the work tag "601".
         */
        private val notificationId = 601
        fun getNotificationId(): Int {
            return notificationId
        }

        private val actionNewspaperDownloaded = "ACTION_NEWSPAPER_DOWNLOADED"
        private val extraNewspaper = "INTENT_PARAM_NEWSPAPER"
        /**
         * Fixed request code: with FLAG_UPDATE_CURRENT, completions reuse one PendingIntent and
         * replace its newspaper extra.
         */
        private val pendingIntentRequestCode = 432

        fun enqueue(context: Context) {
            // When expedited quota is exhausted, the request runs as ordinary work instead of
            // failing.
            val loadNewspaperWorkRequest: WorkRequest = OneTimeWorkRequestBuilder<NewspaperDownloadService>()
                .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
                .addTag(getNotificationId().toString())
                .build()

            WorkManager.getInstance(context).enqueue(loadNewspaperWorkRequest)
            Log.i("Newspaper download service is started on: " + Thread.currentThread().name)
        }
    }

    /**
     * Field-injected in doWork; reading it before injectNewspaperDownloadService runs throws.
     */
    @Inject
    lateinit var presenter: NewspaperDownloadPresenter

    /**
     * Set when the placeholder or a progress report is shown and cleared on completion. It
     * switches channelId between the downloaded and the downloading channel.
     */
    private var downloading = false
    /**
     * Reused for every notification, so earlier settings persist unless overwritten; the
     * completion notice inherits the small icon, colour and content text set before.
     */
    private val notificationBuilder = NotificationCompat.Builder(applicationContext)
    private val notificationManager: NotificationManager =
        applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    /**
     * Redraws notification 601 against a maximum of 100; for example 42 draws a determinate bar at
     * 42%, while 0 and 100 show an indeterminate one.
     */
    private fun showProgressNotification(newspaper: Newspaper, progress: Int) {
        var builder = notificationBuilder
            .setContentTitle(applicationContext.getString(R.string.newspaper_release_downloading))
            .setContentText(newspaper.title)
            .setDefaults(0) // Do not play any sounds
            .setProgress(
                100,
                progress,
                progress == 0 || progress == 100
            ) // Change "indeterminate" state in case of progress start or end
            .setSmallIcon(notificationIcon)
            .setPriority(Notification.PRIORITY_MIN)
            .setSound(null)
            .setColor(applicationContext.resources.getColor(R.color.notification))
        // onProgress sets downloading first, so this lands on the downloading channel at minimum
        // importance, silent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = applyChannel(builder, NotificationManagerCompat.IMPORTANCE_MIN, false)
            notificationManager.notify(notificationId, builder.build())
        } else {
            notificationManager.notify(notificationId, builder.build())
        }
    }

    private val notificationIcon: Int
        private get() {
            var notificationIcon: Int = R.drawable.ic_notification_ves
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                notificationIcon = R.drawable.ic_notification_android_6
            }
            return notificationIcon
        }

    /**
     * Names the channel from the current downloading flag, registers it and tags the builder with
     * its id. needSound true enables the default sound, lights and vibration, and false disables
     * all three. Callers guard with an Android O check, since NotificationChannel needs it.
     */
    private fun applyChannel(
        notificationBuilder: NotificationCompat.Builder,
        importance: Int,
        needSound: Boolean
    ): NotificationCompat.Builder {
        val CHANNEL_ID = channelId
        val channel = NotificationChannel(
            CHANNEL_ID,
            applicationContext.getString(R.string.newspaper_release_downloading),
            importance
        )
        if (!needSound) {
            channel.setSound(null, null)
        } else {
            val attributes = AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                .build()
            channel.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), attributes)
        }
        channel.enableLights(needSound)
        channel.enableVibration(needSound)
        channel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
        notificationManager.createNotificationChannel(channel)

        return notificationBuilder.setChannelId(CHANNEL_ID)
    }

    /**
     * The placeholder and progress notifications get the downloading channel, and the completion
     * notification gets the downloaded one.
     */
    private val channelId: String
        private get() {
            return if (downloading) {
                "downloading_channel"
            } else {
                "downloaded_channel"
            }
        }

    private fun resolveForegroundInfo(
        service: NewspaperDownloadService,
        completer: CallbackToFutureAdapter.Completer<ForegroundInfo?>
    ): Boolean {
        return completer.set(service.getForegroundInfo())
    }

    /**
     * Posts the placeholder directly through the notification manager, with the id and
     * notification getForegroundInfo builds.
     */
    fun showForegroundNotification() {
        val foregroundInfo = getForegroundInfo()
        notificationManager.notify(foregroundInfo.notificationId, foregroundInfo.notification)
    }

    /**
     * Opens MainActivity with the newspaper id as an extra. The notice is posted under that id,
     * which must be non-null, so it survives the later cancel of 601.
     */
    override fun onNewspaperLoaded(newspaper: Newspaper) {
        val intent = Intent(applicationContext, MainActivity::class.java)
        intent.action = actionNewspaperDownloaded
        intent.putExtra(extraNewspaper, newspaper.newspaperId)

        // Cleared before applyChannel, so the completion goes to the downloaded channel at maximum
        // importance with sound.
        downloading = false
        var builder = notificationBuilder
            .setContentTitle(applicationContext.getString(R.string.newspaper_loaded))
            .setProgress(0, 0, false)
            .setOngoing(false)
            .setPriority(Notification.PRIORITY_HIGH)
            .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
            .setContentIntent(
                PendingIntent.getActivity(
                    applicationContext,
                    pendingIntentRequestCode,
                    intent,
                    PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
                )
            )

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = applyChannel(builder, NotificationManagerCompat.IMPORTANCE_MAX, true)
            notificationManager.notify(newspaper.newspaperId!!.toInt(), builder.build())
        } else {
            notificationManager.notify(newspaper.newspaperId!!.toInt(), builder.build())
        }
        notificationManager.cancel(notificationId)
    }

    override fun onProgress(newspaper: Newspaper, progress: Int) {
        // Set before redrawing so progress uses the downloading channel even after a completion
        // cleared the flag.
        downloading = true
        showProgressNotification(newspaper, progress)
    }

    override fun onDownloadStopped() {
        // Only removes the notification; the worker is not stopped here.
        notificationManager.cancel(notificationId)
    }

    /**
     * Resolves at once with the placeholder from getForegroundInfo.
     */
    override fun getForegroundInfoAsync(): ListenableFuture<ForegroundInfo?> {
        return CallbackToFutureAdapter.getFuture { completer ->
            resolveForegroundInfo(this@NewspaperDownloadService, completer)
        }
    }

    /**
     * setService must precede onServiceStartCommand so even early exits reach this worker. Returns
     * success once the presenter is started, without waiting for its coroutine.
     */
    override fun doWork(): Result {
        showForegroundNotification()

        getComponent().injectNewspaperDownloadService(this)
        presenter.setService(this)
        presenter.onServiceStartCommand()

        return Result.success()
    }

    /**
     * Sets downloading so the placeholder uses the downloading channel, then builds it silently
     * under id 601, which later progress updates replace.
     */
    fun getForegroundInfo(): ForegroundInfo {
        downloading = true
        var builder = notificationBuilder
            .setContentTitle(applicationContext.getString(R.string.newspaper_release_download_attempt_title))
            .setContentText(applicationContext.getString(R.string.newspaper_release_download_attempt_text))
            .setDefaults(0) // Do not play any sounds
            .setSmallIcon(notificationIcon)
            .setPriority(Notification.PRIORITY_MIN)
            .setSound(null)
            .setColor(applicationContext.resources.getColor(R.color.notification))
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = applyChannel(builder, NotificationManagerCompat.IMPORTANCE_MIN, false)
            return ForegroundInfo(notificationId, builder.build())
        } else {
            return ForegroundInfo(notificationId, builder.build())
        }
    }
}
