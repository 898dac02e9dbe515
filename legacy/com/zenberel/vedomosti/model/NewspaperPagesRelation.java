/*
 * Keeps the link rows between a newspaper and its pages, one row per page holding the newspaper's
 * release id and a reference to the page. setRelations replaces the whole set for a newspaper. It
 * checks that the newspaper and every page already have database ids, deletes the old rows for the
 * release id and saves one new row per page. getRelations queries the page column of the matching
 * rows and loads each page by that id. Both methods require the newspaper to be saved first.
 */
package com.zenberel.vedomosti.model;

import android.database.Cursor;

import com.activeandroid.sebbia.Cache;
import com.activeandroid.sebbia.Model;
import com.activeandroid.sebbia.TableInfo;
import com.activeandroid.sebbia.annotation.Column;
import com.activeandroid.sebbia.annotation.DoNotGenerate;
import com.activeandroid.sebbia.query.Delete;
import com.zenberel.utils.Log;

import java.util.ArrayList;
import java.util.List;

@DoNotGenerate()
public class NewspaperPagesRelation extends Model  {
    @Column(name="newsreleaseId")
    String newsreleaseId;

    @Column(name="page")
    Model page;

    public static void setRelations(Newspaper owner, List<NewspaperPage> pages) {
        // Validation runs before anything is deleted, so an unsaved newspaper or page leaves the
        // existing links in place.
        if (owner.getId() == null) throw new IllegalArgumentException(owner.getClass().getSimpleName() + " is not saved to database yet, aborting");
        for (NewspaperPage page : pages) {
            if (page.getId() == null) throw new IllegalArgumentException(page.getClass().getSimpleName() + " is not saved to database yet, aborting");
        }

        // Delete existing relations for the given newspaper.
        new Delete().from(NewspaperPagesRelation.class).where("newsreleaseId = ?", owner.getNewsreleaseId()).execute();

        // Save relations.
        try {
            // Rows are matched by release id rather than by the newspaper's own id, so the delete
            // above removed every link for that release and repeating the call does not duplicate
            // rows.
            List<Model> mds = new ArrayList<>();
            for (NewspaperPage page : pages) {
                NewspaperPagesRelation rel = NewspaperPagesRelation.class.newInstance();
                rel.page = page;
                rel.newsreleaseId = owner.getNewsreleaseId();
                mds.add(rel);
            }

            // All relation rows are written in one batch; any exception while building or saving
            // them is logged and rethrown as a RuntimeException.
            saveMultiple(mds);
        } catch (Exception ex) {
            Log.logError("Cannot create instance of class " + NewspaperPagesRelation.class.getSimpleName());
            throw new RuntimeException(ex);
        }
    }

    public static List<NewspaperPage> getRelations(Newspaper owner) {
        //noinspection ConstantConditions
        if (owner.getId() == null) throw new IllegalArgumentException(owner.getClass().getSimpleName() + " is not saved to database yet, aborting");

        TableInfo tableInfo = Cache.getTableInfo(NewspaperPagesRelation.class);
        String tableName = tableInfo.getTableName();

        // Only the page column is selected, and no ordering is given, so pages come back in
        // whatever order the database returns.
        Cursor cursor = Cache.openDatabase().query(tableName, new String[]{"page"}, "newsreleaseId = ?", new String[]{owner.getNewsreleaseId()}, null, null, null);
        List<NewspaperPage> result = new ArrayList<>();

        try {
            while (cursor.moveToNext()) {
                // Each page is loaded by its stored id, one at a time; an exception is logged and
                // rethrown, and the finally block closes the cursor in every case.
                result.add(NewspaperPage.load(NewspaperPage.class, cursor.getLong(cursor.getColumnIndex("page"))));
            }
        } catch (Exception ex) {
            Log.logError("Failed to process cursor.", ex);
            throw new RuntimeException(ex);
        } finally {
            cursor.close();
        }

        return result;
    }
}
