/*
 * Represents one newspaper issue, identified by newsreleaseId, together with its pages, and keeps
 * it in step with the newspaper API. Instances come from getLatest or getInstance (stored row or
 * blank), from the JSON creator create, or from archive JSON, while parseAndSave from the
 * UpdatableModel base feeds responses into parseNode. parseNode fills fields from JSON and binds
 * this object to the row with the same newsreleaseId through updateModelId. It then saves the
 * pages with their documents, the issue row and the page relations, and for the latest issue
 * stores its id in shared preferences. performLazyLoad restores the pages from the relation table.
 */
package com.zenberel.vedomosti.model;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.activeandroid.sebbia.ActiveAndroid;
import com.activeandroid.sebbia.Cache;
import com.activeandroid.sebbia.Model;
import com.activeandroid.sebbia.TableInfo;
import com.activeandroid.sebbia.annotation.Column;
import com.activeandroid.sebbia.annotation.Table;
import com.activeandroid.sebbia.query.Delete;
import com.activeandroid.sebbia.query.Select;
import com.crashlytics.android.Crashlytics;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectReader;
import com.zenberel.vedomosti.VDApplication;
import com.zenberel.vedomosti.api.API;
import com.zenberel.vedomosti.utils.JSONUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;

@Table(name = "newspaper")
public class Newspaper extends UpdatableModel {
    /**
     * Shared-preferences key under which parseNode stores the newsreleaseId of the latest issue,
     * read back by getLatest.
     */
    private static final String SP_LATEST_RELEASE_ID = "SP_LATEST_RELEASE_ID";
    /**
     * Not a column: filled from JSON in parseNode or from NewspaperPagesRelation in
     * performLazyLoad.
     */
    private List<NewspaperPage> pages = new ArrayList<>();

    @Column(name = "newsreleaseId", unique = true)
    @JsonProperty("id")
    String newsreleaseId;

    @Column(name = "title")
    String title;

    @Column(name = "publishedAt")
    @JsonProperty("published_at")
    String publishedAt;

    @Column(name = "url")
    String url;

    @Column(name = "categories")
    Categories categories;

    /**
     * Parsed form of publishedAt, cached by getDateTime.
     */
    private DateTime dateTime;

    private boolean needsUpdate;
    /**
     * Marks the issue fetched through the latest-newspaper endpoint. getLatest and the fallback in
     * getUpdatePath set it, and it makes parseNode save the id to preferences.
     */
    private boolean latest;


    public static Newspaper getLatest() {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(VDApplication.getContext());
        Newspaper newspaper;
        // Without a stored id a blank Newspaper is returned; getInstance also returns a blank one
        // when the id has no row.
        if (sharedPrefs.contains(SP_LATEST_RELEASE_ID)) {
            newspaper = getInstance(sharedPrefs.getString(SP_LATEST_RELEASE_ID, null));
        } else {
            newspaper = new Newspaper();
        }

        newspaper.latest = true;
        return newspaper;
    }

    public static Newspaper getInstance(String newsreleaseId) {
        Newspaper instance;
        synchronized (Model.class) {
            // Reads under the Model.class lock that is shared with the paging and saving code.
            instance = new Select().from(Newspaper.class).where("newsreleaseId = ?", newsreleaseId).executeSingle();
        }
        return instance == null ?  new Newspaper() : instance;
    }

    public static Newspaper createFromArchiveJson(JsonNode jsonNode) throws JsonProcessingException {
        // parseNode persists the issue only when the JSON yields a non-empty newsreleaseId.
        Newspaper newspaper = new Newspaper();
        newspaper.parseNode(jsonNode);

        return newspaper;
    }

