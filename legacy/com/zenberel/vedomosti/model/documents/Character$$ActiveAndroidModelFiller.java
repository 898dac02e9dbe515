/*
 * Moves a Character's name, quote and job between SQLite and the object: loadFromCursor reads them
 * from a row, fillContentValues puts them into ContentValues and bindStatement binds them into a
 * prepared statement. superModelFiller runs first in each method when set, so inherited columns
 * are handled before these.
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

public class Character$$ActiveAndroidModelFiller extends ModelFiller {

	@Override
	public void loadFromCursor(Model entity, Cursor cursor) {
		if (this.superModelFiller != null)
			this.superModelFiller.loadFromCursor(entity, cursor);

		// Lookup is by column name, so the three reads do not depend on the query's column order;
		// an absent name gives index -1.
		List<String> columnsOrdered = new ArrayList<String>( Arrays.asList(
				cursor.getColumnNames() ) );

		((Character)entity).name = cursor.getString( columnsOrdered.indexOf( "name" ) );
		((Character)entity).quote = cursor.getString( columnsOrdered.indexOf( "quote" ) );
		((Character)entity).job = cursor.getString( columnsOrdered.indexOf( "job" ) );
	}

	@Override
	public void fillContentValues(Model entity, ContentValues contentValues) {
		if (this.superModelFiller != null)
			this.superModelFiller.fillContentValues(entity, contentValues);

		// Each null field becomes an explicit NULL entry rather than being left out.
		if ( ((Character)entity).name != null )
			 contentValues.put( "name", ((Character)entity).name.toString() );

		else 
			contentValues.putNull( "name" );

		if ( ((Character)entity).quote != null )
			 contentValues.put( "quote", ((Character)entity).quote.toString() );

		else 
			contentValues.putNull( "quote" );

		if ( ((Character)entity).job != null )
			 contentValues.put( "job", ((Character)entity).job.toString() );

		else 
			contentValues.putNull( "job" );
	}

	@Override
	public void bindStatement(Model entity, SQLiteStatement stmt,  Map<String, Integer> columnsMap) {
		if (this.superModelFiller != null)
			this.superModelFiller.bindStatement(entity, stmt, columnsMap);

		// Null fields are skipped here, and columnsMap needs an entry for each name because the
		// Integer index is unboxed.
		if ( ((Character)entity).name != null )
			stmt.bindString( columnsMap.get( "name" ), ((Character)entity).name.toString() );

		if ( ((Character)entity).quote != null )
			stmt.bindString( columnsMap.get( "quote" ), ((Character)entity).quote.toString() );

		if ( ((Character)entity).job != null )
			stmt.bindString( columnsMap.get( "job" ), ((Character)entity).job.toString() );
	}
}
