/*
 * Copies the two DocumentsList columns, documents_list_title and relative_path, between the entity
 * and ActiveAndroid's cursor, ContentValues and prepared-statement forms. Each method first hands
 * the model to superModelFiller when one is set, so inherited columns are handled before these
 * two.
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

public class DocumentsList$$ActiveAndroidModelFiller extends ModelFiller {

	@Override
	public void loadFromCursor(Model model, Cursor cursor) {
		if (superModelFiller != null) {
			superModelFiller.loadFromCursor(model, cursor);
		}

		// Columns are found by name in the cursor's column list, so the query's column order does
		// not matter.
		List<String> columnsList = new ArrayList<String>(Arrays.asList(cursor.getColumnNames()));
		DocumentsList entity = (DocumentsList) model;

		entity.documentsListTitle = cursor.getString(columnsList.indexOf("documents_list_title"));
		entity.relativePath = cursor.getString(columnsList.indexOf("relative_path"));

	}

	@Override
	public void fillContentValues(Model model, ContentValues contentValues) {
		if (superModelFiller != null) {
			superModelFiller.fillContentValues(model, contentValues);
		}

		DocumentsList entity = (DocumentsList) model;

		// A null field is written as an explicit SQL NULL, so an update clears the stored value.
		if (entity.documentsListTitle != null) {
			contentValues.put("documents_list_title", entity.documentsListTitle.toString());
		} else {
			contentValues.putNull("documents_list_title");
		}

		if (entity.relativePath != null) {
			contentValues.put("relative_path", entity.relativePath.toString());
		} else {
			contentValues.putNull("relative_path");
		}

	}

	@Override
	public void bindStatement(Model model, SQLiteStatement statement, Map<String, Integer> columnsMap) {
		if (superModelFiller != null) {
			superModelFiller.bindStatement(model, statement, columnsMap);
		}

		DocumentsList entity = (DocumentsList) model;
		// Unlike fillContentValues, a null field binds nothing here; columnsMap supplies each
		// parameter index by column name.
		if (entity.documentsListTitle != null) {
			statement.bindString(columnsMap.get("documents_list_title"), entity.documentsListTitle.toString());
		}
		if (entity.relativePath != null) {
			statement.bindString(columnsMap.get("relative_path"), entity.relativePath.toString());
		}

	}
}
