/*
 * Moves a Blog's quote between SQLite and the object when reading a cursor row, filling
 * ContentValues and binding a prepared statement, each after superModelFiller has handled
 * inherited columns.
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

public class Blog$$ActiveAndroidModelFiller extends ModelFiller {

	@Override
	public void loadFromCursor(Model entity, Cursor cursor) {
		if (this.superModelFiller != null)
			this.superModelFiller.loadFromCursor(entity, cursor);

		// The column is looked up by the name blogQuote, which is the column annotation and not
		// the JSON key.
		List<String> columnsOrdered = new ArrayList<String>( Arrays.asList(
				cursor.getColumnNames() ) );

		((Blog)entity).blogQuote = cursor.getString( columnsOrdered.indexOf( "blogQuote" ) );
	}

	@Override
	public void fillContentValues(Model entity, ContentValues contentValues) {
		if (this.superModelFiller != null)
			this.superModelFiller.fillContentValues(entity, contentValues);

		// A null quote is stored as an explicit NULL.
		if ( ((Blog)entity).blogQuote != null )
			 contentValues.put( "blogQuote", ((Blog)entity).blogQuote.toString() );

		else 
			contentValues.putNull( "blogQuote" );
	}

	@Override
	public void bindStatement(Model entity, SQLiteStatement stmt,  Map<String, Integer> columnsMap) {
		if (this.superModelFiller != null)
			this.superModelFiller.bindStatement(entity, stmt, columnsMap);

		// Unlike fillContentValues, a null quote is not bound at all.
		if ( ((Blog)entity).blogQuote != null )
			stmt.bindString( columnsMap.get( "blogQuote" ), ((Blog)entity).blogQuote.toString() );
	}
}
