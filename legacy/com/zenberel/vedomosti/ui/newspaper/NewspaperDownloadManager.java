/*
 * Downloads a newspaper release archive, unpacks it into the database and local files, and reports
 * progress and the outcome to UI listeners. startDownload prepares an empty target file, fetches
 * an authorization header on a background thread, then queues the request on the UI thread with a
 * lazily created ThinDownloadManager. One DownloadObserver per download record, kept in a static
 * map, receives the download callbacks and forwards them to weakly held listeners. A finished
 * download is extracted on a background thread; only then is the record's downloaded flag set and
 * completion reported. deleteDownload removes the archive, its extracted directory and the record.
 */
package com.zenberel.vedomosti.ui.newspaper;

import android.net.Uri;

import com.activeandroid.sebbia.ActiveAndroid;
import com.activeandroid.sebbia.Model;
import com.zenberel.utils.Log;
import com.zenberel.vedomosti.VDApplication;
import com.zenberel.vedomosti.api.API;
import com.zenberel.vedomosti.model.Image;
import com.zenberel.vedomosti.model.ImageVariant;
import com.zenberel.vedomosti.model.Newspaper;
import com.zenberel.vedomosti.model.NewspaperDownloadInfo;
import com.zenberel.vedomosti.model.documents.Document;
import com.zenberel.vedomosti.utils.IOUtils;
import com.zenberel.vedomosti.utils.JSONUtils;
import com.thin.downloadmanager.DownloadManager;
import com.thin.downloadmanager.DownloadRequest;
import com.thin.downloadmanager.ThinDownloadManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import needle.Needle;
import needle.UiRelatedTask;

import org.apache.http.Header;

public class NewspaperDownloadManager {

    /**
     * Callbacks carry the release id. downloadCompleted is also used for failures, with success
     * set to false.
     */
    public interface DownloadStatusListener {
        void downloadCompleted(String newspaperId, boolean success);

        void onProgressChanged(String newspaperId, int progress);
    }

    /**
     * Each archive is stored here as newspaper_<release id>, and its contents go into a sibling
     * directory with the same name plus _extracted.
     */
    private static final File archivesDir = new File(VDApplication.getInstance().getExternalCacheDir(), "archives");

    /**
     * Keyed by the NewspaperDownloadInfo database id, so listeners added before a download starts
     * reach the same observer as the download callbacks. Entries are never removed.
     */
    private static Map<Long, DownloadObserver> observers = new HashMap<Long, DownloadObserver>();

    /**
     * Created when the first download's header arrives; until then isDownloading returns false and
     * cancelDownload does nothing.
     */
    private static DownloadManager downloadManager;

    private static class DownloadObserver implements com.thin.downloadmanager.DownloadStatusListener {
        /**
         * Weak references let fragments register without this static observer keeping them alive.
         * Collected references are skipped when notifying.
         */
        private final List<WeakReference<DownloadStatusListener>> listeners = new ArrayList<WeakReference<DownloadStatusListener>>();
        /**
         * Highest percentage already reported. onProgress drops any value not above it, so
         * listeners see strictly rising progress; a failure resets it to 0 for the next attempt.
         */
        private int lastProgress = 0;
        private NewspaperDownloadInfo info;

        private DownloadObserver(NewspaperDownloadInfo info) {
            this.info = info;
        }

        private void addListener(DownloadStatusListener l) {
            // Locks on the class object, which all observers share, and compares by identity, so
            // adding the same listener twice keeps one entry.
            synchronized (DownloadObserver.class) {
                for (WeakReference<DownloadStatusListener> listenerRef : listeners) {
                    if (listenerRef.get() == l) {
                        return;
                    }
                }
                listeners.add(new WeakReference<DownloadStatusListener>(l));
            }
        }

        private void removeListener(DownloadStatusListener l) {
            synchronized (DownloadObserver.class) {
                for (WeakReference<DownloadStatusListener> listenerRef : listeners) {
                    if (listenerRef.get() == l) {
                        // Only the first matching entry is removed, and the loop stops right after
                        // modifying the list it iterates.
                        listenerRef.clear();
                        listeners.remove(listenerRef);
                        break;
                    }
                }
            }
        }

