/*
 * Moves DocumentsListHeader's seven columns between the entity and ActiveAndroid's cursor,
 * ContentValues and prepared-statement forms, after superModelFiller handles any inherited
 * columns. Text columns are copied as strings, while image goes through ModelHelper's serializer
 * hooks for Image. The three methods treat nulls differently: reading takes whatever the cursor
 * holds, filling ContentValues writes explicit NULLs, and binding skips null fields.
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

public class DocumentsListHeader$$ActiveAndroidModelFiller extends ModelFiller {

	@Override
	public void loadFromCursor(Model model, Cursor cursor) {
		if (superModelFiller != null) {
			superModelFiller.loadFromCursor(model, cursor);
		}

		// Column positions come from looking up names in the cursor's column list, so reads do not
		// depend on the query's column order.
		List<String> columnsList = new ArrayList<String>(Arrays.asList(cursor.getColumnNames()));
		DocumentsListHeader entity = (DocumentsListHeader) model;

		entity.title = cursor.getString(columnsList.indexOf("title"));
		entity.subtitle = cursor.getString(columnsList.indexOf("subtitle"));
		entity.slug = cursor.getString(columnsList.indexOf("slug"));
		// Image is restored only when ModelHelper reports a serializer for it; otherwise the field
		// is set to null whatever the column contains.
		if (ModelHelper.isSerializable(Image.class)) {
			entity.image = (Image) ModelHelper.getSerializable(cursor, Image.class, columnsList.indexOf("image"));
		} else {
			entity.image = null;
		}
		entity.relativeUrl = cursor.getString(columnsList.indexOf("relative_url"));
		entity.header = cursor.getString(columnsList.indexOf("header"));
		entity.template = cursor.getString(columnsList.indexOf("template"));

	}

	@Override
	public void fillContentValues(Model model, ContentValues contentValues) {
		if (superModelFiller != null) {
			superModelFiller.fillContentValues(model, contentValues);
		}

		DocumentsListHeader entity = (DocumentsListHeader) model;

		// Each null field becomes an explicit NULL, so an update clears the stored column value.
		if (entity.title != null) {
			contentValues.put("title", entity.title.toString());
		} else {
			contentValues.putNull("title");
		}

		if (entity.subtitle != null) {
			contentValues.put("subtitle", entity.subtitle.toString());
		} else {
			contentValues.putNull("subtitle");
		}

		if (entity.slug != null) {
			contentValues.put("slug", entity.slug.toString());
		} else {
			contentValues.putNull("slug");
		}

		// The image is written through the serializer when one exists; a null image and a missing
		// serializer both store NULL.
		if (entity.image != null) {
			if (ModelHelper.isSerializable(Image.class)) {
				ModelHelper.setSerializable(contentValues, Image.class, entity.image, "image");
			} else {
				contentValues.putNull("image");
			}
		} else {
			contentValues.putNull("image");
		}

		if (entity.relativeUrl != null) {
			contentValues.put("relative_url", entity.relativeUrl.toString());
		} else {
			contentValues.putNull("relative_url");
		}

		if (entity.header != null) {
			contentValues.put("header", entity.header.toString());
		} else {
			contentValues.putNull("header");
		}

		if (entity.template != null) {
			contentValues.put("template", entity.template.toString());
		} else {
			contentValues.putNull("template");
		}

	}

	@Override
	public void bindStatement(Model model, SQLiteStatement statement, Map<String, Integer> columnsMap) {
		if (superModelFiller != null) {
			superModelFiller.bindStatement(model, statement, columnsMap);
		}

		DocumentsListHeader entity = (DocumentsListHeader) model;
		// Null fields bind nothing; columnsMap maps each column name to its parameter index.
		if (entity.title != null) {
			statement.bindString(columnsMap.get("title"), entity.title.toString());
		}
		if (entity.subtitle != null) {
			statement.bindString(columnsMap.get("subtitle"), entity.subtitle.toString());
		}
		if (entity.slug != null) {
			statement.bindString(columnsMap.get("slug"), entity.slug.toString());
		}
		// The image is bound only when it is non-null and a serializer exists; otherwise its
		// parameter is left unbound.
		if (entity.image != null) {
			if (ModelHelper.isSerializable(Image.class)) {
				ModelHelper.setSerializable(statement, columnsMap, Image.class, entity.image, "image");
			}
		}
		if (entity.relativeUrl != null) {
			statement.bindString(columnsMap.get("relative_url"), entity.relativeUrl.toString());
		}
		if (entity.header != null) {
			statement.bindString(columnsMap.get("header"), entity.header.toString());
		}
		if (entity.template != null) {
			statement.bindString(columnsMap.get("template"), entity.template.toString());
		}

	}
}
