/*
 * Copies UpdatableModel's two persisted fields, last_modified and last_updated, between the object
 * and SQLite in three ways: reading a cursor row, filling ContentValues, and binding a prepared
 * statement. Each path first hands the object to superModelFiller when one is set, then handles
 * these two columns.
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

public class UpdatableModel$$ActiveAndroidModelFiller extends ModelFiller {
	@Override
	public void loadFromCursor(Model object, Cursor cursor) {
		if (superModelFiller != null) {
			superModelFiller.loadFromCursor(object, cursor);
		}
		
		List<String> columnsList = new ArrayList<String>(Arrays.asList(cursor.getColumnNames()));

		UpdatableModel obj = (UpdatableModel) object;
		// Columns are looked up by name in the cursor's column list, so their position in the row
		// does not matter.
		obj.lastModified = cursor.getString(columnsList.indexOf("last_modified"));
		obj.lastUpdated = cursor.getLong(columnsList.indexOf("last_updated"));
	}
	
	@Override
	public void fillContentValues(Model object, ContentValues values) {
		if (superModelFiller != null) {
			superModelFiller.fillContentValues(object, values);
		}	
		
		UpdatableModel obj = (UpdatableModel) object;
		if (obj.lastModified != null) {
			values.put("last_modified", obj.lastModified.toString());
		} else {
			values.putNull("last_modified");
		}
		values.put("last_updated", obj.lastUpdated);
	}
	
	@Override
	public void bindStatement(Model object, SQLiteStatement statement, Map<String, Integer> conversionMap) {
		if (superModelFiller != null) {
			superModelFiller.bindStatement(object, statement, conversionMap);
		}		
	
		UpdatableModel obj = (UpdatableModel) object;
		// A null lastModified gets no bind call here, while fillContentValues writes an explicit
		// NULL for it.
		if (obj.lastModified != null) {
			statement.bindString(conversionMap.get("last_modified"), obj.lastModified.toString());		
		}
		statement.bindLong(conversionMap.get("last_updated"), obj.lastUpdated);

	}
}
