/*
 * Keeps a list of documents as one shared instance, refreshed every 15 minutes from the
 * GET_POPULAR_24 API path. parseAndSave merges the response body into this object and saves it. It
 * then saves the documents in a transaction and rewrites the links in Popular24ListRelation.
 * getInstance loads only the list row; the documents arrive through performLazyLoad, which reads
 * them back through the same relation.
 */
package com.zenberel.vedomosti.model;

import com.activeandroid.sebbia.ActiveAndroid;
import com.activeandroid.sebbia.annotation.Table;
import com.activeandroid.sebbia.query.Select;
import com.zenberel.vedomosti.api.API;
import com.zenberel.vedomosti.model.documents.Document;
import com.zenberel.vedomosti.model.documents.DocumentsRelation;
import com.zenberel.vedomosti.utils.JSONUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@Table(name="Popular24List")
public class Popular24List extends UpdatableModel {
    /**
     * Set lazily by getInstance, without locking; when no row is stored, a new unsaved list is
     * used.
     */
    private static Popular24List instance = null;
    private List<Document> documents = new ArrayList<>();

    public static Popular24List getInstance() {
        if (instance == null) {
            instance = new Select().from(Popular24List.class).executeSingle();
            if (instance == null) {
                instance = new Popular24List();
            }
        }

        return instance;
    }

    @Override
    protected long getUpdatePeriod() {
        // 15 * 60 * 1000 = 900,000 milliseconds.
        return TimeUnit.MINUTES.toMillis(15);
    }

    @Override
    protected String getUpdatePath() {
        return API.ApiMethod.GET_POPULAR_24.getPath();
    }

    @Override
    protected void parseAndSave(API.ApiResponse response) {
        if (response.getBody() != null) {
            // readerForUpdating fills this existing object instead of creating a new one, and the
            // value treeToValue returns is not used; save then gives the list an id for the
            // relation rows.
            JSONUtils.getMapper().readerForUpdating(this).treeToValue(response.getBody(), Popular24List.class);
            save();

            try {
                ActiveAndroid.beginTransaction();
                saveMultiple(documents);
                ActiveAndroid.setTransactionSuccessful();
            } finally {
                ActiveAndroid.endTransaction();
            }

            // Runs after the documents transaction has committed, so the documents already have
            // ids, but the links are written outside that transaction.
            Popular24ListRelation.setRelations(Popular24ListRelation.class, this, documents);
        }
    }

    @Override
    protected boolean canLazyLoad() {
        return true;
    }

    @Override
    protected void performLazyLoad() {
        // Replaces whatever list is held with the documents stored for this list's id.
        documents = Popular24ListRelation.getRelations(Popular24ListRelation.class, this);
    }

    public List<Document> getDocuments() {
        return documents;
    }

    @Table(name="Popular24ListRelation")
    public static class Popular24ListRelation extends DocumentsRelation<Popular24List> {}
}