        @Override
        public void onProgress(int id, long totalBytes, long downloadedBytes, final int percent) {
            // Example: callbacks with 10, 10, 25 and 20 notify listeners with 10 and 25 only.
            if (percent > lastProgress) {
                lastProgress = percent;

                // Listeners are notified from a copy, so a listener that adds or removes itself
                // during the callback does not alter the list being walked.
                List<WeakReference<DownloadStatusListener>> listenersList = new ArrayList<WeakReference<DownloadStatusListener>>(listeners);

                synchronized (DownloadObserver.class) {
                    for (WeakReference<DownloadStatusListener> listenerRef : listenersList) {
                        if (listenerRef.get() != null) {
                            listenerRef.get().onProgressChanged(info.getNewspaperReleaseId(), percent);
                        }
                    }
                }
            }
        }

        @Override
        public void onDownloadFailed(int id, int errorCode, String errorMessage) {
            lastProgress = 0;
            // The record is marked not downloaded and persisted before any listener is told.
            info.setDownloaded(false);
            info.save();

            // error code 1008 is not reported to listeners
            if (errorCode != 1008)
                notifyCompleted(false);
        }

        @Override
        public void onDownloadComplete(int id) {
            // This callback only means the bytes arrived. Success is decided and reported after
            // extraction, through getVerificationTask.
            getVerificationTask(this);
        }

        void notifyCompleted(boolean completed) {
            List<WeakReference<DownloadStatusListener>> listenersList = new ArrayList<WeakReference<DownloadStatusListener>>(listeners);

            synchronized (DownloadObserver.class) {
                for (WeakReference<DownloadStatusListener> listenerRef : listenersList) {
                    if (listenerRef.get() != null) {
                        listenerRef.get().downloadCompleted(info.getNewspaperReleaseId(), completed);
                    }
                }
            }
        }
    }

    /**
     * Returns true once the header request is queued, not when the download ends; the outcome
     * arrives later through downloadCompleted. False means the archives directory or the target
     * file could not be prepared, and no listener is notified in that case.
     */
    public static boolean startDownload(final Newspaper newspaper) {
        boolean rv = false;
        if (!archivesDir.exists()) {
            if (!archivesDir.mkdir()) {
                Log.e("Failed to create directory: " + archivesDir);
                return rv;
            }
        }

        final File destinationFile = new File(archivesDir, "newspaper_" + newspaper.getNewsreleaseId());

        // An existing archive is deleted and replaced by an empty file, so every download starts
        // from scratch. The else branch runs both when no file existed and when the deletion
        // succeeded.
        if (destinationFile.exists() && !destinationFile.delete()) {
            Log.e("Failed to delete existing file: " + destinationFile);
            return rv;
        } else {
            try {
                if (!destinationFile.createNewFile()) {
                    Log.e("Failed to create new file: " + destinationFile);
                    return rv;
                }
            } catch (IOException e) {
                Log.e("Failed to create new file", e);
                return rv;
            }

            final String url = newspaper.getArchiveUrl(VDApplication.getInstance().getArchiveType());

            Log.d("Loading newspaper using url " + API.BASE_URL + url);

            // The header is fetched off the UI thread. Building and queuing the request happens in
            // thenDoUiRelatedWork on the UI thread, which is also where downloadManager is
            // created.
            Needle.onBackgroundThread().execute(new UiRelatedTask<Header>() {

                @Override
                protected Header doWork() {
                    return loadHeader();
                }

                protected Header loadHeader() {
                    return API.getAuthHeader();
                }

                protected void onHeaderReceived(Header header) {
                    NewspaperDownloadInfo newspaperDownloadInfo = NewspaperDownloadInfo.getInstance(newspaper);
                    // Without a header nothing is queued, and this release's listeners get
                    // downloadCompleted with false.
                    if (header != null) {

                        DownloadRequest downloadRequest = new DownloadRequest(Uri.parse(API.BASE_URL + url))
                                .addCustomHeader("X-App-Key", "YOUR_APP_KEY")
                                .setDestinationURI(Uri.fromFile(destinationFile))
                                .setDownloadListener(getObserver(newspaperDownloadInfo));

                        // The authorization header is sent alongside the fixed app key header.
                        downloadRequest.addCustomHeader(header.getName(), header.getValue());

                        if (downloadManager == null) {
                            downloadManager = new ThinDownloadManager(2);
                        }

                        // Path and download id are stored so that isDownloading, cancelDownload,
                        // deleteDownload and the extraction step can find this download later.
                        newspaperDownloadInfo.setPath(destinationFile.getAbsolutePath());
                        newspaperDownloadInfo.setDownloadId(downloadManager.add(downloadRequest));
                        newspaperDownloadInfo.save();
                    } else {
                        getObserver(newspaperDownloadInfo).notifyCompleted(false);
                    }
                }

                @Override
                protected void thenDoUiRelatedWork(Header result) {
                    onHeaderReceived(result);
                }
            });

            rv = true;
        }

        return rv;
    }

