package com.zenberel.onesignal.handlers

import com.onesignal.i1_2

interface NotificationHandler {
    /**
     * Returns true when this handler took the payload.
     */
    fun handleNotification(payload: i1_2, events: NotificationHandlerEvents): Boolean

    interface NotificationHandlerEvents {
        /**
         * A null result means the notification shows without a picture.
         */
        suspend fun loadImage(imageUrl: String): ByteArray?
    }
}
