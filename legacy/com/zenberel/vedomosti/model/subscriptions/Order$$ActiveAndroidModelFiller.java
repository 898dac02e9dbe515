/*
 * Maps an Order between SQLite rows and its fields for the ActiveAndroid layer: loadFromCursor
 * fills the entity from a query row, fillContentValues builds the values for an insert or update,
 * and bindStatement binds a prepared statement. Each method starts by delegating to
 * superModelFiller when one is present. The nested Price is kept either serialized or as the Price
 * row id, depending on ModelHelper.isSerializable, and the read and both writes apply the same
 * test so a stored row reads back as it was written.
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

public class Order$$ActiveAndroidModelFiller extends ModelFiller {

	@Override
	public void loadFromCursor(Model entity, Cursor cursor)
	{
		if (superModelFiller != null)
		{
			superModelFiller.loadFromCursor(entity, cursor);
		}
	
		// Column indexes come from the cursor's own column names, so the order of the query's
		// columns does not matter.
		List<String> columnsOrdered = new ArrayList<String>(Arrays.asList(cursor.getColumnNames()));
		Order typedEntity = (Order)entity;
	
		typedEntity.paymentStatus = cursor.getString(columnsOrdered.indexOf("paymentStatus")); 
		typedEntity.paymentMethod = cursor.getString(columnsOrdered.indexOf("paymentMethod")); 

		if (ModelHelper.isSerializable(Price.class))
		{
	         	typedEntity.price = (Price) ModelHelper.getSerializable(cursor, Price.class, columnsOrdered.indexOf("price")); 
		}
		else
		{
	         	// In this branch the column holds the Price row id written by the two write
	         	// methods; it is resolved through ModelHelper.getModel and cast to Price.
	         	typedEntity.price = (Price) ModelHelper.getModel(cursor, Price.class, columnsOrdered.indexOf("price")); 
		}

	}

	@Override
	public void fillContentValues(Model entity, ContentValues values)
	{
		if (superModelFiller != null)
		{
			superModelFiller.fillContentValues(entity, values);
		}
	
		Order typedEntity = (Order)entity;
		
		// A null field goes in as an explicit NULL so that an update clears the stored value.
		if (typedEntity.paymentStatus != null)
		{		
			values.put("paymentStatus", typedEntity.paymentStatus.toString()); 
		}
		else
		{
			values.putNull("paymentStatus"); 
		}
		if (typedEntity.paymentMethod != null)
		{		
			values.put("paymentMethod", typedEntity.paymentMethod.toString()); 
		}
		else
		{
			values.putNull("paymentMethod"); 
		}
		if (typedEntity.price != null)
		{
			if (ModelHelper.isSerializable(Price.class))
			{
				ModelHelper.setSerializable(values, Price.class, typedEntity.price, "price"); 
			}
			else
			{
				// Writes the Price row id, which exists only after the Price has been saved;
				// parseAccessRights saves the Price before the Order.
				values.put("price", typedEntity.price.getId());
			}
		}
		else
		{
			values.putNull("price"); 
		}
	}

	@Override
	public void bindStatement(Model entity, SQLiteStatement statement, Map<String, Integer> columnsMap)
	{
		if (superModelFiller != null)
		{
			superModelFiller.bindStatement(entity, statement, columnsMap);
		}
	
		Order typedEntity = (Order)entity;
				
		// A null field is skipped here rather than bound as NULL.
		if (typedEntity.paymentStatus != null)
		{
			statement.bindString(columnsMap.get("paymentStatus"), typedEntity.paymentStatus.toString());
		}
		if (typedEntity.paymentMethod != null)
		{
			statement.bindString(columnsMap.get("paymentMethod"), typedEntity.paymentMethod.toString());
		}
		if (typedEntity.price != null)
		{
			if (ModelHelper.isSerializable(Price.class))
			{
				ModelHelper.setSerializable(statement, columnsMap, Price.class, typedEntity.price, "price"); 
			}
			else
			{
				statement.bindLong(columnsMap.get("price"), typedEntity.price.getId());
			}
		}
	}
}
