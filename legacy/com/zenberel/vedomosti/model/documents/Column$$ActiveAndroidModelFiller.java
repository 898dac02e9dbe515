/*
 * Moves a Column document's quote between SQLite and the object when reading a cursor row, filling
 * ContentValues and binding a statement, each after superModelFiller has handled inherited
 * columns.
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

public class Column$$ActiveAndroidModelFiller extends ModelFiller {

	@Override
	public void loadFromCursor(Model entity, Cursor cursor) {
		if (this.superModelFiller != null)
			this.superModelFiller.loadFromCursor(entity, cursor);

		// The quote column is located by name, so column order in the cursor does not matter.
		List<String> columnsOrdered = new ArrayList<String>( Arrays.asList(
				cursor.getColumnNames() ) );

		((Column)entity).quote = cursor.getString( columnsOrdered.indexOf( "quote" ) );
	}

	@Override
	public void fillContentValues(Model entity, ContentValues contentValues) {
		if (this.superModelFiller != null)
			this.superModelFiller.fillContentValues(entity, contentValues);

		if ( ((Column)entity).quote != null )
			 contentValues.put( "quote", ((Column)entity).quote.toString() );

		else 
			contentValues.putNull( "quote" );
	}

	@Override
	public void bindStatement(Model entity, SQLiteStatement stmt,  Map<String, Integer> columnsMap) {
		if (this.superModelFiller != null)
			this.superModelFiller.bindStatement(entity, stmt, columnsMap);

		// A null quote binds nothing, unlike fillContentValues, which writes NULL.
		if ( ((Column)entity).quote != null )
			stmt.bindString( columnsMap.get( "quote" ), ((Column)entity).quote.toString() );
	}
}
