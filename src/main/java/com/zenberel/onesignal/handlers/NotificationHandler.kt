/*
 * Contract for payload handlers: return true when the payload was consumed, loading images through
 * the supplied events.
 */
package com.zenberel.onesignal.handlers

import com.onesignal.OSNotificationPayload

interface NotificationHandler {
    fun handleNotification(payload: OSNotificationPayload, events: NotificationHandlerEvents): Boolean

    interface NotificationHandlerEvents {
        suspend fun loadImage(imageUrl: String): ByteArray?
    }
}