    /**
     * Reads only the stored flag, which is set after a successful extraction; it does not check
     * that the files still exist.
     */
    public static boolean isDownloaded2(Newspaper newspaper) {
        NewspaperDownloadInfo downloadInfo = NewspaperDownloadInfo.getInstance(newspaper);
        return downloadInfo.isDownloaded();
    }

    public static boolean isDownloading(Newspaper newspaper) {
        if (downloadManager != null) {
            // Asks the download manager for the status of the stored download id. Three status
            // codes count as in progress.
            int status = downloadManager.query(NewspaperDownloadInfo.getInstance(newspaper).getDownloadId());
            return (status == 4 || status == 1 || status == 8);
        }

        return false;
    }

    public static void deleteDownload(Newspaper newspaper) {
        NewspaperDownloadInfo info = NewspaperDownloadInfo.getInstance(newspaper);

        // Only releases marked downloaded are removed: first the archive, then the _extracted
        // directory, then the cached and stored record.
        if (info.isDownloaded()) {
            File archiveFile = new File(info.getPath());
            if (archiveFile.exists() && !archiveFile.delete()) {
                Log.e("Failed to delete existing archive");
            }

            File extractedDir = new File(archiveFile.getAbsolutePath() + "_extracted");
            IOUtils.deleteRecursive(extractedDir);

            // The record leaves the in-memory cache as well as the database, so the two stay in
            // step.
            NewspaperDownloadInfo.deleteFromCache(info);
            info.delete();
        }
    }

    public static void cancelDownload(Newspaper newspaper) {
        // Checking isDownloading first also covers the case where the manager has not been created
        // yet.
        if (isDownloading(newspaper)) {
            downloadManager.cancel(NewspaperDownloadInfo.getInstance(newspaper).getDownloadId());
        }
    }

    public static void addDownloadListener(Newspaper newspaper, DownloadStatusListener listener) {
        // Goes through getObserver, so a listener attached before startDownload runs still
        // receives that download's callbacks.
        DownloadObserver observer = getObserver(NewspaperDownloadInfo.getInstance(newspaper));
        observer.addListener(listener);
    }

    public static void removeDownloadListener(Newspaper newspaper, DownloadStatusListener listener) {
        DownloadObserver observer = getObserver(NewspaperDownloadInfo.getInstance(newspaper));
        observer.removeListener(listener);
    }

    private static DownloadObserver getObserver(NewspaperDownloadInfo dbObject) {
        // Creates the observer the first time an id is requested and returns the same instance
        // afterwards.
        if (!observers.containsKey(dbObject.getId())) {
            observers.put(dbObject.getId(), new DownloadObserver(dbObject));
        }

        return observers.get(dbObject.getId());
    }

