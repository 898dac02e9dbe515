/*
 * Pages through the fast-news feed, either the general one or a rubric chosen by slug, and
 * accumulates the returned documents in memory and in the database. performUpdate resets paging
 * when asked to drop the cache and then calls performPaging, which requests one page and hands it
 * to processPagingResponse. That method parses the page under the Model.class lock through
 * parseAndSave, which reads it into lastPage, merges it into documents, updates hasMore, and
 * stores the list, its documents and the NewsDocumentsListRelation link rows in one transaction.
 * performLazyLoad rebuilds documents from those link rows.
 */
package com.zenberel.vedomosti.model;

import com.activeandroid.sebbia.ActiveAndroid;
import com.activeandroid.sebbia.Model;
import com.activeandroid.sebbia.annotation.Table;
import com.activeandroid.sebbia.query.Select;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectReader;
import com.zenberel.utils.Log;
import com.zenberel.vedomosti.api.API;
import com.zenberel.vedomosti.model.documents.Document;
import com.zenberel.vedomosti.model.documents.DocumentsRelation;
import com.zenberel.vedomosti.utils.JSONUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import needle.CancelableRunnable;

public class NewsDocumentsList extends PageableModel<Document> {
    /**
     * Stays true until a page comes back empty. A forced update sets it back to true.
     */
    private boolean hasMore = true;
    /**
     * Set by performUpdate and consumed by the next parseAndSave, which then empties documents
     * before adding the new page.
     */
    private boolean forcedUpdate = false;
    private String slug;

    private List<Document> documents = new ArrayList<>();

    /**
     * Receives each parsed page from the fast_news JSON array; it is cleared before every request.
     */
    @JsonProperty("fast_news")
    private List<Document> lastPage = new ArrayList<>();

    public NewsDocumentsList() {
    }

    private NewsDocumentsList(String slug) {
        // evaluate slug
        try {
            this.slug = slug;
        } catch (Exception e) {
            Log.w("cannot extract slug from relative url: " + slug);
            this.slug = null;
        }
    }

    /**
     * A slug other than null or "main" gets a new unsaved instance that calls update(true)
     * straight away. Otherwise the stored main list is returned, or a new one when none is stored.
     */
    public static NewsDocumentsList getInstance(String slug) {
        if (slug != null && !slug.equals("main")) {
            NewsDocumentsList instance = new NewsDocumentsList(slug);
            instance.update(true);
            return instance;
        } else {
            NewsDocumentsList instance = new Select().from(NewsDocumentsList.class).executeSingle();

            if (instance == null) {
                instance = new NewsDocumentsList(slug);
            }

            return instance;
        }
    }

    @Override
    public List<Document> getItems() {
        return documents;
    }

    @Override
    public boolean hasMore() {
        return hasMore;
    }

    @Override
    protected API.Error performUpdate(CancelableRunnable cancelationToken, boolean abandonLoadedCache) {
        // Dropping the cache restarts at page 1 and sets hasMore again.
        if (abandonLoadedCache) {
            currentPage = 1;
            hasMore = true;
        }
        forcedUpdate = abandonLoadedCache;
        return performPaging(cancelationToken, currentPage);
    }

    @Override
    protected API.Error performPaging(CancelableRunnable cancelationToken, int nextPageNumber) {
        lastPage.clear();

        List<String> arguments = new ArrayList<>();

        arguments.add("page");
        arguments.add(String.valueOf(nextPageNumber));

        String path = API.ApiMethod.GET_FAST_NEWS.getPath();

        // The rubric path is a format string filled with the slug; the comparison with main here
        // ignores case.
        if (slug != null && !slug.equalsIgnoreCase("main")) {
            path = String.format(API.ApiMethod.GET_FAST_NEWS_RUBRIC.getPath(), slug);
        }

        API.ApiResponse response = API.request(path, arguments.toArray(new String[arguments.size()]));
        // When cancelationToken.d() returns true the response is dropped and null is returned, the
        // same value that a success yields.
        return cancelationToken.d() ? null : processPagingResponse(response);
    }

    @Override
    protected long getUpdatePeriod() {
        // Ten minutes, 600,000 ms.
        return TimeUnit.MINUTES.toMillis(10);
    }

    @Override
    protected String getUpdatePath() {
        // Requests go through performPaging, which builds its own path.
        throw new UnsupportedOperationException();
    }

    public List<Document> getDocuments() {
        return documents;
    }

    @Override
    protected void parseAndSave(API.ApiResponse response) throws JsonProcessingException {
        if (response.getJson() != null && response.getJson().has("fast_news")) {
            ObjectReader objectReader = JSONUtils.getMapper().readerForUpdating(this);
            objectReader.treeToValue(response.getJson(), NewsDocumentsList.class);

            try {
                // Page 0 starts a fresh list and stamps lastUpdated.
                if (currentPage == 0) {
                    documents.clear();
                    lastUpdated = System.currentTimeMillis();
                }

                if (forcedUpdate) {
                    forcedUpdate = false;
                    documents.clear();
                }

                // The whole page is appended unless every item in it is already present, so a page
                // that only repeats known documents adds nothing.
                if (!documents.containsAll(lastPage)) {
                    documents.addAll(lastPage);
                }

                if (lastPage.size() == 0) {
                    hasMore = false;
                }

                ActiveAndroid.beginTransaction();
                save();

                saveMultiple(documents);
                // A document without a database Id (null or -1) after saving throws before
                // setTransactionSuccessful, so no relations are committed for a partial list.
                for (Document saved : documents) {
                    if (saved.getId() == null || saved.getId() == -1) {
                        throw new RuntimeException("Failed to save document " + saved.getDocumentId() + " " + saved.getClass().getSimpleName());
                    }
                }

                DocumentsRelation.setRelations(NewsDocumentsListRelation.class, this, documents);

                ActiveAndroid.setTransactionSuccessful();
            } finally {
                ActiveAndroid.endTransaction();
            }
        }
    }

    private API.Error processPagingResponse(API.ApiResponse response) {
        API.Error error;
        if (!response.isSuccessful()) {
            error = response.getError();
        } else {
            try {
                // Parsing and saving share the Model.class lock with other model code such as
                // Newspaper.getInstance.
                synchronized (Model.class) {
                    parseAndSave(response);
                }

                error = null;
            } catch (JsonProcessingException e) {
                Log.e("Failed to parse JSON while updating " + this.getClass().getSimpleName(), e);
                error = API.Error.UNKNOWN_ERROR;
            }
        }
        return error;
    }

    @Override
    protected boolean canLazyLoad() {
        return false;
    }

    @Override
    public void performLazyLoad() {
        // Documents come only from the relation rows; a null entry means a linked row could not be
        // loaded, and it is raised as an error.
        documents = DocumentsRelation.getRelations(NewsDocumentsListRelation.class, this);
        for (Document loadedDocument : documents) {
            if (loadedDocument == null) {
                throw new RuntimeException("Loaded empty document in " + this.getClass().getSimpleName());
            }
        }
    }

    /**
     * Link table between a stored list and its documents, used by setRelations and getRelations.
     */
    @Table(name = "NewsDocumentsListRelation")
    public static class NewsDocumentsListRelation extends DocumentsRelation<NewsDocumentsList> {
    }

}
