/*
 * Persists the single portrait column of DocumentWithPortrait for ActiveAndroid, after
 * superModelFiller, when it is set, handles the inherited columns. loadFromCursor reads the Image
 * from the row, fillContentValues writes it for inserts and updates, and bindStatement binds it to
 * a prepared statement.
 */
package com.zenberel.vedomosti.model.documents;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.activeandroid.sebbia.Model;
import com.zenberel.vedomosti.model.Image;

import java.util.List;

public class DocumentWithPortrait$$ActiveAndroidModelFiller extends com.activeandroid.sebbia.internal.ModelFiller {
    @SuppressWarnings("unchecked")
    @Override
    public void loadFromCursor(Model inst, Cursor cursor) {
        if (superModelFiller != null) {
            superModelFiller.loadFromCursor(inst, cursor);
        }

        List<String> columnsOrder = new java.util.ArrayList<String>(java.util.Arrays.asList(cursor.getColumnNames()));
        DocumentWithPortrait temp0 = (DocumentWithPortrait) inst;
        // If ModelHelper does not report Image as serializable, the portrait is left null instead
        // of being read from the portrait column.
        if (com.activeandroid.sebbia.internal.ModelHelper.isSerializable(Image.class)) {
            temp0.portrait = (Image) com.activeandroid.sebbia.internal.ModelHelper.getSerializable(cursor, Image.class, columnsOrder.indexOf("portrait"));
        } else {
            temp0.portrait = null;
        }
    }

    @Override
    public void fillContentValues(Model inst, android.content.ContentValues contentValues) {
        if (superModelFiller != null) {
            superModelFiller.fillContentValues(inst, contentValues);
        }

        DocumentWithPortrait temp0 = (DocumentWithPortrait) inst;
        // A null portrait and a non-serializable type both store SQL NULL, which clears any
        // previous value on update.
        if (temp0.portrait != null) {
            if (com.activeandroid.sebbia.internal.ModelHelper.isSerializable(Image.class)) {
                com.activeandroid.sebbia.internal.ModelHelper.setSerializable(contentValues, Image.class, temp0.portrait, "portrait");
            } else {
                contentValues.putNull("portrait");
            }
        } else {
            contentValues.putNull("portrait");
        }
    }

    @Override
    public void bindStatement(Model inst, SQLiteStatement statement, java.util.Map<String, Integer> columnsOrderMap) {
        if (superModelFiller != null) {
            superModelFiller.bindStatement(inst, statement, columnsOrderMap);
        }

        DocumentWithPortrait temp0 = (DocumentWithPortrait) inst;
        // Here a null portrait binds nothing, whereas fillContentValues writes an explicit NULL.
        if (temp0.portrait != null && com.activeandroid.sebbia.internal.ModelHelper.isSerializable(Image.class)) {
            com.activeandroid.sebbia.internal.ModelHelper.setSerializable(statement, columnsOrderMap, Image.class, temp0.portrait, "portrait");
        }
    }
}
