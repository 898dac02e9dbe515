/*
 * Handles payloads whose extra data has a "newspaper_available" key. For a subscriber, a
 * background coroutine schedules the next newspaper auto-download alarm. The method returns true
 * for any such payload, whatever the flag's value or the user's subscription state.
 */
package com.zenberel.onesignal.handlers

import android.content.Context

import com.onesignal.OSNotificationPayload
import com.zenberel.utils.Log
import com.zenberel.vedomosti.domain.SessionUseCase
import com.zenberel.vedomosti.presentation.broadcastRecievers.NewspaperAutodownloadAlarmReciever

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.json.JSONException

class NewspaperDownloadHandler(private val context: Context, private val sessionUseCase: SessionUseCase): NotificationHandler {
    override fun handleNotification(payload: OSNotificationPayload, events: NotificationHandler.NotificationHandlerEvents): Boolean {
        val additionalData = payload.additionalData
        if (additionalData != null && additionalData.has("newspaper_available")) {
            Log.d("Got newspaper download notification: $additionalData")

            try {
                // The log is true only when the stored value equals the Int 1. The try block
                // covers this get call; code inside launch runs later, outside it.
                Log.i("newspaper available - ${additionalData.get("newspaper_available") == 1}")

                Log.i("start notification update")
                CoroutineScope(Dispatchers.Default).launch {
                    if (sessionUseCase.isSubscriber()) {
                        NewspaperAutodownloadAlarmReciever.scheduleNext()
                    }
                }
            } catch (e: JSONException) {
                Log.e("Exception during newspaper intent", e)
            }

            return true
        }

        return false
    }
}
