/*
 * Collects device identifiers into the IdStorage singleton as a WorkManager background job.
 * startWork wraps fetchInfoAsync in a future. fetchInfoAsync moves requestAppSetId onto the
 * worker's background executor. That method first stores the Google and Huawei advertising ids
 * with blocking calls, then starts the asynchronous App Set ID request. When that request
 * finishes, its listener stores the id and completes the future with success, whether or not the
 * request succeeded.
 */
package net.dorrara.mediatagsdk.workers;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.google.android.gms.appset.AppSet;
import com.google.android.gms.appset.AppSetIdClient;
import com.google.android.gms.appset.AppSetIdInfo;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.common.util.concurrent.ListenableFuture;

import java.io.IOException;
import java.util.concurrent.Executor;

import net.dorrara.mediatagsdk.storage.IdStorage;

public class GetInfoWorker extends ListenableWorker {

    /**
     * Used for the App Set client; the advertising-id lookups use the application context instead.
     */
    Context context;

    public GetInfoWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        this.context = context;
    }

    // Stores the Google and Huawei advertising ids; an empty id is stored when tracking is limited or the id is unavailable.
    private void fetchAdvertisingIds(Context context) {
        // The Google lookup is a blocking call, so it runs on the background executor rather than
        // the thread that calls startWork.
        try {
            com.google.android.gms.ads.identifier.AdvertisingIdClient.Info adInfo = com.google.android.gms.ads.identifier.AdvertisingIdClient.getAdvertisingIdInfo(context);
            if (!adInfo.isLimitAdTrackingEnabled()) {
                IdStorage.getInstance().setAdvertisingId(adInfo.getId());
            } else {
                IdStorage.getInstance().setAdvertisingId("");
            }
        } catch (IOException | GooglePlayServicesNotAvailableException | GooglePlayServicesRepairableException e) {
            e.printStackTrace();
            IdStorage.getInstance().setAdvertisingId("");
        }

        // The Huawei lookup runs whatever the Google outcome was, and only IOException is caught
        // here.
        try {
            com.huawei.hms.ads.identifier.AdvertisingIdClient.Info hqIdInfo = com.huawei.hms.ads.identifier.AdvertisingIdClient.getAdvertisingIdInfo(context);
            if (!hqIdInfo.isLimitAdTrackingEnabled()) {
                IdStorage.getInstance().setHuaweiAdvertisingId(hqIdInfo.getId());
            } else {
                IdStorage.getInstance().setHuaweiAdvertisingId("");
            }
        } catch (IOException e) {
            IdStorage.getInstance().setHuaweiAdvertisingId("");
        }
    }

    /**
     * A failed App Set request stores an empty id, yet the worker still reports success, so
     * WorkManager does not retry the job.
     */
    private static void handleAppSetIdResult(@NonNull CallbackToFutureAdapter.Completer<Result> completer, @NonNull Task<AppSetIdInfo> task) {
        if (task.isSuccessful()) {
            IdStorage.getInstance().setAppSetId(task.getResult().getId());
        } else {
            IdStorage.getInstance().setAppSetId("");
        }
        completer.set(Result.success());
    }

    private void requestAppSetId(OnCompleteListener<AppSetIdInfo> listener) {
        // Runs before the App Set task is created, so both advertising ids are stored before the
        // listener can complete the future.
        fetchAdvertisingIds(super.getApplicationContext());
        AppSetIdClient client = AppSet.getClient(context);
        Task<AppSetIdInfo> task = client.getAppSetIdInfo();
        task.addOnCompleteListener(listener);

    }

    /**
     * CallbackToFutureAdapter uses the returned object only as a debug label for the future, so
     * returning the listener does not affect the result.
     */
    private Object fetchInfoAsync(@NonNull CallbackToFutureAdapter.Completer<Result> completer) throws Exception {
        Executor executor = getBackgroundExecutor();
        OnCompleteListener<AppSetIdInfo> listener = task -> handleAppSetIdResult(completer, task);
        // startWork is called on the main thread, so the blocking id lookups are sent to the
        // background executor.
        executor.execute(() -> requestAppSetId(listener));
        return listener;
    }

    @NonNull
    @Override
    public ListenableFuture<Result> startWork() {
        return CallbackToFutureAdapter.getFuture(this::fetchInfoAsync);
    }
}