    /**
     * Unpacks the finished archive on a background thread. Then, on the UI thread, it stores the
     * result as the record's downloaded flag and notifies listeners. A missing archive file counts
     * as failure.
     */
    private static void getVerificationTask(final DownloadObserver observer) {
        Needle.onBackgroundThread().execute(new UiRelatedTask<Boolean>() {
            @Override
            protected Boolean doWork() {
                return extractIfPresent();
            }

            @Override
            protected void thenDoUiRelatedWork(Boolean success) {
                onVerified(success);
            }

            protected Boolean extractIfPresent() {
                File newspaperFile = new File(observer.info.getPath());
                if (!newspaperFile.exists()) {
                    return false;
                } else {
                    return extractArchive(newspaperFile);
                }
            }

            protected void onVerified(Boolean success) {
                observer.info.setDownloaded(success);
                observer.info.save();

                observer.notifyCompleted(success);
            }
        });
    }

    private static boolean extractArchive(final File archive) {
        // Holds the Model class lock for the whole extraction, so two archives finishing together
        // are never unpacked and saved at the same time.
        synchronized (Model.class) {
            File extractedDir = new File(archive.getAbsolutePath() + "_extracted");

            if (!extractedDir.exists()) {
                if (!extractedDir.mkdirs()) {
                    Log.e("Failed to delete existing directory");
                    return false;
                }
            }

            List<Document> readDocuments = new ArrayList<Document>();
            List<File> extractedFiles = new ArrayList<File>();
            Map<String, String> extractedImagePaths = new HashMap<String, String>();

            ZipFile zipFile = null;
            try {
                zipFile = new ZipFile(archive);
                Enumeration<? extends ZipEntry> entries = zipFile.entries();

                // newspaper.json is looked up directly, apart from the entries enumeration, and
                // saved with the current time as its last update. Without it nothing else is
                // extracted.
                ZipEntry newspaperEntry = zipFile.getEntry("newspaper.json");
                if (newspaperEntry != null) {
                    InputStream newspaperIs = zipFile.getInputStream(newspaperEntry);
                    Newspaper newspaper = Newspaper.createFromArchiveJson(JSONUtils.getObjectMapper().readTree(newspaperIs));
                    newspaper.setLastUpdated(System.currentTimeMillis());
                    newspaper.save();
                    IOUtils.closeQuietly(newspaperIs);
                } else {
                    Log.e("newspaper.json was not found in the archive");

                    cleanupExtraction(readDocuments, extractedFiles);

                    return false;
                }

                try {
                    ActiveAndroid.beginTransaction();
                    while (entries.hasMoreElements()) {
                        ZipEntry entry = entries.nextElement();
                        if (!entry.isDirectory()) {
                            InputStream entryIs = zipFile.getInputStream(entry);
                            // Entries are routed by name. A path containing documents and ending
                            // in .json becomes a Document, a path containing images is written
                            // under extractedDir, and anything else is skipped.
                            if (entry.getName().contains("documents") && entry.getName().endsWith(".json")) {
                                readDocument(readDocuments, entryIs);
                            } else if (entry.getName().contains("images")) {
                                File image = new File(extractedDir, entry.getName());
                                // The resolved path must lie inside extractedDir. An entry such as
                                // images/../../x resolves outside it and aborts the whole
                                // extraction with cleanup.
                                if (!image.getCanonicalPath().startsWith(extractedDir.getCanonicalPath() + File.separator)) {
                                    Log.e("Invalid entry path in archive: " + entry.getName());
                                    IOUtils.closeQuietly(entryIs);
                                    cleanupExtraction(readDocuments, extractedFiles);
                                    return false;
                                }
                                if (!extractImageFile(readDocuments, extractedFiles, entryIs, image)) {
                                    return false;
                                } else {
                                    extractedFiles.add(image);
                                    // Builds the key that assignLocalImagePaths matches against
                                    // image variant URLs. For example, images/a/b.jpg becomes
                                    // /a/b.jpg, while a name not starting with images/ is used
                                    // whole.
                                    String path = entry.getName();
                                    if (path.startsWith("images/")) {
                                        path = path.substring("images".length());
                                    }
                                    extractedImagePaths.put(path, image.getAbsolutePath());
                                }
                            }
                            IOUtils.closeQuietly(entryIs);
                        }
                    }
                    // Saves made inside the loop are committed only when the loop completes. An
                    // early return skips setTransactionSuccessful, so endTransaction rolls them
                    // back.
                    ActiveAndroid.setTransactionSuccessful();
                } finally {
                    ActiveAndroid.endTransaction();
                }

                // map paths in Documents to local files
                assignLocalImagePaths(readDocuments, extractedImagePaths);

                // The documents are saved a second time, after assignLocalImagePaths has run, in a
                // transaction of their own.
                try {
                    ActiveAndroid.beginTransaction();
                    // documents should be saved here
                    Model.saveMultiple(readDocuments);
                    ActiveAndroid.setTransactionSuccessful();
                } finally {
                    ActiveAndroid.endTransaction();
                }
            } catch (IOException e) {
                Log.e("Failed to extract archive " + archive.toString(), e);

                // A read or parse failure removes the documents saved so far and the image files
                // written so far, then reports failure.
                cleanupExtraction(readDocuments, extractedFiles);

                return false;
            } finally {
                if (zipFile != null) {
                    try {
                        zipFile.close();
                    } catch (IOException e) {
                        Log.e("Failed to close archive " + archive.toString(), e);
                    }
                }
            }
        }
        return true;
    }

