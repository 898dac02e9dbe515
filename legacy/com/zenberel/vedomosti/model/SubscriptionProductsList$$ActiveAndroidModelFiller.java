/*
 * Copies the three persisted fields of SubscriptionProductsList, which are groups, rules and
 * paywall, between the model and SQLite. loadFromCursor reads a row into the model,
 * fillContentValues writes the fields into ContentValues, and bindStatement binds them to a
 * prepared statement by column index. Each method first hands the entity to superModelFiller when
 * one is set, so inherited columns are handled before these. The list and Paywall fields go
 * through ModelHelper's serializable conversion, while rules is stored as a plain string.
 */
package com.zenberel.vedomosti.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.activeandroid.sebbia.Model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class SubscriptionProductsList$$ActiveAndroidModelFiller extends com.activeandroid.sebbia.internal.ModelFiller {
  public void loadFromCursor(Model entity, Cursor cursor) {
    if (superModelFiller != null) superModelFiller.loadFromCursor(entity, cursor);

    // Column names are copied into a list so that each field's index can be found by name; a
    // column that is absent from the cursor gives index -1.
    java.util.List<String> columnsOrdered = new ArrayList<String>(Arrays.asList(cursor.getColumnNames()));

    SubscriptionProductsList model = (SubscriptionProductsList) entity;
    int columnIndex;

    {
      // A serializable field is read only if ModelHelper reports a conversion for its type;
      // otherwise the field is set to null rather than keeping its old value.
      if (com.activeandroid.sebbia.internal.ModelHelper.isSerializable(java.util.List.class)) {
        model.groups = (List) com.activeandroid.sebbia.internal.ModelHelper.getSerializable(cursor, java.util.List.class, columnsOrdered.indexOf("groups"));
      } else {
        model.groups = null;
      }
    }
    {
      columnIndex = columnsOrdered.indexOf("rules");
      model.rules = cursor.getString(columnIndex);
    }
    {
      if (com.activeandroid.sebbia.internal.ModelHelper.isSerializable(SubscriptionProductsList.Paywall.class)) {
        model.paywall = (SubscriptionProductsList.Paywall) com.activeandroid.sebbia.internal.ModelHelper.getSerializable(cursor, SubscriptionProductsList.Paywall.class, columnsOrdered.indexOf("paywall"));
      } else {
        model.paywall = null;
      }
    }

  }

  public void fillContentValues(Model entity, ContentValues contentValues) {
    if (superModelFiller != null) superModelFiller.fillContentValues(entity, contentValues);
    SubscriptionProductsList model = (SubscriptionProductsList) entity;

    {
      // A null field, or a type with no serializable conversion, is written as an explicit SQL
      // NULL.
      if (model.groups != null) {
        if (com.activeandroid.sebbia.internal.ModelHelper.isSerializable(java.util.List.class)) {
          com.activeandroid.sebbia.internal.ModelHelper.setSerializable(contentValues, java.util.List.class, model.groups, "groups");
        } else {
          contentValues.putNull("groups");
        }
      } else {
          contentValues.putNull("groups");
      }
    }
    {
      if (model.rules != null) {
        // rules is already a String, so toString returns the same text.
        contentValues.put("rules", model.rules.toString());
      } else
        contentValues.putNull("rules");
    }
    {
      if (model.paywall != null) {
        if (com.activeandroid.sebbia.internal.ModelHelper.isSerializable(SubscriptionProductsList.Paywall.class)) {
          com.activeandroid.sebbia.internal.ModelHelper.setSerializable(contentValues, SubscriptionProductsList.Paywall.class, model.paywall, "paywall");
        } else {
          contentValues.putNull("paywall");
        }
      } else {
          contentValues.putNull("paywall");
      }
    }

  }

  public void bindStatement(Model entity, SQLiteStatement statement, Map<String, Integer> tablePropertyColumnIndex) {
    if (superModelFiller != null) superModelFiller.bindStatement(entity, statement, tablePropertyColumnIndex);
    SubscriptionProductsList model = (SubscriptionProductsList) entity;

    {
      // Unlike fillContentValues, this method binds nothing for a null field, so this call leaves
      // that parameter unbound.
      if (model.groups != null) {
        if (com.activeandroid.sebbia.internal.ModelHelper.isSerializable(java.util.List.class)) {
          com.activeandroid.sebbia.internal.ModelHelper.setSerializable(statement, tablePropertyColumnIndex, java.util.List.class, model.groups, "groups");
        }
      }
    }
    {
      if (model.rules != null) {
        // Parameter positions come from tablePropertyColumnIndex, looked up by column name.
        statement.bindString(tablePropertyColumnIndex.get("rules"), model.rules.toString());
      }
    }
    {
      if (model.paywall != null) {
        if (com.activeandroid.sebbia.internal.ModelHelper.isSerializable(SubscriptionProductsList.Paywall.class)) {
          com.activeandroid.sebbia.internal.ModelHelper.setSerializable(statement, tablePropertyColumnIndex, SubscriptionProductsList.Paywall.class, model.paywall, "paywall");
        }
      }
    }

  }
}
