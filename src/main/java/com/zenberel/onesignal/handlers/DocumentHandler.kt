/*
 * Turns a push payload whose extra data has a "url" key into a system notification with open,
 * share and bookmark actions. handleNotification stores the NotificationManager and builds one
 * PendingIntent per action, each with its own request code from nextId. It then loads the image on
 * a Default-dispatcher coroutine and builds and posts the notification. createChannel and
 * showNotification use the stored manager with !!, so they rely on handleNotification having set
 * it first. The id counter lives in the companion object, so every instance in the process shares
 * it.
 */
package com.zenberel.onesignal.handlers

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.AudioAttributes
import android.media.RingtoneManager
import android.os.Build
import android.provider.Settings

import androidx.core.app.NotificationCompat

import com.onesignal.OSNotificationPayload
import com.zenberel.utils.Log
import com.zenberel.vedomosti.presentation.ui.activities.main.MainActivity
import com.zenberel.vedomosti.presentation.ui.router.RouterInterface

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import ru.vedomosti.android.R

/**
 * The counter is shared across instances, so notification ids stay distinct even when several
 * handlers post.
 */
class DocumentHandler(private val context: Context, private val router: RouterInterface) : NotificationHandler {
    private var notificationManager: NotificationManager? = null

    override fun handleNotification(
        payload: OSNotificationPayload,
        events: NotificationHandler.NotificationHandlerEvents
    ): Boolean {
        // This must be set before the coroutine below reaches createChannel and showNotification,
        // which dereference it with !!.
        notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        val additionalData = payload.additionalData
        if (additionalData != null && additionalData.has("url")) {
            Log.d("Got element notification: $additionalData")
            Log.d("Got element notification: ${payload.notificationID}")
            val uri = additionalData.optString("url")
            val url = uri.replace("https://www.", "")
            val shareText = context.getString(R.string.new_notification)
            val text = payload.body

            // If "image" is missing, optString returns an empty string, which is still passed to
            // loadImage.
            val imageUrl = additionalData.optString("image")

            // open document intent
            val pendingDocumentIntent =
                PendingIntent.getActivity(
                    context,
                    nextId,
                    createDocumentIntent(url),
                    PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                )

            // This id is passed to notify and also put in the bookmark and share extras, so the
            // receiver gets the id of the posted notification.
            val id = nextId

            // add to bookmark intent

            val pendingBookMarkIntent =
                PendingIntent.getBroadcast(
                    context,
                    nextId,
                    createBookmarkIntent(id, url),
                    PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                )

            // share document intent

            val pendingShareIntent =
                PendingIntent.getBroadcast(
                    context,
                    nextId,
                    createShareIntent(id, url, "$shareText\n$url"),
                    PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                )

            Log.i("Start download notification image by url: $imageUrl")
            // The method returns true before this coroutine runs, so the notification appears only
            // after the image load finishes. A null download, or bytes that decodeByteArray cannot
            // decode, leave image null.
            CoroutineScope(Dispatchers.Default).launch {
                val image = events.loadImage(imageUrl)?.let { byteArray ->
                    BitmapFactory.decodeByteArray(byteArray, 0, byteArray.size)
                }

                showNotification(
                    id,
                    buildNotification(
                        shareText,
                        text,
                        url,
                        image,
                        pendingDocumentIntent,
                        pendingShareIntent,
                        pendingBookMarkIntent
                    )
                )
            }
            // True reports that this handler consumed the payload; false means it lacked a "url"
            // key.
            return true
        }
        return false
    }

    private val smallIcon: Int
        get() = R.drawable.ic_stat_vedomosti

    private val shareIcon: Int
        get() = R.drawable.ic_share_vector

    private val bookmarkIcon: Int
        get() = R.drawable.ic_bookmark

    private fun createDocumentIntent(documentUrl: String): Intent {
        return MainActivity.createIntent(this.context, documentUrl)
    }

