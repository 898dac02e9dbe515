/*
 * Copies Podcast fields between an entity and the database in three forms: from a query cursor,
 * into ContentValues, and into a prepared statement's parameters. Each method first hands the
 * entity to superModelFiller when one is set, so columns declared higher in the hierarchy are
 * handled before the eight Podcast columns.
 */
package com.zenberel.vedomosti.model.documents;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.activeandroid.sebbia.Model;
import com.activeandroid.sebbia.internal.ModelFiller;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class Podcast$$ActiveAndroidModelFiller extends ModelFiller {

  @Override
  public void loadFromCursor(Model entity, Cursor cursor) {
    if (superModelFiller != null) {
      superModelFiller.loadFromCursor(entity, cursor);
    }

    // Indices are looked up by column name, so the order of columns in the query does not matter.
    List<String> columnsOrdered = new ArrayList<String>(Arrays.asList(cursor.getColumnNames()));
    Podcast typedEntity = (Podcast) entity;
    typedEntity.newsreleaseId = cursor.getLong(columnsOrdered.indexOf("newsrelease_id"));
    typedEntity.url = cursor.getString(columnsOrdered.indexOf("url"));
    typedEntity.attachmentId = cursor.getLong(columnsOrdered.indexOf("attachment_id"));
    typedEntity.title = cursor.getString(columnsOrdered.indexOf("title"));
    typedEntity.newsreleaseUrl = cursor.getString(columnsOrdered.indexOf("newsrelease_url"));
    typedEntity.size = cursor.getLong(columnsOrdered.indexOf("size"));
    // duration is read as an int to match the field's type, while the other numbers are read as
    // long.
    typedEntity.duration = cursor.getInt(columnsOrdered.indexOf("duration"));
    typedEntity.publishedAt = cursor.getString(columnsOrdered.indexOf("published_at"));

  }

  @Override
  public void fillContentValues(Model entity, ContentValues values) {
    if (superModelFiller != null) {
      superModelFiller.fillContentValues(entity, values);
    }
    Podcast typedEntity = (Podcast) entity;
    // Numeric fields are always written, and an unset value is stored as its Java default, 0.
    values.put("newsrelease_id", typedEntity.newsreleaseId);

    // Each text column gets either its value or an explicit NULL, so an update clears a column
    // whose field is now null.
    if (typedEntity.url != null) {
      values.put("url", typedEntity.url.toString());
    } else {
      values.putNull("url");
    }

    values.put("attachment_id", typedEntity.attachmentId);

    if (typedEntity.title != null) {
      values.put("title", typedEntity.title.toString());
    } else {
      values.putNull("title");
    }

    if (typedEntity.newsreleaseUrl != null) {
      values.put("newsrelease_url", typedEntity.newsreleaseUrl.toString());
    } else {
      values.putNull("newsrelease_url");
    }

    values.put("size", typedEntity.size);

    values.put("duration", typedEntity.duration);

    if (typedEntity.publishedAt != null) {
      values.put("published_at", typedEntity.publishedAt.toString());
    } else {
      values.putNull("published_at");
    }
  }

  @Override
  public void bindStatement(Model entity, SQLiteStatement prepStmt, Map<String,Integer> columnIndexOffset) {
    if (superModelFiller != null) {
      superModelFiller.bindStatement(entity, prepStmt, columnIndexOffset);
    }
    Podcast typedEntity = (Podcast) entity;
    // Parameter positions come from columnIndexOffset keyed by column name, and each lookup needs
    // its key present because unboxing a missing entry throws.
    prepStmt.bindLong(columnIndexOffset.get("newsrelease_id"), typedEntity.newsreleaseId);

    // Unlike fillContentValues, a null string here is skipped and its parameter is left unbound.
    if (typedEntity.url != null) {
      prepStmt.bindString(columnIndexOffset.get("url"), typedEntity.url.toString());
    }

    prepStmt.bindLong(columnIndexOffset.get("attachment_id"), typedEntity.attachmentId);

    if (typedEntity.title != null) {
      prepStmt.bindString(columnIndexOffset.get("title"), typedEntity.title.toString());
    }

    if (typedEntity.newsreleaseUrl != null) {
      prepStmt.bindString(columnIndexOffset.get("newsrelease_url"), typedEntity.newsreleaseUrl.toString());
    }

    prepStmt.bindLong(columnIndexOffset.get("size"), typedEntity.size);

    // The int duration is widened to long for binding.
    prepStmt.bindLong(columnIndexOffset.get("duration"), typedEntity.duration);

    if (typedEntity.publishedAt != null) {
      prepStmt.bindString(columnIndexOffset.get("published_at"), typedEntity.publishedAt.toString());
    }

  }
}
