/*
 * Holds the list of newspaper releases as one process-wide instance that refreshes from the
 * GET_NEWSPAPERS API path. On first use, getInstance loads the stored list row and its releases
 * through NewspaperReleasesRelation. When no row exists, it starts an empty, unsaved list instead.
 * parseAndSave replaces the releases with the parsed response and writes the releases, the list
 * row and the links in one transaction.
 */
package com.zenberel.vedomosti.model;

import com.activeandroid.sebbia.ActiveAndroid;
import com.activeandroid.sebbia.annotation.Table;
import com.activeandroid.sebbia.model.OneToManyRelation;
import com.activeandroid.sebbia.query.Select;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.zenberel.vedomosti.api.API;
import com.zenberel.vedomosti.utils.JSONUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class NewspaperReleasesList extends UpdatableModel {
    private List<Newspaper> newspapers = new ArrayList<>();
    /**
     * Populated lazily by getInstance, without locking.
     */
    private static NewspaperReleasesList newspaperReleasesList = null;

    public static NewspaperReleasesList getInstance() {
        if (newspaperReleasesList == null) {
            newspaperReleasesList = new Select().from(NewspaperReleasesList.class).executeSingle();
            if (newspaperReleasesList == null) {
                newspaperReleasesList = new NewspaperReleasesList();
            } else {
                newspaperReleasesList.newspapers = OneToManyRelation.getRelations(NewspaperReleasesRelation.class,
                        newspaperReleasesList);
            }
        }

        return newspaperReleasesList;
    }

    @Override
    protected long getUpdatePeriod() {
        // One day: 24 * 60 * 60 * 1000 = 86,400,000 milliseconds.
        return TimeUnit.DAYS.toMillis(1);
    }

    @Override
    protected String getUpdatePath() {
        return API.ApiMethod.GET_NEWSPAPERS.getPath();
    }

    @Override
    protected void parseAndSave(API.ApiResponse response) {
        JsonNode node = response.getBody();

        // Parse the whole list.
        if (node != null && node.has("newsreleases")) {
            // A body without a newsreleases key leaves the current list and the stored rows
            // untouched; otherwise the in-memory list is replaced before anything is written.
            newspapers = JSONUtils.parse((ArrayNode) node.get("newsreleases"), Newspaper.class);

            try {
                ActiveAndroid.beginTransaction();

                // updateModelId runs on each parsed release before the batch save, so any id it
                // assigns is in place when saveMultiple writes the rows.
                for (Newspaper newspaper : newspapers) {
                    newspaper.updateModelId();
                }
                saveMultiple(newspapers);
                // The list must be saved before setRelations so it has an id to link to; an
                // exception before setTransactionSuccessful means endTransaction rolls the whole
                // batch back.
                save();

                OneToManyRelation.setRelations(NewspaperReleasesRelation.class, this, newspapers);

                ActiveAndroid.setTransactionSuccessful();
            } finally {
                ActiveAndroid.endTransaction();
            }
        }
    }

    public List<Newspaper> getNewspapers() {
        return newspapers;
    }

    @Table(name="NewspaperReleasesRelation")
    public static class NewspaperReleasesRelation extends OneToManyRelation<NewspaperReleasesList, Newspaper> {}
}