    /**
     * Registers the "news" channel on each call. Android ignores importance and sound changes to a
     * channel that already exists, so only the first registration fixes them. The channel name is
     * the title argument.
     */
    private fun createChannel(
        notificationBuilder: NotificationCompat.Builder,
        title: String,
        importance: Int
    ): NotificationCompat.Builder {
        val channel = NotificationChannel(
            CHANNEL_ID,
            title,
            importance
        )

        val att = AudioAttributes.Builder()
            .setUsage(AudioAttributes.USAGE_NOTIFICATION)
            .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
            .build()
        channel.setSound(
            RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION),
            att
        )
        // Configure the notification channel.
        channel.enableLights(true)
        channel.enableVibration(true)
        channel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
        // Relies on handleNotification having assigned notificationManager.
        notificationManager!!.createNotificationChannel(channel)
        return notificationBuilder.setChannelId(CHANNEL_ID)
    }

    /**
     * The builder has no channel id until createChannel adds one on API 26 and above.
     */
    private fun createNotification(
        title: String,
        text: String,
        url: String,
        image: Bitmap?,
        pendingDocumentIntent: PendingIntent,
        pendingShareIntent: PendingIntent,
        pendingBookMarkIntent: PendingIntent?
    ): Notification {
        val notificationBuilder = NotificationCompat.Builder(context)

        notificationBuilder.setContentTitle(title)
        notificationBuilder.setContentText(text)
        notificationBuilder.setAutoCancel(true)
        notificationBuilder.setSmallIcon(smallIcon)
        // On API 26 and above the channel's sound takes precedence over this per-notification
        // sound.
        notificationBuilder.setSound(Settings.System.DEFAULT_NOTIFICATION_URI)

        notificationBuilder.setContentIntent(pendingDocumentIntent)

        // With an image the expanded view shows the picture; without one it shows the full body
        // text.
        val style: NotificationCompat.Style = if (image != null) {
            Log.i("Notification style: BigPictureStyle")
            NotificationCompat.BigPictureStyle()
                .bigPicture(image)
        } else  {
            Log.i("Notification style: BigTextStyle")
            NotificationCompat.BigTextStyle().bigText(text)
        }

        notificationBuilder.setStyle(style)

        notificationBuilder.addAction(
            shareIcon,
            context.getString(R.string.notification_share_short),
            pendingShareIntent
        )


        // Every caller in this class passes a non-null intent, so both actions are always present.
        if (pendingBookMarkIntent != null) {
            notificationBuilder.addAction(
                bookmarkIcon,
                context.getString(R.string.notification_bookmark_short),
                pendingBookMarkIntent
            )
        }

        // Notifications without a channel are not shown on API 26 and above, so the channel is
        // attached here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return createChannel(notificationBuilder, title, NotificationManager.IMPORTANCE_HIGH).build()
        }

        return notificationBuilder.build()
    }

    /**
     * The action parameter holds the stripped url. The addToBookmark flag sets this intent's
     * extras apart from the share intent, which targets the same receiver.
     */
    private fun createBookmarkIntent(
        notificationId: Int,
        action: String
    ): Intent {
        val resultIntent = Intent(context, DocumentActionReceiver::class.java)
        resultIntent.putExtra("notificationId", notificationId)
        resultIntent.putExtra("url", action)
        resultIntent.putExtra("addToBookmark", true)
        return resultIntent
    }

    /**
     * actionTitle holds the localized prompt and the url joined by a newline.
     */
    private fun createShareIntent(
        notificationId: Int,
        action: String,
        actionTitle: String
    ): Intent {
        val resultIntent = Intent(context, DocumentActionReceiver::class.java)
        resultIntent.putExtra("notificationId", notificationId)
        resultIntent.putExtra("url", action)
        resultIntent.putExtra("shareText", actionTitle)
        return resultIntent
    }

    private fun buildNotification(
        title: String,
        text: String,
        url: String,
        image: Bitmap?,
        pendingDocumentIntent: PendingIntent,
        pendingShareIntent: PendingIntent,
        pendingBookMarkIntent: PendingIntent?
    ): Notification {
        return createNotification(
            title,
            text,
            url,
            image,
            pendingDocumentIntent,
            pendingShareIntent,
            pendingBookMarkIntent
        )
    }

    private fun showNotification(
        id: Int,
        notification: Notification
    ) {
        Log.i("Show notification")

        // Posting with an id that is already shown replaces that notification.
        notificationManager!!.notify(id, notification)
    }

    companion object {
        private const val CHANNEL_ID = "news"
        private var notificationIdCounter = 200

        // Cycles notification ids through 200..999
        @get:Synchronized
        private val nextId: Int
            get() {
                // With the counter at 999, the call returns 999 and leaves 1000. The next call
                // resets it to 200 and returns 200, so ids stay in 200..999. The synchronized
                // getter keeps the check and increment atomic across threads.
                if (notificationIdCounter == 1000) {
                    notificationIdCounter = 200
                }
                return notificationIdCounter++
            }
    }
}
