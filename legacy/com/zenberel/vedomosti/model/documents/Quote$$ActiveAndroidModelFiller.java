/*
 * Loads and stores the body, job and author columns of Quote for ActiveAndroid, running
 * superModelFiller first, when it is set, so inherited columns are processed before these.
 * loadFromCursor reads each string by its column's position, fillContentValues writes each value
 * or an explicit NULL, and bindStatement binds only the non-null strings at the indexes given by
 * columnsOrderMap.
 */
package com.zenberel.vedomosti.model.documents;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.activeandroid.sebbia.Model;

import java.util.List;

public class Quote$$ActiveAndroidModelFiller extends com.activeandroid.sebbia.internal.ModelFiller {
    @SuppressWarnings("unchecked")
    @Override
    public void loadFromCursor(Model inst, Cursor cursor) {
        if (superModelFiller != null) {
            superModelFiller.loadFromCursor(inst, cursor);
        }

        // Positions are looked up by name, so the cursor's column order does not matter. A missing
        // column gives index -1.
        List<String> columnsOrder = new java.util.ArrayList<String>(java.util.Arrays.asList(cursor.getColumnNames()));
        Quote temp0 = (Quote) inst;
        temp0.body = cursor.getString(columnsOrder.indexOf("body"));
        temp0.job = cursor.getString(columnsOrder.indexOf("job"));
        temp0.author = cursor.getString(columnsOrder.indexOf("author"));
    }

    @Override
    public void fillContentValues(Model inst, android.content.ContentValues contentValues) {
        if (superModelFiller != null) {
            superModelFiller.fillContentValues(inst, contentValues);
        }

        Quote temp0 = (Quote) inst;
        // Writing an explicit NULL for a null field makes an update clear the stored value.
        if (temp0.body != null) {
            contentValues.put("body", temp0.body.toString());
        } else {
            contentValues.putNull("body");
        }
        if (temp0.job != null) {
            contentValues.put("job", temp0.job.toString());
        } else {
            contentValues.putNull("job");
        }
        if (temp0.author != null) {
            contentValues.put("author", temp0.author.toString());
        } else {
            contentValues.putNull("author");
        }
    }

    @Override
    public void bindStatement(Model inst, SQLiteStatement statement, java.util.Map<String, Integer> columnsOrderMap) {
        if (superModelFiller != null) {
            superModelFiller.bindStatement(inst, statement, columnsOrderMap);
        }

        Quote temp0 = (Quote) inst;
        // A null string leaves its statement slot unbound.
        if (temp0.body != null) {
            statement.bindString(columnsOrderMap.get("body"), temp0.body.toString());
        }
        if (temp0.job != null) {
            statement.bindString(columnsOrderMap.get("job"), temp0.job.toString());
        }
        if (temp0.author != null) {
            statement.bindString(columnsOrderMap.get("author"), temp0.author.toString());
        }
    }
}
