/*
 * Copies an Article's newspaper title between SQLite and the object: loadFromCursor reads it from
 * a row, fillContentValues puts it into ContentValues and bindStatement binds it into a prepared
 * statement. Each method first passes the entity to superModelFiller when one is set, so inherited
 * columns are handled before this one.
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

public class Article$$ActiveAndroidModelFiller extends ModelFiller {

	@Override
	public void loadFromCursor(Model entity, Cursor cursor) {
		if (this.superModelFiller != null)
			this.superModelFiller.loadFromCursor(entity, cursor);

		// Positions are found by column name, so the cursor's column order does not matter;
		// indexOf gives -1 when the name is absent.
		List<String> columnsOrdered = new ArrayList<String>( Arrays.asList(
				cursor.getColumnNames() ) );

		((Article)entity).newspaperTitle = cursor.getString( columnsOrdered.indexOf( "newspaper_title" ) );
	}

	@Override
	public void fillContentValues(Model entity, ContentValues contentValues) {
		if (this.superModelFiller != null)
			this.superModelFiller.fillContentValues(entity, contentValues);

		if ( ((Article)entity).newspaperTitle != null )
			 contentValues.put( "newspaper_title", ((Article)entity).newspaperTitle.toString() );

		else 
			contentValues.putNull( "newspaper_title" );
	}

	@Override
	public void bindStatement(Model entity, SQLiteStatement stmt,  Map<String, Integer> columnsMap) {
		if (this.superModelFiller != null)
			this.superModelFiller.bindStatement(entity, stmt, columnsMap);

		// A null title binds nothing here, whereas fillContentValues stores an explicit null.
		if ( ((Article)entity).newspaperTitle != null )
			stmt.bindString( columnsMap.get( "newspaper_title" ), ((Article)entity).newspaperTitle.toString() );
	}
}
