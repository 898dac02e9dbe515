/*
 * Moves a User's own columns between the object and SQLite: loadFromCursor reads a row into the
 * fields, fillContentValues builds ContentValues, and bindStatement binds a prepared statement by
 * column index. Each method first passes the object to superModelFiller when one is set, then
 * handles the nine plain columns and the avatar. String columns and the avatar are null-checked,
 * while userId and externalId are primitive longs and are always written.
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

public class User$$ActiveAndroidModelFiller extends ModelFiller {

    @Override
    public void loadFromCursor(Model object, Cursor cursor) {
        // Delegating first lets superModelFiller handle the columns it covers before this class's
        // own are set.
        if (superModelFiller != null) {
            superModelFiller.loadFromCursor(object, cursor);
        }

        // The names are copied into a list so each field can find its column index by name, and
        // the cursor's column order does not matter.
        List<String> columnsList = new ArrayList<String>(Arrays.asList(cursor.getColumnNames()));

        User obj = (User) object;
        obj.status = cursor.getString(columnsList.indexOf("status"));
        obj.email = cursor.getString(columnsList.indexOf("email"));
        obj.lastName = cursor.getString(columnsList.indexOf("lastName"));
        obj.phone = cursor.getString(columnsList.indexOf("phone"));
        obj.firstName = cursor.getString(columnsList.indexOf("firstName"));
        obj.userId = cursor.getLong(columnsList.indexOf("userId"));
        obj.externalId = cursor.getLong(columnsList.indexOf("externalId"));
        obj.company = cursor.getString(columnsList.indexOf("company"));
        obj.nickname = cursor.getString(columnsList.indexOf("nickname"));
        // The avatar is read through ModelHelper only when it reports Image as serializable;
        // otherwise the field is set to null whatever the row holds.
        if (ModelHelper.isSerializable(Image.class)) {
            obj.avatar = (Image) ModelHelper.getSerializable(cursor, Image.class, columnsList.indexOf("avatar"));
        } else {
            obj.avatar = null;
        }
    }

    @Override
    public void fillContentValues(Model object, ContentValues values) {
        if (superModelFiller != null) {
            superModelFiller.fillContentValues(object, values);
        }

        User obj = (User) object;
        // Null strings become explicit NULL values, so an update clears the column rather than
        // leaving its old value.
        if (obj.status != null) {
            values.put("status", obj.status.toString());
        } else {
            values.putNull("status");
        }
        if (obj.email != null) {
            values.put("email", obj.email.toString());
        } else {
            values.putNull("email");
        }
        if (obj.lastName != null) {
            values.put("lastName", obj.lastName.toString());
        } else {
            values.putNull("lastName");
        }
        if (obj.phone != null) {
            values.put("phone", obj.phone.toString());
        } else {
            values.putNull("phone");
        }
        if (obj.firstName != null) {
            values.put("firstName", obj.firstName.toString());
        } else {
            values.putNull("firstName");
        }
        // userId and externalId have no null case; a long that was never set is stored as 0.
        values.put("userId", obj.userId);
        values.put("externalId", obj.externalId);
        if (obj.company != null) {
            values.put("company", obj.company.toString());
        } else {
            values.putNull("company");
        }
        if (obj.nickname != null) {
            values.put("nickname", obj.nickname.toString());
        } else {
            values.putNull("nickname");
        }
        // The avatar is stored only when it is non-null and Image is serializable; both other
        // cases write NULL.
        if (obj.avatar != null) {
            if (ModelHelper.isSerializable(Image.class)) {
                ModelHelper.setSerializable(values, Image.class, obj.avatar, "avatar");
            } else {
                values.putNull("avatar");
            }
        } else {
            values.putNull("avatar");
        }
    }

    @Override
    public void bindStatement(Model object, SQLiteStatement statement, Map<String, Integer> conversionMap) {
        if (superModelFiller != null) {
            superModelFiller.bindStatement(object, statement, conversionMap);
        }

        User obj = (User) object;
        // Unlike fillContentValues, a null field here gets no bind call at all, so this method
        // leaves its slot untouched.
        if (obj.status != null) {
            statement.bindString(conversionMap.get("status"), obj.status.toString());
        }
        if (obj.email != null) {
            statement.bindString(conversionMap.get("email"), obj.email.toString());
        }
        if (obj.lastName != null) {
            statement.bindString(conversionMap.get("lastName"), obj.lastName.toString());
        }
        if (obj.phone != null) {
            statement.bindString(conversionMap.get("phone"), obj.phone.toString());
        }
        if (obj.firstName != null) {
            statement.bindString(conversionMap.get("firstName"), obj.firstName.toString());
        }
        // conversionMap must hold every column name used here; a missing key makes get return
        // null, and unboxing it throws NullPointerException.
        statement.bindLong(conversionMap.get("userId"), obj.userId);
        statement.bindLong(conversionMap.get("externalId"), obj.externalId);
        if (obj.company != null) {
            statement.bindString(conversionMap.get("company"), obj.company.toString());
        }
        if (obj.nickname != null) {
            statement.bindString(conversionMap.get("nickname"), obj.nickname.toString());
        }
        if (obj.avatar != null && ModelHelper.isSerializable(Image.class)) {
            ModelHelper.setSerializable(statement, conversionMap, Image.class, obj.avatar, "avatar");
        }
    }
}
