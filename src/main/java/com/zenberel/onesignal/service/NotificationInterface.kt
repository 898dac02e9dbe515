/*
 * Declares the contract a service must meet so a presenter can ask it to display a push payload.
 */
package com.zenberel.onesignal.service

import com.onesignal.OSNotificationPayload
import com.zenberel.vedomosti.presentation.services.base.ServiceContract

interface NotificationInterface {
    interface NotificationService : ServiceContract {
        fun showNotification(payload: OSNotificationPayload)
    }
}
