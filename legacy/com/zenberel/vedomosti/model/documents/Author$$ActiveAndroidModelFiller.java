/*
 * Moves an Author's first name, last name and appointment between SQLite and the object in three
 * directions: reading a cursor row, filling ContentValues and binding a prepared statement. Each
 * direction runs superModelFiller first when present, so parent-class columns are handled before
 * these three.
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

public class Author$$ActiveAndroidModelFiller extends ModelFiller {

	@Override
	public void loadFromCursor(Model entity, Cursor cursor) {
		if (this.superModelFiller != null)
			this.superModelFiller.loadFromCursor(entity, cursor);

		// Columns are found by name rather than position; the names are the column annotations on
		// Author, not the snake_case JSON keys.
		List<String> columnsOrdered = new ArrayList<String>( Arrays.asList(
				cursor.getColumnNames() ) );

		((Author)entity).firstName = cursor.getString( columnsOrdered.indexOf( "firstName" ) );
		((Author)entity).lastName = cursor.getString( columnsOrdered.indexOf( "lastName" ) );
		((Author)entity).appointment = cursor.getString( columnsOrdered.indexOf( "appointment" ) );
	}

	@Override
	public void fillContentValues(Model entity, ContentValues contentValues) {
		if (this.superModelFiller != null)
			this.superModelFiller.fillContentValues(entity, contentValues);

		// Each null field is written as an explicit NULL entry rather than left out.
		if ( ((Author)entity).firstName != null )
			 contentValues.put( "firstName", ((Author)entity).firstName.toString() );

		else 
			contentValues.putNull( "firstName" );

		if ( ((Author)entity).lastName != null )
			 contentValues.put( "lastName", ((Author)entity).lastName.toString() );

		else 
			contentValues.putNull( "lastName" );

		if ( ((Author)entity).appointment != null )
			 contentValues.put( "appointment", ((Author)entity).appointment.toString() );

		else 
			contentValues.putNull( "appointment" );
	}

	@Override
	public void bindStatement(Model entity, SQLiteStatement stmt,  Map<String, Integer> columnsMap) {
		if (this.superModelFiller != null)
			this.superModelFiller.bindStatement(entity, stmt, columnsMap);

		// columnsMap must hold each name, because its Integer index is unboxed for bindString;
		// null fields are left unbound.
		if ( ((Author)entity).firstName != null )
			stmt.bindString( columnsMap.get( "firstName" ), ((Author)entity).firstName.toString() );

		if ( ((Author)entity).lastName != null )
			stmt.bindString( columnsMap.get( "lastName" ), ((Author)entity).lastName.toString() );

		if ( ((Author)entity).appointment != null )
			stmt.bindString( columnsMap.get( "appointment" ), ((Author)entity).appointment.toString() );
	}
}
