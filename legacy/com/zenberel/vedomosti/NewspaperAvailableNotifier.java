package com.zenberel.vedomosti;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.zenberel.vedomosti.model.Newspaper;
import com.zenberel.vedomosti.model.NewspaperDownloadInfo;
import com.zenberel.vedomosti.utils.Utils;

import java.util.Map;

/**
 * Проверяет все записи в списке pending_newspapers, если есть сеть.
 * Если номер уже полностью загружен, то запись удаляется из списка.
 * Для остальных запускается загрузка.
 */
public class NewspaperAvailableNotifier extends WakefulBroadcastReceiver{

    public NewspaperAvailableNotifier()
    {
    }

    private static SharedPreferences getPendingPrefs()
    {
        return VDApplication.getInstance().getSharedPreferences("pending_newspapers", Context.MODE_PRIVATE);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Keys are newspaper release ids; stored values are not read. Without network nothing is
        // checked, so every entry waits for a later broadcast.
        Map<String, ?> pendingNewspaperIds = getPendingPrefs().getAll();
        if (pendingNewspaperIds.size() > 0 && Utils.isNetworkAvailable(context))
        {
            for (String newspaperId : pendingNewspaperIds.keySet())
            {
                Newspaper newspaper = Newspaper.getInstance(newspaperId);
                // getInstance returns a blank, unsaved Newspaper (no row id) for an id with no row.
                // Such an id is dropped from the list, and the ids after it are still checked.
                if (newspaper == null || newspaper.getId() == null)
                {
                    getPendingPrefs().edit().remove(newspaperId).apply();
                    continue;
                }
                NewspaperDownloadInfo downloadInfo = NewspaperDownloadInfo.getInstance(newspaper);
                if (downloadInfo != null && downloadInfo.isDownloaded())
                {
                    // Removed through the editor, not through the map from getAll, which must not
                    // be modified. Entries not yet downloaded stay listed and are started again on
                    // every broadcast.
                    getPendingPrefs().edit().remove(newspaperId).apply();
                    continue;
                }
                NewspaperDownloadService.startDownload(newspaper);
            }
        }
    }
}
