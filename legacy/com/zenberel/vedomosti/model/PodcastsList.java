/*
 * Keeps a paged, locally stored list of podcasts. Each update or page request calls the podcasts
 * API with a page number, merges the reply into this object and writes it to the podcasts table in
 * one transaction. performUpdate picks the page and performPaging builds the request and checks
 * for cancellation. processPagingResponse turns failures into an API.Error and parses under the
 * Model class lock, and parseAndSave appends the new page to the running list. Stored durations
 * are copied onto fresh rows before saving, because the JSON carries none.
 */
package com.zenberel.vedomosti.model;

import android.text.TextUtils;

import com.activeandroid.sebbia.ActiveAndroid;
import com.activeandroid.sebbia.Model;
import com.activeandroid.sebbia.query.Select;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.zenberel.utils.Log;
import com.zenberel.vedomosti.api.API;
import com.zenberel.vedomosti.model.documents.Podcast;
import com.zenberel.vedomosti.utils.JSONUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import needle.CancelableRunnable;

public class PodcastsList extends PageableModel<Podcast> {
    /**
     * Becomes false once a page comes back empty. A forced update sets it back to true.
     */
    private boolean hasMore = true;
    /**
     * Set by performUpdate and read by parseAndSave, which clears the accumulated list and resets
     * this flag when it is true.
     */
    private boolean forcedUpdate = false;

    /**
     * Every podcast with a non-empty url gathered across pages since the last clear; getItems and
     * getPodcasts both return this same list.
     */
    private List<Podcast> podcasts = new ArrayList<>();

    /**
     * Jackson fills this from the reply's "podcasts" array, so it holds only the page just
     * fetched.
     */
    @JsonProperty("podcasts")
    private List<Podcast> lastPage = new ArrayList<>();

    private PodcastsList() {
    }

    public static PodcastsList getInstance() {
        PodcastsList list = new PodcastsList();

        List<Podcast> savedPodcasts = new Select()
                .from(Podcast.class)
                .execute();

        // A forced update is requested only when the query result is null; in every case the new
        // list starts with no items in memory.
        if (savedPodcasts == null) {
            list.update(true);
        }

        return list;
    }

    @Override
    protected long getUpdatePeriod() {
        // One hour, which is 3,600,000 ms.
        return TimeUnit.HOURS.toMillis(1);
    }

    @Override
    protected String getUpdatePath() {
        return API.ApiMethod.GET_PODCASTS.getPath();
    }

    @Override
    public boolean hasMore() {
        return hasMore;
    }

    @Override
    protected API.Error performUpdate(CancelableRunnable runnable, boolean force) {
        // A forced update restarts from page 1 and turns paging back on after an empty page had
        // set hasMore to false.
        if (force) {
            this.currentPage = 1;
            this.hasMore = true;
        }

        this.forcedUpdate = force;
        return performPaging(runnable, this.currentPage);

    }

    @Override
    protected API.Error performPaging(CancelableRunnable runnable, int page) {
        // Cleared first so that getLastPage does not return the previous page after a reply that
        // lacks a "podcasts" key.
        lastPage.clear();
        // Parameters go as alternating name and value, so page 3 sends {"page", "3"}.
        List<String> params = new ArrayList<>();
        params.add("page");
        params.add(String.valueOf(page));

        API.ApiResponse response = API.performRequest(getUpdatePath(), params.toArray(new String[params.size()]));
        // A cancelled run discards the reply and returns null, the same value as success, without
        // changing the list.
        return runnable.isCanceled() ? null : processPagingResponse(response);
    }

    private API.Error processPagingResponse(API.ApiResponse response) {
        if (!response.isSuccessful()) {
            return response.getError();
        } else {
            try {
                // Parsing and saving run under the Model class lock, so they do not interleave
                // with any other block synchronised on Model.class.
                synchronized (Model.class) {
                    this.parseAndSave(response);
                    return null;
                }
            } catch (JsonProcessingException e) {
                Log.error("Failed to parse JSON while updating " + this.getClass().getSimpleName(), e);
                return API.Error.UNKNOWN_ERROR;
            }
        }
    }

    public Podcast getPodcast(long newsreleaseId) {
        return new Select()
                .from(Podcast.class)
                .where("newsrelease_id = ?", newsreleaseId)
                .executeSingle();
    }

    @Override
    protected void parseAndSave(API.ApiResponse response) throws JsonProcessingException {
        if (response.getJson() == null || !response.getJson().has("podcasts")) {
            return ;
        }

        ActiveAndroid.beginTransaction();
        try {
            JSONUtils.getObjectMapper().readerForUpdating(this).treeToValue(response.getJson(), PodcastsList.class);

            if (this.currentPage == 0) {
                this.podcasts.clear();
                this.lastUpdated = System.currentTimeMillis();
            }

            // After a forced update, the first page replaces the whole list instead of being
            // appended to it.
            if (this.forcedUpdate) {
                this.forcedUpdate = false;
                podcasts.clear();
            }

            // Cleaning empty podcasts here
            for (Podcast podcast: this.lastPage) {
                if (TextUtils.isEmpty(podcast.getUrl())) {
                    continue;
                }

                // The newsrelease_id column replaces rows on conflict, so without copying the
                // stored duration the save below would reset it to 0; a podcast not stored yet
                // gets 0.
                podcast.setDuration((getPodcast(podcast.getNewsreleaseId()) != null) ?
                        getPodcast(podcast.getNewsreleaseId()).getDuration() : 0);

                this.podcasts.add(podcast);
            }

            // Only a page with no entries at all ends paging; a page whose entries all lack a url
            // still counts as non-empty.
            if (this.lastPage.size() == 0) {
                this.hasMore = false;
            }

            // Saves the whole accumulated list, not just this page, inside the open transaction.
            this.saveMultiple(this.podcasts);
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            // Runs even when parsing throws, so a failed page ends the transaction without marking
            // it successful and its writes are not committed.
            ActiveAndroid.endTransaction();
        }
    }

    @Override
    public List<Podcast> getItems() {
        return this.podcasts;
    }

    public List<Podcast> getPodcasts() {
        return this.podcasts;
    }

    public List<Podcast> getLastPage() {
        return this.lastPage;
    }
}
