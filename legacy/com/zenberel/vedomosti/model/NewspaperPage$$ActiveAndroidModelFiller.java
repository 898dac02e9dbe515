/*
 * Moves NewspaperPage's title and newsreleaseId between the database and the entity.
 * loadFromCursor reads them out of a query row, and fillContentValues puts them into a
 * ContentValues map. bindStatement binds them into a prepared statement using the column indexes
 * in fields. A set superModelFiller runs first in each method, so inherited columns are handled
 * too.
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

public class NewspaperPage$$ActiveAndroidModelFiller extends ModelFiller {
  public NewspaperPage$$ActiveAndroidModelFiller() {
    super();
  }

  @Override
  public void loadFromCursor(Model entity, Cursor cursor) {
    if (superModelFiller != null)
      superModelFiller.loadFromCursor(entity, cursor);

    // Indexes come from the row's own column names, so the query must include both title and
    // newsreleaseId.
    List<String> columnNames = new ArrayList<String>(Arrays.asList(cursor.getColumnNames()));
    ((NewspaperPage)entity).title = cursor.getString(columnNames.indexOf("title"));
    ((NewspaperPage)entity).newsreleaseId = cursor.getString(columnNames.indexOf("newsreleaseId"));
  }

  @Override
  public void fillContentValues(Model entity, ContentValues values) {
    if (superModelFiller != null)
      superModelFiller.fillContentValues(entity, values);

    // A null field becomes an explicit NULL in the map rather than a missing key.
    if (((NewspaperPage)entity).title != null) values.put("title", ((NewspaperPage)entity).title.toString()); else values.putNull("title");
    if (((NewspaperPage)entity).newsreleaseId != null) values.put("newsreleaseId", ((NewspaperPage)entity).newsreleaseId.toString()); else values.putNull("newsreleaseId");
  }

  @Override
  public void bindStatement(Model entity, SQLiteStatement stmt, Map<String,Integer> fields) {
    if (superModelFiller != null)
      superModelFiller.bindStatement(entity, stmt, fields);

    // Here a null field is simply not bound.
    if (((NewspaperPage)entity).title != null) stmt.bindString(fields.get("title"), ((NewspaperPage)entity).title.toString());
    if (((NewspaperPage)entity).newsreleaseId != null) stmt.bindString(fields.get("newsreleaseId"), ((NewspaperPage)entity).newsreleaseId.toString());
  }
}