    @JsonCreator
    public static Newspaper create(JsonNode jsonNode) throws JsonProcessingException {
        // Jackson builds instances through this creator. An issue whose stored row has a non-zero
        // last_updated is returned from the database as is, and the JSON is ignored. Otherwise a
        // new instance is filled from the JSON and attached to the row for its id.
        if (jsonNode.has("id")) {
            String newsreleaseId = jsonNode.get("id").asText();
            TableInfo nTi = Cache.getTableInfo(Newspaper.class);
            SQLiteDatabase db = ActiveAndroid.getDatabase();

            Cursor cursor = null;
            try {
                String select = "newsreleaseId = ?";
                String table = nTi.getTableName();
                String[] columns = new String[]{"Id", "last_updated"};

                cursor = db.query(
                    table,
                    columns,
                    select,
                    new String[]{newsreleaseId},
                    null, null, null);

                if (cursor.moveToNext()) {
                    long idInDB = cursor.getLong(cursor.getColumnIndex("Id"));
                    long lastUpdated = cursor.getLong(cursor.getColumnIndex("last_updated"));
                    if (lastUpdated != 0) {
                        // this newspaper is already fully loaded
                        return Newspaper.load(Newspaper.class, idInDB);
                    }
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        Newspaper instance = new Newspaper();

        JSONUtils.getMapper().readerForUpdating(instance).treeToValue(jsonNode, Newspaper.class);
        // updateModelId may insert a placeholder row to reserve an Id, so it runs under the
        // Model.class lock.
        synchronized (Model.class) {
            instance.updateModelId();
        }

        return instance;
    }

    @Override
    protected long getUpdatePeriod() {
        // Thirty minutes, 1,800,000 ms.
        return TimeUnit.MINUTES.toMillis(30);
    }

    @Override
    public String getUpdatePath() {
        String path;
        // A dated issue is requested by its date, formatted through dateTime.b with the pattern
        // yyyy/MM/dd. Without a date the request falls back to the latest issue, and the object
        // becomes latest.
        if (!latest && getDateTime() != null) {
            path = API.ApiMethod.GET_NEWSPAPERS.getPath() + "/" + dateTime.b("yyyy/MM/dd");
        } else {
            latest = true;
            path = API.ApiMethod.GET_LAST_NEWSPAPER.getPath();
        }
        return path;
    }

    @Override
    protected void parseAndSave(API.ApiResponse response) throws JsonProcessingException {
        JsonNode jsonNode = response.getJson();
        if (jsonNode != null) {
            parseNode(jsonNode);
        }
    }

    private void parseNode(JsonNode jsonNode) throws JsonProcessingException {
        ObjectReader objectReader = JSONUtils.getMapper().readerForUpdating(this);
        // The newsrelease sub-object is read first and the top-level node second, so a field
        // present in both ends up with the top-level value.
        if (jsonNode.has("newsrelease")) {
            objectReader.treeToValue(jsonNode.get("newsrelease"), Newspaper.class);
        }

        objectReader.treeToValue(jsonNode, Newspaper.class);
        // Nothing is stored until an id is known, since rows are matched by newsreleaseId.
        if (!TextUtils.isEmpty(newsreleaseId)) {
            updateModelId();

            if (pages != null) {
                try {
                    ActiveAndroid.beginTransaction();

                    // Each page is linked to this issue and must get a database Id before its
                    // documents are saved; a missing Id throws, and the transaction is not
                    // committed.
                    for (NewspaperPage page : pages) {
                        page.setNewspaper(this);
                        page.updateModelId();
                        page.save();
                        if (page.getId() == null || page.getId() == -1) {
                            throw new RuntimeException("Failed to save " + NewspaperPage.class.getSimpleName() + " " + page.getId());
                        }
                        page.saveDocuments();
                    }

                    ActiveAndroid.setTransactionSuccessful();
                } finally {
                    ActiveAndroid.endTransaction();
                }
            }

            // The issue row is saved after its pages, and the page relations are written
            // afterwards in a separate transaction.
            save();

            try {
                ActiveAndroid.beginTransaction();

                if (pages != null) {
                    NewspaperPagesRelation.setRelations(this, pages);
                }

                ActiveAndroid.setTransactionSuccessful();
            } finally {
                ActiveAndroid.endTransaction();
            }
            if (latest) {
                PreferenceManager.getDefaultSharedPreferences(VDApplication.getContext())
                    .edit()
                    .putString(SP_LATEST_RELEASE_ID, newsreleaseId)
                    .apply();
            }
        }
    }

    /**
     * publishedAt must yield a date here, because the result of getDateTime is used without a null
     * check. The suffix picks the low- or high-quality archive.
     */
    public String getArchiveUrl(boolean lowQuality) {
        dateTime = getDateTime();
        return API.ApiMethod.GET_NEWSPAPERS.getPath() + "/" + dateTime.b("yyyy/MM/dd") + "/archive/" + (lowQuality ? "mobile_low" : "mobile_high");
    }

    public String getNewsreleaseId() {
        return newsreleaseId;
    }

    public String getTitle() {
        return title;
    }

    public String getPublishedAt() {
        return publishedAt;
    }

    public DateTime getDateTime() {
        // Parsed once through DateTime.a; an empty publishedAt leaves it null, and parsing is
        // tried again on the next call.
        if (dateTime == null && !TextUtils.isEmpty(publishedAt)) {
            dateTime = DateTime.a(publishedAt);
        }
        return dateTime;
    }

    public String getUrl() {
        return url;
    }

    public Categories getCategories() {
        return categories;
    }

    public List<NewspaperPage> getPages() {
        return pages;
    }

    /**
     * Points this object at the stored row with the same newsreleaseId. When no row exists, a
     * blank Newspaper is saved only to obtain a fresh Id and is dropped from the cache, and that
     * Id is given to this object. The entity cache then maps the Id to this instance.
     */
    protected void updateModelId() {
        if (!TextUtils.isEmpty(newsreleaseId)) {
            TableInfo nTi = Cache.getTableInfo(getClass());
            SQLiteDatabase db = ActiveAndroid.getDatabase();

            Cursor cursor = null;
            try {
                String select = "newsreleaseId = ?";
                String table = nTi.getTableName();
                String[] columns = new String[]{"Id"};
                cursor = db.query(table, columns, select, new String[]{newsreleaseId}, null, null, null);

                if (cursor.moveToNext()) {
                    setModelId(cursor.getLong(0));
                } else {
                    Cache.removeEntity(this);

                    Newspaper tempModel = new Newspaper();
                    tempModel.save();
                    Cache.removeEntity(tempModel);
                    setModelId(tempModel.getId());

                    Cache.addEntity(this);
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            Cache.addEntity(this);
        }
    }

    @Override
    protected boolean canLazyLoad() {
        return true;
    }

    @Override
    public void performLazyLoad() {
        pages = NewspaperPagesRelation.getRelations(this);
        // Each page loads its own documents. The first null page deletes the stored pages and
        // relations for this issue, clears the in-memory lastUpdated and lastModified, reports the
        // error through Crashlytics.e() when it is set, and stops the loop.
        for (NewspaperPage page : pages) {
            if (page != null) {
                page.loadDocuments();
            } else {
                new Delete().from(NewspaperPage.class).where("newsreleaseId = ?", newsreleaseId).execute();
                new Delete().from(NewspaperPagesRelation.class).where("newsreleaseId = ?", newsreleaseId).execute();

                lastUpdated = 0;
                lastModified = null;

                Exception e = new RuntimeException("Loaded empty " + NewspaperPage.class + " in " + this.getClass().getSimpleName());
                if (Crashlytics.e() != null) {
                    Crashlytics.e().c.a(e);
                }
                break;
            }
        }
    }

    public void setNewsreleaseId(String newsreleaseId) {
        this.newsreleaseId = newsreleaseId;
    }

    public void setPublishedAt(String publishedAt) {
        this.publishedAt = publishedAt;
    }
}
