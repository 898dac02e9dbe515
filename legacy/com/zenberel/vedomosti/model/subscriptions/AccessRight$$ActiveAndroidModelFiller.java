/*
 * Maps an AccessRight between SQLite rows and its fields for the ActiveAndroid layer:
 * loadFromCursor reads a query row into the entity, fillContentValues builds the column values for
 * an insert or update, and bindStatement binds the same fields to a prepared statement. Each
 * method first delegates to superModelFiller when one is set, so the columns of a parent model are
 * handled before these. The Order field is stored either as a serialized value or as the Order row
 * id, chosen by ModelHelper.isSerializable, and all three methods make the same choice so a stored
 * row reads back as it was written.
 */
package com.zenberel.vedomosti.model.subscriptions;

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

public class AccessRight$$ActiveAndroidModelFiller extends ModelFiller {

	@Override
	public void loadFromCursor(Model entity, Cursor cursor)
	{
		if (superModelFiller != null)
		{
			superModelFiller.loadFromCursor(entity, cursor);
		}
	
		// Column positions are looked up by name in the cursor's own column list, so the reads
		// below do not depend on the order in which the query returns its columns.
		List<String> columnsOrdered = new ArrayList<String>(Arrays.asList(cursor.getColumnNames()));
		AccessRight typedEntity = (AccessRight)entity;
	
		typedEntity.endDate = cursor.getString(columnsOrdered.indexOf("endDate")); 
		typedEntity.subproductPeriod = cursor.getString(columnsOrdered.indexOf("subproductPeriod")); 
		typedEntity.subproductTitle = cursor.getString(columnsOrdered.indexOf("subproductTitle")); 

		if (ModelHelper.isSerializable(Order.class))
		{
	         	typedEntity.accessRightOrder = (Order) ModelHelper.getSerializable(cursor, Order.class, columnsOrdered.indexOf("accessRightOrder")); 
		}
		else
		{
	         	// In this branch the column holds the Order row id, written by fillContentValues
	         	// and bindStatement from getId(); the value is resolved through
	         	// ModelHelper.getModel and cast to Order.
	         	typedEntity.accessRightOrder = (Order) ModelHelper.getModel(cursor, Order.class, columnsOrdered.indexOf("accessRightOrder")); 
		}

		typedEntity.startDate = cursor.getString(columnsOrdered.indexOf("startDate")); 
		typedEntity.source = cursor.getString(columnsOrdered.indexOf("source")); 
	}

	@Override
	public void fillContentValues(Model entity, ContentValues values)
	{
		if (superModelFiller != null)
		{
			superModelFiller.fillContentValues(entity, values);
		}
	
		AccessRight typedEntity = (AccessRight)entity;
		
		// A null field is written as an explicit NULL so that an update clears a value stored
		// earlier instead of leaving the old one in the column.
		if (typedEntity.endDate != null)
		{		
			values.put("endDate", typedEntity.endDate.toString()); 
		}
		else
		{
			values.putNull("endDate"); 
		}
		if (typedEntity.subproductPeriod != null)
		{		
			values.put("subproductPeriod", typedEntity.subproductPeriod.toString()); 
		}
		else
		{
			values.putNull("subproductPeriod"); 
		}
		if (typedEntity.subproductTitle != null)
		{		
			values.put("subproductTitle", typedEntity.subproductTitle.toString()); 
		}
		else
		{
			values.putNull("subproductTitle"); 
		}
		if (typedEntity.accessRightOrder != null)
		{
			if (ModelHelper.isSerializable(Order.class))
			{
				ModelHelper.setSerializable(values, Order.class, typedEntity.accessRightOrder, "accessRightOrder"); 
			}
			else
			{
				// The value written is the Order's row id, which is set only once that Order has
				// been saved; AccessRightsList.parseAccessRights saves the Order before the
				// AccessRight.
				values.put("accessRightOrder", typedEntity.accessRightOrder.getId());
			}
		}
		else
		{
			values.putNull("accessRightOrder"); 
		}
		if (typedEntity.startDate != null)
		{		
			values.put("startDate", typedEntity.startDate.toString()); 
		}
		else
		{
			values.putNull("startDate"); 
		}
		if (typedEntity.source != null)
		{		
			values.put("source", typedEntity.source.toString()); 
		}
		else
		{
			values.putNull("source"); 
		}
	}

	@Override
	public void bindStatement(Model entity, SQLiteStatement statement, Map<String, Integer> columnsMap)
	{
		if (superModelFiller != null)
		{
			superModelFiller.bindStatement(entity, statement, columnsMap);
		}
	
		AccessRight typedEntity = (AccessRight)entity;
				
		// Unlike fillContentValues, a null field is skipped here rather than bound as NULL, so
		// nothing is bound at its index.
		if (typedEntity.endDate != null)
		{
			statement.bindString(columnsMap.get("endDate"), typedEntity.endDate.toString());
		}
		if (typedEntity.subproductPeriod != null)
		{
			statement.bindString(columnsMap.get("subproductPeriod"), typedEntity.subproductPeriod.toString());
		}
		if (typedEntity.subproductTitle != null)
		{
			statement.bindString(columnsMap.get("subproductTitle"), typedEntity.subproductTitle.toString());
		}
		if (typedEntity.accessRightOrder != null)
		{
			if (ModelHelper.isSerializable(Order.class))
			{
				ModelHelper.setSerializable(statement, columnsMap, Order.class, typedEntity.accessRightOrder, "accessRightOrder"); 
			}
			else
			{
				// Binds the same Order id that fillContentValues writes, which keeps both write
				// paths matched to the read in loadFromCursor.
				statement.bindLong(columnsMap.get("accessRightOrder"), typedEntity.accessRightOrder.getId());
			}
		}
		if (typedEntity.startDate != null)
		{
			statement.bindString(columnsMap.get("startDate"), typedEntity.startDate.toString());
		}
		if (typedEntity.source != null)
		{
			statement.bindString(columnsMap.get("source"), typedEntity.source.toString());
		}
	}
}