    /**
     * For each image of each document, every variant whose URL equals an extracted key gets that
     * file's local path. Variants without a matching file are left unchanged.
     */
    private static void assignLocalImagePaths(List<Document> documents, Map<String, String> localImagePaths) {
        for (final Document d : documents) {
            List<Image> images = Document.getImagesFromDocument(d);
            for (Image i : images) {
                if (i != null) {
                    Map<String, ImageVariant> variants = i.getVariants();
                    Collection<ImageVariant> vs = variants.values();
                    for (ImageVariant v : vs) {
                        String localFilePath = localImagePaths.get(v.getUrl());
                        if (localFilePath != null) {
                            v.setLocalFilePath(localFilePath);
                        }
                    }
                }
            }
        }
    }

    private static void readDocument(List<Document> documents, InputStream documentIs) throws IOException {
        // Parses the entry as JSON and saves the document at once. A null result is logged and
        // skipped, so one unreadable document does not fail the archive.
        Document d = Document.createFromArchiveJson(JSONUtils.getObjectMapper().readTree(documentIs));

        if (d != null) {
            d.save();
            documents.add(d);
        } else {
            Log.e("Document.createFromArchiveJson returned null");
        }
    }

    private static boolean extractImageFile(List<Document> documents, List<File> extractedFiles, InputStream zipEntryInputStream, File destinationFile) throws IOException {
        // A stale file is deleted and missing parent directories are created. If either step
        // fails, everything extracted so far is cleaned up and false is returned.
        if (destinationFile.exists() && !destinationFile.delete()) {
            Log.e("Failed to delete existing file " + destinationFile);
            cleanupExtraction(documents, extractedFiles);
            return false;
        } else if (!destinationFile.getParentFile().exists() && !destinationFile.getParentFile().mkdirs()) {
            Log.e("Failed to create subdirectories for file " + destinationFile.getParentFile());
            cleanupExtraction(documents, extractedFiles);
            return false;
        }

        FileOutputStream fos = new FileOutputStream(destinationFile);
        try {
            // Copies the entry stream into the file. Only the output stream is closed here; the
            // entry stream is left to the caller.
            IOUtils.copy(zipEntryInputStream, fos);
        } finally {
            IOUtils.closeQuietly(fos);
        }

        return true;
    }

    private static void cleanupExtraction(List<Document> documents, List<File> extractedFiles) {
        // Deletes the documents from the database and every image file written so far. A file that
        // cannot be deleted is logged and skipped.
        for (Document d : documents) {
            d.delete();
        }

        for (File f : extractedFiles) {
            if (f.exists() && !f.delete()) {
                Log.e("Failed to delete " + f);
            }
        }
    }
}
