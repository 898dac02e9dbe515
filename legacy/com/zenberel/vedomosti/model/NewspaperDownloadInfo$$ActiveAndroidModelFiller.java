/*
 * Maps NewspaperDownloadInfo fields to and from the database. loadFromCursor copies the path,
 * newspaperReleaseId and downloaded columns of a query row into an entity. fillContentValues
 * builds a ContentValues map for an insert or update. bindStatement binds the same values into a
 * prepared statement at the column indexes given in fields. Each method first delegates to
 * superModelFiller when one is set, so parent-class columns are handled before this class's own.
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

public class NewspaperDownloadInfo$$ActiveAndroidModelFiller extends ModelFiller {
  public NewspaperDownloadInfo$$ActiveAndroidModelFiller() {
    super();
  }

  @Override
  public void loadFromCursor(Model entity, Cursor cursor) {
    if (superModelFiller != null)
      superModelFiller.loadFromCursor(entity, cursor);

    // Column positions are looked up by name, so the row must contain all three columns;
    // downloaded is stored as an integer, and any non-zero value reads as true.
    List<String> columnNames = new ArrayList<String>(Arrays.asList(cursor.getColumnNames()));
    ((NewspaperDownloadInfo)entity).path = cursor.getString(columnNames.indexOf("path"));
    ((NewspaperDownloadInfo)entity).newspaperId = cursor.getString(columnNames.indexOf("newspaperReleaseId"));
    ((NewspaperDownloadInfo)entity).downloaded = cursor.getInt(columnNames.indexOf("downloaded")) != 0;
  }

  @Override
  public void fillContentValues(Model entity, ContentValues values) {
    if (superModelFiller != null)
      superModelFiller.fillContentValues(entity, values);

    // A null string is written as an explicit SQL NULL, so the map always carries the column.
    if (((NewspaperDownloadInfo)entity).path != null) values.put("path", ((NewspaperDownloadInfo)entity).path.toString()); else values.putNull("path");
    if (((NewspaperDownloadInfo)entity).newspaperId != null) values.put("newspaperReleaseId", ((NewspaperDownloadInfo)entity).newspaperId.toString()); else values.putNull("newspaperReleaseId");
    values.put("downloaded", ((NewspaperDownloadInfo)entity).downloaded);
  }

  @Override
  public void bindStatement(Model entity, SQLiteStatement stmt, Map<String,Integer> fields) {
    if (superModelFiller != null)
      superModelFiller.bindStatement(entity, stmt, fields);

    if (((NewspaperDownloadInfo)entity).path != null) stmt.bindString(fields.get("path"), ((NewspaperDownloadInfo)entity).path.toString());
    if (((NewspaperDownloadInfo)entity).newspaperId != null) stmt.bindString(fields.get("newspaperReleaseId"), ((NewspaperDownloadInfo)entity).newspaperId.toString());
    // The boolean is bound as 1 or 0, matching how loadFromCursor reads it back.
    stmt.bindLong(fields.get("downloaded"), ((NewspaperDownloadInfo)entity).downloaded ? 1 : 0);
  }
}
