/*
 * WorkManager worker that sends one GET request built from its input data and succeeds only when
 * the response is successful.
 */
package net.dorrara.mediatagsdk.workers;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import net.dorrara.mediatagsdk.network.ApiClient;

public class SendDataWorker extends Worker {

    public SendDataWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {

        Data inputData = getInputData();
        String url = inputData.getString("url");
        String staticStringFullInfo = inputData.getString("staticStringFullInfo");
        String mediatag = inputData.getString("mediatag");

        try {
            // The URL is a plain concatenation of url, staticStringFullInfo and mediatag, then
            // "&tsc=" and the current time in whole seconds; e.g. 12345678 ms gives tsc=12345. A
            // missing key is appended as "null".
            retrofit2.Response<Void> response = ApiClient.getInstance().sendData(url + staticStringFullInfo + mediatag + "&tsc=" + System.currentTimeMillis()/1000).execute();
            if (response.isSuccessful()) {
                return Result.success();
            }
        } catch (Exception ignored) { }
        // Any exception or unsuccessful response ends as failure, which WorkManager does not
        // retry.
        return Result.failure();
    }
}
