/*
 * Maps the image fields of DocumentWithImage to and from database rows for ActiveAndroid.
 * loadFromCursor reads a row into an instance, fillContentValues builds ContentValues for inserts
 * or updates, and bindStatement binds the same fields to a prepared SQLiteStatement. Each method
 * first hands off to superModelFiller, when it is set, so that parent-class columns are handled
 * before this class's four columns.
 */
package com.zenberel.vedomosti.model.documents;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.activeandroid.sebbia.Model;
import com.zenberel.vedomosti.model.Image;

import java.util.List;

public class DocumentWithImage$$ActiveAndroidModelFiller extends com.activeandroid.sebbia.internal.ModelFiller {
    @SuppressWarnings("unchecked")
    @Override
    public void loadFromCursor(Model inst, Cursor cursor) {
        if (superModelFiller != null) {
            superModelFiller.loadFromCursor(inst, cursor);
        }

        // Column names are copied into a list so that each field can find its column position by
        // name. indexOf gives -1 when the cursor has no such column.
        List<String> columnsOrder = new java.util.ArrayList<String>(java.util.Arrays.asList(cursor.getColumnNames()));
        DocumentWithImage temp0 = (DocumentWithImage) inst;
        // The image is read through ModelHelper's serializable handling. When ModelHelper reports
        // Image as not serializable, the field is set to null instead of being read.
        if (com.activeandroid.sebbia.internal.ModelHelper.isSerializable(Image.class)) {
            temp0.image = (Image) com.activeandroid.sebbia.internal.ModelHelper.getSerializable(cursor, Image.class, columnsOrder.indexOf("image"));
        } else {
            temp0.image = null;
        }
        temp0.imageAlt = cursor.getString(columnsOrder.indexOf("image_alt"));
        temp0.imageAuthor = cursor.getString(columnsOrder.indexOf("image_author"));
        temp0.imageSource = cursor.getString(columnsOrder.indexOf("image_source"));
    }

    @Override
    public void fillContentValues(Model inst, android.content.ContentValues contentValues) {
        if (superModelFiller != null) {
            superModelFiller.fillContentValues(inst, contentValues);
        }

        DocumentWithImage temp0 = (DocumentWithImage) inst;
        // A null image and a non-serializable Image type both write an explicit SQL NULL, so an
        // update clears any image stored earlier.
        if (temp0.image != null) {
            if (com.activeandroid.sebbia.internal.ModelHelper.isSerializable(Image.class)) {
                com.activeandroid.sebbia.internal.ModelHelper.setSerializable(contentValues, Image.class, temp0.image, "image");
            } else {
                contentValues.putNull("image");
            }
        } else {
            contentValues.putNull("image");
        }
        if (temp0.imageAlt != null) {
            contentValues.put("image_alt", temp0.imageAlt.toString());
        } else {
            contentValues.putNull("image_alt");
        }
        if (temp0.imageAuthor != null) {
            contentValues.put("image_author", temp0.imageAuthor.toString());
        } else {
            contentValues.putNull("image_author");
        }
        if (temp0.imageSource != null) {
            contentValues.put("image_source", temp0.imageSource.toString());
        } else {
            contentValues.putNull("image_source");
        }
    }

    @Override
    public void bindStatement(Model inst, SQLiteStatement statement, java.util.Map<String, Integer> columnsOrderMap) {
        if (superModelFiller != null) {
            superModelFiller.bindStatement(inst, statement, columnsOrderMap);
        }

        DocumentWithImage temp0 = (DocumentWithImage) inst;
        // Unlike fillContentValues, a null field here binds nothing. The bind index for each
        // column comes from columnsOrderMap, keyed by column name.
        if (temp0.image != null && com.activeandroid.sebbia.internal.ModelHelper.isSerializable(Image.class)) {
            com.activeandroid.sebbia.internal.ModelHelper.setSerializable(statement, columnsOrderMap, Image.class, temp0.image, "image");
        }
        if (temp0.imageAlt != null) {
            statement.bindString(columnsOrderMap.get("image_alt"), temp0.imageAlt.toString());
        }
        if (temp0.imageAuthor != null) {
            statement.bindString(columnsOrderMap.get("image_author"), temp0.imageAuthor.toString());
        }
        if (temp0.imageSource != null) {
            statement.bindString(columnsOrderMap.get("image_source"), temp0.imageSource.toString());
        }
    }
}
