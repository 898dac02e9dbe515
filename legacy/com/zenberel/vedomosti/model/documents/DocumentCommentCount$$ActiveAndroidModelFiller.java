/*
 * Moves a DocumentCommentCount's xid, comment count and url between SQLite and the object for
 * cursor reads, ContentValues and prepared statements, after superModelFiller handles inherited
 * columns. The count is a primitive int, so unlike the two strings it has no null case and is
 * always written.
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

public class DocumentCommentCount$$ActiveAndroidModelFiller extends ModelFiller {

	@Override
	public void loadFromCursor(Model entity, Cursor cursor) {
		if (this.superModelFiller != null)
			this.superModelFiller.loadFromCursor(entity, cursor);

		// Columns are looked up by name, so their order in the cursor does not matter.
		List<String> columnsOrdered = new ArrayList<String>( Arrays.asList(
				cursor.getColumnNames() ) );

		((DocumentCommentCount)entity).xid = cursor.getString( columnsOrdered.indexOf( "xid" ) );
		((DocumentCommentCount)entity).commentsCount = cursor.getInt(columnsOrdered.indexOf("commentsCount"));
		((DocumentCommentCount)entity).url = cursor.getString( columnsOrdered.indexOf( "url" ) );
	}

	@Override
	public void fillContentValues(Model entity, ContentValues contentValues) {
		if (this.superModelFiller != null)
			this.superModelFiller.fillContentValues(entity, contentValues);

		// Null strings become explicit NULL entries.
		if ( ((DocumentCommentCount)entity).xid != null )
			 contentValues.put( "xid", ((DocumentCommentCount)entity).xid.toString() );

		else 
			contentValues.putNull( "xid" );

		// The int is boxed straight into ContentValues with no null check, since it cannot be
		// null.
		contentValues.put( "commentsCount", ((DocumentCommentCount)entity).commentsCount );

		if ( ((DocumentCommentCount)entity).url != null )
			 contentValues.put( "url", ((DocumentCommentCount)entity).url.toString() );

		else 
			contentValues.putNull( "url" );
	}

	@Override
	public void bindStatement(Model entity, SQLiteStatement stmt,  Map<String, Integer> columnsMap) {
		if (this.superModelFiller != null)
			this.superModelFiller.bindStatement(entity, stmt, columnsMap);

		if ( ((DocumentCommentCount)entity).xid != null )
			stmt.bindString( columnsMap.get( "xid" ), ((DocumentCommentCount)entity).xid.toString() );

		// bindLong receives the int widened to long; the strings around it are bound only when
		// non-null.
		stmt.bindLong( columnsMap.get( "commentsCount" ), ((DocumentCommentCount)entity).commentsCount );

		if ( ((DocumentCommentCount)entity).url != null )
			stmt.bindString( columnsMap.get( "url" ), ((DocumentCommentCount)entity).url.toString() );
	}
}
