/*
 * Maps Newspaper fields to and from the newspaper table. loadFromCursor reads categories,
 * publishedAt, newsreleaseId, url and title from a query result, while fillContentValues and
 * bindStatement write the same columns for inserts and updates. Each method runs superModelFiller
 * first when it is set, so inherited columns are handled before these. The categories object goes
 * through ModelHelper's serializer support, which is used only when ModelHelper.isSerializable
 * reports a serializer for Categories; the four string fields map directly.
 */
package com.zenberel.vedomosti.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.activeandroid.sebbia.Model;
import com.activeandroid.sebbia.internal.ModelFiller;
import com.activeandroid.sebbia.internal.ModelHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class Newspaper$$ActiveAndroidModelFiller extends ModelFiller {

    public Newspaper$$ActiveAndroidModelFiller() {
        super();
    }

    @Override
    public void loadFromCursor(Model model, Cursor cursor) {
        if(this.superModelFiller != null) {
            this.superModelFiller.loadFromCursor(model, cursor);
        }

        // Columns are found by name in the cursor's column list, so their order in the query does
        // not matter.
        List columns = new ArrayList(Arrays.asList(cursor.getColumnNames()));
        Newspaper newspaper = (Newspaper) model;
        // Without a serializer for Categories the field is set to null rather than read from the
        // row.
        if(ModelHelper.isSerializable(Categories.class)) {
            newspaper.categories = (Categories) ModelHelper.getSerializable(cursor, Categories.class, columns.indexOf("categories"));
        }
        else {
            newspaper.categories = null;
        }

        newspaper.publishedAt = cursor.getString(columns.indexOf("publishedAt"));
        newspaper.newsreleaseId = cursor.getString(columns.indexOf("newsreleaseId"));
        newspaper.url = cursor.getString(columns.indexOf("url"));
        newspaper.title = cursor.getString(columns.indexOf("title"));
    }

    @Override
    public void fillContentValues(Model model, ContentValues values) {
        if(this.superModelFiller != null) {
            this.superModelFiller.fillContentValues(model, values);
        }

        Newspaper newspaper = (Newspaper) model;
        // Categories is written as NULL both when it is null and when no serializer is available,
        // so this method never puts an unserialized object into the values.
        if(newspaper.categories != null) {
            if(ModelHelper.isSerializable(Categories.class)) {
                ModelHelper.setSerializable(values, Categories.class, newspaper.categories, "categories");
            }
            else {
                values.putNull("categories");
            }
        }
        else {
            values.putNull("categories");
        }

        // Each null string is written as an explicit NULL so that an update clears the stored
        // value.
        if(newspaper.publishedAt != null) {
            values.put("publishedAt", newspaper.publishedAt.toString());
        }
        else {
            values.putNull("publishedAt");
        }

        if(newspaper.newsreleaseId != null) {
            values.put("newsreleaseId", newspaper.newsreleaseId.toString());
        }
        else {
            values.putNull("newsreleaseId");
        }

        if(newspaper.url != null) {
            values.put("url", newspaper.url.toString());
        }
        else {
            values.putNull("url");
        }

        if(newspaper.title != null) {
            values.put("title", newspaper.title.toString());
        }
        else {
            values.putNull("title");
        }
    }

    @Override
    public void bindStatement(Model model, SQLiteStatement statement, Map<String, Integer> columnIndices) {
        if(this.superModelFiller != null) {
            this.superModelFiller.bindStatement(model, statement, columnIndices);
        }

        Newspaper newspaper = (Newspaper) model;
        // Here null or unserializable categories are skipped rather than bound; columnIndices
        // gives each column's bind position.
        if(newspaper.categories != null) {
            if(ModelHelper.isSerializable(Categories.class)) {
                ModelHelper.setSerializable(statement, columnIndices, Categories.class, newspaper.categories, "categories");
            }
        }

        // Null strings are likewise left unbound.
        if(newspaper.publishedAt != null) {
            statement.bindString(((Integer) columnIndices.get("publishedAt")).intValue(), newspaper.publishedAt.toString());
        }

        if(newspaper.newsreleaseId != null) {
            statement.bindString(((Integer) columnIndices.get("newsreleaseId")).intValue(), newspaper.newsreleaseId.toString());
        }

        if(newspaper.url != null) {
            statement.bindString(((Integer) columnIndices.get("url")).intValue(), newspaper.url.toString());
        }

        if(newspaper.title != null) {
            statement.bindString(((Integer) columnIndices.get("title")).intValue(), newspaper.title.toString());
        }
    }
}
