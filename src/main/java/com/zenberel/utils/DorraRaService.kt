package com.zenberel.utils

import android.content.Context
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.zenberel.vedomosti.data.network.RetrofitFactory
import net.dorrara.mediatagsdk.network.ApiClient
import net.dorrara.mediatagsdk.storage.IdStorage
import net.dorrara.mediatagsdk.workers.GetInfoWorker
import net.dorrara.mediatagsdk.workers.SendDataWorker
import java.net.URLEncoder

/**
 * Media-tag events: each page view is queued for SendDataWorker with the device ids and the
 * user's hid. The ids are read once, by GetInfoWorker before the first event; events queued before
 * they arrive carry empty ids.
 */
class DorraRaService(private val context: Context) {
    private var hid: String = ""
    private var infoRequested = false

    fun setHid(id: String) {
        hid = id
    }

    fun sendEvent(url: String) {
        val workManager = WorkManager.getInstance(context)
        if (!infoRequested) {
            infoRequested = true
            workManager.enqueue(OneTimeWorkRequest.from(GetInfoWorker::class.java))
        }
        val ids = IdStorage.getInstance()
        val staticInfo = "hid=" + encode(hid) + "&adid=" + encode(ids.advertisingId) +
            "&hadid=" + encode(ids.huaweiAdvertisingId) + "&asid=" + encode(ids.appSetId)
        val data = Data.Builder()
            .putString("url", RetrofitFactory.serverUrl(ApiClient.BASE_URL) + "?")
            .putString("staticStringFullInfo", staticInfo)
            .putString("mediatag", "&url=" + encode(url))
            .build()
        workManager.enqueue(OneTimeWorkRequest.Builder(SendDataWorker::class.java).setInputData(data).build())
    }

    private fun encode(value: String): String = URLEncoder.encode(value, "UTF-8")
}
