/*
 * Decides, once a release becomes available, whether to download it now or remember it, and later
 * works through the remembered set. onNewspaperAvailable queries the access right through a
 * callback. With auto-load on and a network it starts NewspaperDownloadService. With auto-load on
 * but no network it stores the release id in the pending preferences and posts a notification that
 * opens MainActivity. onReceive reads every stored id and, when the network is up, starts
 * downloads for those not yet downloaded and drops ids that are unknown or already downloaded.
 */
package com.zenberel.vedomosti.model.downloader;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.zenberel.vedomosti.VDApplication;
import com.zenberel.vedomosti.VDSettings;
import com.zenberel.vedomosti.model.AuthorizationManager;
import com.zenberel.vedomosti.model.Newspaper;
import com.zenberel.vedomosti.model.NewspaperDownloadInfo;
import com.zenberel.vedomosti.model.subscriptions.AccessRight;
import com.zenberel.vedomosti.model.subscriptions.AccessRightListener;
import com.zenberel.vedomosti.ui.MainActivity;
import com.zenberel.vedomosti.utils.Utils;

import java.util.Map;

import ru.vedomosti.android.R;

/**
 * Starts downloading the newspapers that were remembered as available but not downloaded,
 * once the network is available.
 */
public class NewspaperAvailableNotifier extends WakefulBroadcastReceiver {
    /**
     * Extra that carries the release id to MainActivity from the notification.
     */
    public static final String INTENT_PARAM_NEWSPAPER = "INTENT_PARAM_NEWSPAPER";
    public static final String ACTION_NEWSPAPER_AVAILABLE_FOR_DOWNLOAD = "ACTION_NEWSPAPER_AVAILABLE_FOR_DOWNLOAD";
    public static final int REQUEST_CODE = 544;

    /**
     * Preferences file of pending releases: each key is a release id stored with value true, and
     * only the set of keys is read.
     */
    private static final String SHARED_PREFS = "pending_newspapers";

    public static void onNewspaperAvailable(final Context context, final Newspaper newspaper) {
        AuthorizationManager.queryAccessRight(new AccessRightListener() {
            @Override
            public void onAccessRightAcquired(AccessRight accessRight) {
                // With a null access right, or with auto-load turned off, nothing happens: no
                // download, no stored id and no notification.
                if (accessRight != null) {
                    if (VDSettings.getInstance().isLoadNewNewspapers() &&
                            Utils.isNetworkAvailable(VDApplication.getInstance())) {
                        //download newspaper and show "Newspaper is loading" notification
                        NewspaperDownloadService.startService(newspaper);
                    } else if (VDSettings.getInstance().isLoadNewNewspapers()) {
                        //remember that the newspaper is available but not downloaded
                        getSharedPreferences().edit().putBoolean(newspaper.getNewsreleaseId(), true).apply();

                        //display a notification that a newspaper is ready for download
                        Intent startApplication = new Intent(VDApplication.getInstance(), MainActivity.class);
                        // The action lets MainActivity tell this launch apart from one caused by a
                        // finished download.
                        startApplication.setAction(ACTION_NEWSPAPER_AVAILABLE_FOR_DOWNLOAD);
                        startApplication.putExtra(INTENT_PARAM_NEWSPAPER, newspaper.getNewsreleaseId());

                        // The id stays stored, so a later onReceive pass can start the download
                        // once a network is present.
                        NotificationManagerCompat manager = NotificationManagerCompat.from(VDApplication.getInstance());
                        NotificationCompat.Builder builder = new NotificationCompat.Builder(VDApplication.getInstance())
                                .setContentTitle(VDApplication.getInstance().getString(R.string.newspaper_release_available))
                                .setContentText(newspaper.getTitle())
                                .setContentIntent(PendingIntent.getActivity(context, newspaper.getId().intValue(), startApplication, 0))
                                .setSmallIcon(R.drawable.ic_launcher)
                                .setAutoCancel(true);
                        // The notification id is the newspaper row id, also used as the content
                        // intent's request code, so each release has its own notification and
                        // posting again for the same release replaces it.
                        manager.notify(newspaper.getId().intValue(), builder.build());
                    }
                }
            }
        });
    }

    private static SharedPreferences getSharedPreferences() {
        return VDApplication.getInstance().getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        Map<String, ?> pendingNewspapers = getSharedPreferences().getAll();
        // An empty set ends the pass at once.
        if (pendingNewspapers.size() > 0) {
            // Without a network every id stays stored for a later broadcast.
            if (Utils.isNetworkAvailable(context)) {
                for (String newspaperId : pendingNewspapers.keySet()) {
                    Newspaper newspaper = Newspaper.getInstance(newspaperId);
                    if (newspaper == null || newspaper.getId() == null) {
                        // For an id with no stored row Newspaper.getInstance returns a blank,
                        // unsaved Newspaper (no row id). Such an id is dropped, and the remaining
                        // ids are still processed in this pass.
                        getSharedPreferences().edit().remove(newspaperId).apply();
                        continue;
                    }

                    NewspaperDownloadInfo newspaperDownloadInfo =
                            NewspaperDownloadInfo.getInstance(newspaper);
                    // Missing download info counts as not downloaded. A started download leaves
                    // its id stored until a later pass finds it downloaded and removes it.
                    if (newspaperDownloadInfo == null || !newspaperDownloadInfo.isDownloaded()) {
                        NewspaperDownloadService.startService(newspaper);
                    } else {
                        //the newspaper is already downloaded, so it is no longer pending
                        getSharedPreferences().edit().remove(newspaperId).apply();
                    }
                }
            }
        }
    }
}
