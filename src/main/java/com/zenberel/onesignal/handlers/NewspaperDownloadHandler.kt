package com.zenberel.onesignal.handlers

import android.content.Context

import com.onesignal.i1_2
import com.zenberel.utils.Log
import com.zenberel.vedomosti.domain.SessionUseCase
import com.zenberel.vedomosti.presentation.broadcastRecievers.NewspaperAutodownloadAlarmReciever

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.json.JSONException

class NewspaperDownloadHandler(private val context: Context, private val sessionUseCase: SessionUseCase): NotificationHandler {
    override fun handleNotification(payload: i1_2, events: NotificationHandler.NotificationHandlerEvents): Boolean {
        val additionalData = payload.f
        // Any payload with this key is claimed, whatever its value and whether or not an alarm
        // gets scheduled.
        if (additionalData != null && additionalData.has("newspaper_available")) {
            Log.d("Got newspaper download notification: $additionalData")

            try {
                // The comparison only feeds the log, and the handling below ignores the value.
                Log.i("newspaper available - ${additionalData.get("newspaper_available") == 1}")

                Log.i("start notification update")
                CoroutineScope(Dispatchers.Default).launch {
                    // Runs in a coroutine, so the subscriber check finishes after this method has
                    // already returned true.
                    if (sessionUseCase.isSubscriber()) {
                        NewspaperAutodownloadAlarmReciever.scheduleAlarm(context)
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
