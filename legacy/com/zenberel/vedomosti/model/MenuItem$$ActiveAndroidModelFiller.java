/*
 * Maps MenuItem fields to and from its database row. loadFromCursor copies the relative_url, title
 * and item_id columns out of a query result, while fillContentValues and bindStatement write the
 * same three fields for inserts and updates. Each method first delegates to superModelFiller when
 * one is set, so columns inherited from the parent model are handled before this class's own
 * columns.
 */
package com.zenberel.vedomosti.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.activeandroid.sebbia.Model;
import com.activeandroid.sebbia.internal.ModelFiller;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class MenuItem$$ActiveAndroidModelFiller extends ModelFiller {

    public MenuItem$$ActiveAndroidModelFiller() {
        super();
    }

    @Override
    public void loadFromCursor(Model model, Cursor cursor) {
        if(this.superModelFiller != null) {
            this.superModelFiller.loadFromCursor(model, cursor);
        }

        // Column positions are looked up by name in the cursor's column list, so the order of
        // columns in the query does not matter.
        List columns = new ArrayList(Arrays.asList(cursor.getColumnNames()));
        MenuItem item = (MenuItem) model;
        item.relativeUrl = cursor.getString(columns.indexOf("relative_url"));
        item.title = cursor.getString(columns.indexOf("title"));
        item.itemId = cursor.getLong(columns.indexOf("item_id"));
    }

    @Override
    public void fillContentValues(Model model, ContentValues values) {
        if(this.superModelFiller != null) {
            this.superModelFiller.fillContentValues(model, values);
        }

        MenuItem item = (MenuItem) model;
        // Null strings are written as explicit NULLs so that an update clears a previously stored
        // value; item_id is a primitive and is always written.
        if(item.relativeUrl != null) {
            values.put("relative_url", item.relativeUrl.toString());
        }
        else {
            values.putNull("relative_url");
        }

        if(item.title != null) {
            values.put("title", item.title.toString());
        }
        else {
            values.putNull("title");
        }

        values.put("item_id", Long.valueOf(item.itemId));
    }

    @Override
    public void bindStatement(Model model, SQLiteStatement statement, Map<String, Integer> columnIndices) {
        if(this.superModelFiller != null) {
            this.superModelFiller.bindStatement(model, statement, columnIndices);
        }

        MenuItem item = (MenuItem) model;
        // Null strings are skipped instead of bound; columnIndices maps each column name to its
        // bind position in the statement.
        if(item.relativeUrl != null) {
            statement.bindString(((Integer) columnIndices.get("relative_url")).intValue(), item.relativeUrl.toString());
        }

        if(item.title != null) {
            statement.bindString(((Integer) columnIndices.get("title")).intValue(), item.title.toString());
        }

        statement.bindLong(((Integer) columnIndices.get("item_id")).intValue(), item.itemId);
    }
}
