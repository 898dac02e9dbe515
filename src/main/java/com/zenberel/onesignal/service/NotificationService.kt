/*
 * This Android service receives OneSignal pushes and builds its Dagger graph when created so it
 * can inject its presenter. It then hands each payload to the presenter and suppresses OneSignal's
 * default display. The presenter calls back into showNotification only when no handler accepts the
 * payload. That call displays the notification with this app's icon, the default sound and a fixed
 * channel.
 */
package com.zenberel.onesignal.service

import android.provider.Settings

import androidx.core.app.NotificationCompat

import com.onesignal.NotificationExtenderService
import com.onesignal.OSNotificationPayload
import com.onesignal.OSNotificationReceivedResult
import com.zenberel.utils.Log
import com.zenberel.vedomosti.VDApplication
import com.zenberel.vedomosti.di.components.DaggerConfigPersistentComponent
import com.zenberel.vedomosti.di.components.ServiceComponent
import com.zenberel.vedomosti.di.modules.ServiceModule
import javax.inject.Inject

class NotificationService : NotificationExtenderService(), NotificationInterface.NotificationService {
    @Inject
    lateinit var presenter: NotificationPresenter
    /**
     * This is assigned in onCreate, and reading it earlier throws because it is lateinit.
     */
    lateinit var serviceComponent: ServiceComponent
    /**
     * Returns the builder it was given.
     */
    private fun configureNotification(service: NotificationService, builder: NotificationCompat.Builder): NotificationCompat.Builder {
        builder.setSmallIcon(service.getNotificationIcon())
        builder.setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
        // Every notification uses the same channel id, which Android 8 and later need before a
        // notification can be shown.
        builder.setChannelId("Oreo")
        return builder
    }

    // Small icon drawable resource
    private fun getNotificationIcon(): Int {
        return com.zenberel.vedomosti.R.drawable.icn_notification
    }

    override fun showNotification(payload: OSNotificationPayload) {
        val overrideSettings = NotificationExtenderService.OverrideSettings()
        overrideSettings.extender =
                NotificationCompat.Extender { builder: NotificationCompat.Builder -> configureNotification(this@NotificationService, builder) }
        // displayNotification posts the notification with the extender applied, and the Android id
        // it returns is logged.
        Log.d("OneSignalExample", "Notification displayed with id: " + displayNotification(overrideSettings).androidNotificationId)
    }

    override fun onCreate() {
        super.onCreate()
        serviceComponent = DaggerConfigPersistentComponent
            .builder()
            .applicationComponent(VDApplication.applicationComponent)
            .build()
            .serviceComponent(ServiceModule(this))
        // Injection must come before setService, because presenter stays unset until
        // injectNotificationService runs.
        serviceComponent.injectNotificationService(this)
        // Attaching this service lets the presenter's getService return it, so the fallback in
        // handlePayload can reach showNotification.
        presenter.setService(this)
    }

    override fun onNotificationProcessing(receivedResult: OSNotificationReceivedResult): Boolean {
        val payload = receivedResult.payload

        // This runs synchronously, so by the time true is returned, either a handler has accepted
        // the payload or showNotification has been called.
        presenter.handlePayload(payload)

        //Return TRUE so the notification is not shown by default; showNotification displays it when needed
        return true
    }
}
