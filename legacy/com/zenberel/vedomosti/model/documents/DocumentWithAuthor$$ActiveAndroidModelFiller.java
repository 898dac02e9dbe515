/*
 * Moves a DocumentWithAuthor's author row id between SQLite and the object for cursor reads,
 * ContentValues and prepared statements, after superModelFiller has handled inherited columns.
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

public class DocumentWithAuthor$$ActiveAndroidModelFiller extends ModelFiller {

	@Override
	public void loadFromCursor(Model entity, Cursor cursor) {
		if (this.superModelFiller != null)
			this.superModelFiller.loadFromCursor(entity, cursor);

		List<String> columnsOrdered = new ArrayList<String>( Arrays.asList(
				cursor.getColumnNames() ) );

		((DocumentWithAuthor)entity).authorId = cursor.getLong(columnsOrdered.indexOf("authorId"));
	}

	@Override
	public void fillContentValues(Model entity, ContentValues contentValues) {
		if (this.superModelFiller != null)
			this.superModelFiller.fillContentValues(entity, contentValues);

		if ( ((DocumentWithAuthor)entity).authorId != null )
			 contentValues.put( "authorId", ((DocumentWithAuthor)entity).authorId );

		else 
			contentValues.putNull( "authorId" );
	}

	@Override
	public void bindStatement(Model entity, SQLiteStatement stmt,  Map<String, Integer> columnsMap) {
		if (this.superModelFiller != null)
			this.superModelFiller.bindStatement(entity, stmt, columnsMap);

		// A null id binds nothing here; columnsMap must hold authorId, since its Integer is
		// unboxed.
		if ( ((DocumentWithAuthor)entity).authorId != null )
			stmt.bindLong( columnsMap.get( "authorId" ), ((DocumentWithAuthor)entity).authorId );
	}
}
