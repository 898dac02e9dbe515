/*
 * Reads and writes the announce column of Gallery for ActiveAndroid, after superModelFiller, when
 * it is set, handles the inherited columns. loadFromCursor copies the row's announce text into the
 * instance, fillContentValues puts the text or an explicit NULL, and bindStatement binds it to a
 * prepared statement.
 */
package com.zenberel.vedomosti.model.documents;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.activeandroid.sebbia.Model;

import java.util.List;

public class Gallery$$ActiveAndroidModelFiller extends com.activeandroid.sebbia.internal.ModelFiller {
    @SuppressWarnings("unchecked")
    @Override
    public void loadFromCursor(Model inst, Cursor cursor) {
        if (superModelFiller != null) {
            superModelFiller.loadFromCursor(inst, cursor);
        }

        // The announce column is found by name in the cursor's column list, which gives -1 if it
        // is absent.
        List<String> columnsOrder = new java.util.ArrayList<String>(java.util.Arrays.asList(cursor.getColumnNames()));
        Gallery temp0 = (Gallery) inst;
        temp0.announce = cursor.getString(columnsOrder.indexOf("announce"));
    }

    @Override
    public void fillContentValues(Model inst, android.content.ContentValues contentValues) {
        if (superModelFiller != null) {
            superModelFiller.fillContentValues(inst, contentValues);
        }

        Gallery temp0 = (Gallery) inst;
        if (temp0.announce != null) {
            contentValues.put("announce", temp0.announce.toString());
        } else {
            contentValues.putNull("announce");
        }
    }

    @Override
    public void bindStatement(Model inst, SQLiteStatement statement, java.util.Map<String, Integer> columnsOrderMap) {
        if (superModelFiller != null) {
            superModelFiller.bindStatement(inst, statement, columnsOrderMap);
        }

        Gallery temp0 = (Gallery) inst;
        // A null announce binds nothing here, whereas fillContentValues writes NULL for it.
        if (temp0.announce != null) {
            statement.bindString(columnsOrderMap.get("announce"), temp0.announce.toString());
        }
    }
}
