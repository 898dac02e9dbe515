/*
 * Maps a Price's three string fields between SQLite and the entity: loadFromCursor reads them from
 * a query row by column name, fillContentValues writes them as values for an insert or update, and
 * bindStatement binds them to a prepared statement, each after delegating to superModelFiller when
 * one is set.
 */
package com.zenberel.vedomosti.model.subscriptions;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.activeandroid.sebbia.Model;
import com.activeandroid.sebbia.internal.ModelFiller;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class Price$$ActiveAndroidModelFiller extends ModelFiller {

	@Override
	public void loadFromCursor(Model entity, Cursor cursor)
	{
		if (superModelFiller != null)
		{
			superModelFiller.loadFromCursor(entity, cursor);
		}
	
		// Indexes are taken from the cursor's column names, so the query's column order does not
		// matter.
		List<String> columnsOrdered = new ArrayList<String>(Arrays.asList(cursor.getColumnNames()));
		Price typedEntity = (Price)entity;
	
		typedEntity.period = cursor.getString(columnsOrdered.indexOf("period")); 
		typedEntity.product = cursor.getString(columnsOrdered.indexOf("product")); 
		typedEntity.value = cursor.getString(columnsOrdered.indexOf("value")); 

	}

	@Override
	public void fillContentValues(Model entity, ContentValues values)
	{
		if (superModelFiller != null)
		{
			superModelFiller.fillContentValues(entity, values);
		}
	
		Price typedEntity = (Price)entity;
		
		// A null field is stored as an explicit NULL so that an update clears it.
		if (typedEntity.period != null)
		{		
			values.put("period", typedEntity.period.toString()); 
		}
		else
		{
			values.putNull("period"); 
		}
		if (typedEntity.product != null)
		{		
			values.put("product", typedEntity.product.toString()); 
		}
		else
		{
			values.putNull("product"); 
		}
		if (typedEntity.value != null)
		{		
			values.put("value", typedEntity.value.toString()); 
		}
		else
		{
			values.putNull("value"); 
		}
	}

	@Override
	public void bindStatement(Model entity, SQLiteStatement statement, Map<String, Integer> columnsMap)
	{
		if (superModelFiller != null)
		{
			superModelFiller.bindStatement(entity, statement, columnsMap);
		}
	
		Price typedEntity = (Price)entity;
				
		// Unlike fillContentValues, a null field is skipped here instead of being bound as NULL.
		if (typedEntity.period != null)
		{
			statement.bindString(columnsMap.get("period"), typedEntity.period.toString());
		}
		if (typedEntity.product != null)
		{
			statement.bindString(columnsMap.get("product"), typedEntity.product.toString());
		}
		if (typedEntity.value != null)
		{
			statement.bindString(columnsMap.get("value"), typedEntity.value.toString());
		}
	}
}
