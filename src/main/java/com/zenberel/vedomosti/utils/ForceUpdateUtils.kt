/*
 * Forces an immediate in-app update when remote config asks for one. fetchRemoteConfig sets
 * defaults and fetches the config. When the fetch finishes, onFetchComplete activates the fetched
 * values on success and then always calls checkForUpdate. That method reads the need_update flag;
 * only when it is true does it ask Play Core for update info. It then starts the immediate update
 * flow when an update is available and that type is allowed.
 */
package com.zenberel.vedomosti.utils

import android.app.Activity
import android.content.IntentSender
import com.google.android.gms.tasks.Task
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import ru.vedomosti.android.R

class ForceUpdateUtils {

    private val remoteConfig = FirebaseRemoteConfig.getInstance()

    private fun onFetchComplete(activity: Activity, task: Task<Void>) {
        if (task.isSuccessful) remoteConfig.activateFetched()
        // checkForUpdate runs even when the fetch fails; in that case it reads previously
        // activated values or the defaults.
        checkForUpdate(activity)
    }

    private fun checkForUpdate(activity: Activity) {
        val needUpdate = remoteConfig.getBoolean("need_update")
        if (!needUpdate) return

        val appUpdateManager = AppUpdateManagerFactory.create(activity)
        val appUpdateInfoTask = appUpdateManager.appUpdateInfo

        // The listener runs asynchronously and only on success, so a failed info request leaves
        // the app running without an update prompt.
        appUpdateInfoTask.addOnSuccessListener { appUpdateInfo ->
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE &&
                    appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                try {
                    // The result is delivered to the activity's onActivityResult with request code
                    // 30.
                    appUpdateManager.startUpdateFlowForResult(
                            appUpdateInfo,
                            AppUpdateType.IMMEDIATE,
                            activity,
                            30)
                } catch (e: IntentSender.SendIntentException) {
                    e.printStackTrace()
                }

            }
        }

    }

    fun fetchRemoteConfig(activity: Activity) {
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
        // Passing the activity scopes the listener to its lifecycle, so the callback is dropped
        // once the activity stops.
        remoteConfig.fetch().addOnCompleteListener(activity) { task -> onFetchComplete(activity, task) }
    }

    companion object {

    }
}
