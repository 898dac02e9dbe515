/*
 * Persists the download state for one newspaper release (its file path, a downloaded flag and an
 * in-memory download id) and hands out one shared instance per release id. getInstance first looks
 * the release id up in a static map. On a miss it reads the database row with that id, or creates
 * and saves a new row if none exists, and attaches the Newspaper before caching the result. Both
 * getInstance and deleteFromCache lock on Model.class, so the map is only touched under that lock.
 */
package com.zenberel.vedomosti.model;

import android.text.TextUtils;

import com.activeandroid.sebbia.Model;
import com.activeandroid.sebbia.annotation.Column;
import com.activeandroid.sebbia.query.Select;

import java.util.HashMap;
import java.util.Map;

public class NewspaperDownloadInfo extends Model {
    /**
     * Declared unique, so at most one row exists per release; getInstance relies on this when it
     * reads a single row.
     */
    @Column(name = "newspaperReleaseId", unique = true)
    String newspaperId;

    @Column(name = "path")
    String path;

    @Column(name = "downloaded")
    boolean downloaded;

    /**
     * Not a column, so it is never stored; -1 means no id has been set, and an instance read back
     * from the database starts at -1 again.
     */
    private int downloadId = -1;

    private static Map<String, NewspaperDownloadInfo> newspaperDownloadInfos = new HashMap<>();

    public NewspaperDownloadInfo() {}

    private NewspaperDownloadInfo(Newspaper newspaper) {
        this();
        this.newspaperId = newspaper.getNewsreleaseId();
    }

    public boolean isDownloaded() {
        return this.downloaded;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    public String getPath() {
        return this.path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getNewspaperReleaseId() {
        return this.newspaperId;
    }

    /**
     * Assigned only inside getInstance; an instance obtained any other way keeps it null.
     */
    private transient Newspaper newspaper;
    public Newspaper getNewspaper() {
        return this.newspaper;
    }

    public void setDownloadId(int downloadId) {
        this.downloadId = downloadId;
    }

    public int getDownloadId() {
        return this.downloadId;
    }


    public static NewspaperDownloadInfo getInstance(Newspaper newspaper) {
        synchronized (Model.class) {
            // A null newspaper or an empty release id yields null, and nothing is cached.
            if (newspaper == null || TextUtils.isEmpty(newspaper.getNewsreleaseId())) {
                return null;
            }

            if (!newspaperDownloadInfos.containsKey(newspaper.getNewsreleaseId())) {
                NewspaperDownloadInfo info = new Select().from(NewspaperDownloadInfo.class).where("newspaperReleaseId = ?", newspaper.getNewsreleaseId()).executeSingle();
                if (info == null) {
                    info = new NewspaperDownloadInfo(newspaper);
                    info.save();
                }
                info.newspaper = newspaper;

                newspaperDownloadInfos.put(newspaper.getNewsreleaseId(), info);
            }
            return newspaperDownloadInfos.get(newspaper.getNewsreleaseId());
        }
    }


    /**
     * Removing the map entry makes the next getInstance for this release reread or recreate the
     * row; the database row itself is not touched.
     */
    public static void deleteFromCache(NewspaperDownloadInfo ndi) {
        synchronized (Model.class) {
            newspaperDownloadInfos.remove(ndi.getNewspaperReleaseId());
        }
    }
}
