/*
 * Maps `Document` fields to and from database rows for the ActiveAndroid ORM. `loadFromCursor`
 * copies one query row into an entity, `fillContentValues` builds a `ContentValues` for insert or
 * update, and `bindStatement` binds the same fields into a compiled `SQLiteStatement` through a
 * column-name-to-index map. Each method first hands the entity to `superModelFiller` when one is
 * set, so parent-class columns are handled before this class's own. Column names used here must
 * match the `@Column` names declared on `Document`. Boxes, categories, links and the document type
 * go through `ModelHelper`'s serializer when it reports one for the type; the other columns are
 * plain text or integer values.
 */
package com.zenberel.vedomosti.model.documents;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.activeandroid.sebbia.Model;
import com.activeandroid.sebbia.internal.ModelFiller;
import com.activeandroid.sebbia.internal.ModelHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Document$$ActiveAndroidModelFiller extends ModelFiller {
	@Override
	public void loadFromCursor(Model entity, Cursor cursor) {
		if (superModelFiller != null) {
			superModelFiller.loadFromCursor(entity, cursor);
		}
		// Columns are looked up by name on every call, so the cursor may list its columns in any
		// order; a name the cursor lacks gives an index of -1.
		List<String> columnsList = new ArrayList<String>(Arrays.asList(cursor.getColumnNames()));
		Document typedEntity = (Document) entity;
		typedEntity.publishedAt = cursor.getString(columnsList.indexOf("published_at"));
		typedEntity.url = cursor.getString(columnsList.indexOf("url"));
		// When no serializer is registered for `List`, boxes becomes null rather than keeping the
		// field's empty-list initializer; callers such as `isEmpty` must accept null boxes.
		if (ModelHelper.isSerializable(java.util.List.class)) {
			typedEntity.boxes = (java.util.List<com.zenberel.vedomosti.model.boxes.Box>) ModelHelper.getSerializable(cursor, java.util.List.class, columnsList.indexOf("boxes"));
		} else {
			typedEntity.boxes = null;
		}
		if (ModelHelper.isSerializable(com.zenberel.vedomosti.model.Categories.class)) {
			typedEntity.categories = (com.zenberel.vedomosti.model.Categories) ModelHelper.getSerializable(cursor, com.zenberel.vedomosti.model.Categories.class, columnsList.indexOf("categories"));
		} else {
			typedEntity.categories = null;
		}
		if (ModelHelper.isSerializable(com.zenberel.vedomosti.model.Links.class)) {
			typedEntity.links = (com.zenberel.vedomosti.model.Links) ModelHelper.getSerializable(cursor, com.zenberel.vedomosti.model.Links.class, columnsList.indexOf("links"));
		} else {
			typedEntity.links = null;
		}
		typedEntity.sourceTitle = cursor.getString(columnsList.indexOf("source_title"));
		typedEntity.responseReason = cursor.getString(columnsList.indexOf("responseReason"));
		typedEntity.responseStatus = cursor.getString(columnsList.indexOf("responseStatus"));
		typedEntity.title = cursor.getString(columnsList.indexOf("title"));
		// The document type prefers a registered serializer and otherwise is read back as an enum
		// from its stored name, which matches what `fillContentValues` and `bindStatement` write.
		if (ModelHelper.isSerializable(com.zenberel.vedomosti.model.documents.DocumentType.class)) {
			typedEntity.documentType = (com.zenberel.vedomosti.model.documents.DocumentType) ModelHelper.getSerializable(cursor, com.zenberel.vedomosti.model.documents.DocumentType.class, columnsList.indexOf("docType"));
		} else {
			typedEntity.documentType = (com.zenberel.vedomosti.model.documents.DocumentType) ModelHelper.getEnum(cursor, com.zenberel.vedomosti.model.documents.DocumentType.class, columnsList.indexOf("docType"));
		}
		typedEntity.newspaperTitle = cursor.getString(columnsList.indexOf("newspaperTitle"));
		typedEntity.payRequiredExpireStr = cursor.getString(columnsList.indexOf("payRequiredExpire"));
		// Booleans are stored as integers, and any nonzero value reads as true: 1 gives true and 0
		// gives false.
		typedEntity.wasRead = cursor.getInt(columnsList.indexOf("was_read")) != 0;
		typedEntity.subtitle = cursor.getString(columnsList.indexOf("subtitle"));
		typedEntity.sourceUrl = cursor.getString(columnsList.indexOf("source_url"));
		typedEntity.cached = cursor.getInt(columnsList.indexOf("cached")) != 0;
		typedEntity.documentId = cursor.getString(columnsList.indexOf("documentId"));
		// `payRequired` is assigned from a primitive comparison, so after a load it holds TRUE or
		// FALSE and is never null.
		typedEntity.payRequired = cursor.getInt(columnsList.indexOf("payRequired")) != 0;
	}
	@Override
	public void fillContentValues(Model entity, ContentValues values) {
		if (superModelFiller != null) {
			superModelFiller.fillContentValues(entity, values);
		}
		Document typedEntity = (Document) entity;
		if (typedEntity.publishedAt != null) {
			values.put("published_at", typedEntity.publishedAt.toString());
		} else {
			values.putNull("published_at");
		}
		if (typedEntity.url != null) {
			values.put("url", typedEntity.url.toString());
		} else {
			values.putNull("url");
		}
		// A non-null boxes list is still stored as NULL when no serializer exists for `List`, so
		// the list then does not reach the database.
		if (typedEntity.boxes != null) {
			if (ModelHelper.isSerializable(java.util.List.class)) {
				ModelHelper.setSerializable(values, java.util.List.class, typedEntity.boxes, "boxes");
			} else {
				values.putNull("boxes");
			}
		} else {
			values.putNull("boxes");
		}
		if (typedEntity.categories != null) {
			if (ModelHelper.isSerializable(com.zenberel.vedomosti.model.Categories.class)) {
				ModelHelper.setSerializable(values, com.zenberel.vedomosti.model.Categories.class, typedEntity.categories, "categories");
			} else {
				values.putNull("categories");
			}
		} else {
			values.putNull("categories");
		}
		if (typedEntity.links != null) {
			if (ModelHelper.isSerializable(com.zenberel.vedomosti.model.Links.class)) {
				ModelHelper.setSerializable(values, com.zenberel.vedomosti.model.Links.class, typedEntity.links, "links");
			} else {
				values.putNull("links");
			}
		} else {
			values.putNull("links");
		}
		if (typedEntity.sourceTitle != null) {
			values.put("source_title", typedEntity.sourceTitle.toString());
		} else {
			values.putNull("source_title");
		}
		if (typedEntity.responseReason != null) {
			values.put("responseReason", typedEntity.responseReason.toString());
		} else {
			values.putNull("responseReason");
		}
		if (typedEntity.responseStatus != null) {
			values.put("responseStatus", typedEntity.responseStatus.toString());
		} else {
			values.putNull("responseStatus");
		}
		if (typedEntity.title != null) {
			values.put("title", typedEntity.title.toString());
		} else {
			values.putNull("title");
		}
		// Without a serializer the enum is stored by `name()`, so renaming an enum constant breaks
		// reading rows written before the rename.
		if (typedEntity.documentType != null) {
			if (ModelHelper.isSerializable(com.zenberel.vedomosti.model.documents.DocumentType.class)) {
				ModelHelper.setSerializable(values, com.zenberel.vedomosti.model.documents.DocumentType.class, typedEntity.documentType, "docType");
			} else {
				values.put("docType", typedEntity.documentType.name());
			}
		} else {
			values.putNull("docType");
		}
		if (typedEntity.newspaperTitle != null) {
			values.put("newspaperTitle", typedEntity.newspaperTitle.toString());
		} else {
			values.putNull("newspaperTitle");
		}
		if (typedEntity.payRequiredExpireStr != null) {
			values.put("payRequiredExpire", typedEntity.payRequiredExpireStr.toString());
		} else {
			values.putNull("payRequiredExpire");
		}
		// Primitive flags have no null case and are always written.
		values.put("was_read", typedEntity.wasRead);
		if (typedEntity.subtitle != null) {
			values.put("subtitle", typedEntity.subtitle.toString());
		} else {
			values.putNull("subtitle");
		}
		if (typedEntity.sourceUrl != null) {
			values.put("source_url", typedEntity.sourceUrl.toString());
		} else {
			values.putNull("source_url");
		}
		values.put("cached", typedEntity.cached);
		if (typedEntity.documentId != null) {
			values.put("documentId", typedEntity.documentId.toString());
		} else {
			values.putNull("documentId");
		}
		// `payRequired` is a `Boolean`: null is stored as SQL NULL, otherwise the value is stored
		// as a boolean.
		if (typedEntity.payRequired != null) {
			values.put("payRequired", typedEntity.payRequired);
		} else {
			values.putNull("payRequired");
		}
	}
	@Override
	public void bindStatement(Model entity, SQLiteStatement statement, java.util.Map<String, Integer> columnMap) {
		if (superModelFiller != null) {
			superModelFiller.bindStatement(entity, statement, columnMap);
		}
		Document typedEntity = (Document) entity;
		if (typedEntity.publishedAt != null) {
			statement.bindString(columnMap.get("published_at"), typedEntity.publishedAt.toString());
		}
		if (typedEntity.url != null) {
			statement.bindString(columnMap.get("url"), typedEntity.url.toString());
		}
		if (typedEntity.boxes != null) {
			if (ModelHelper.isSerializable(java.util.List.class)) {
				ModelHelper.setSerializable(statement, columnMap, java.util.List.class, typedEntity.boxes, "boxes");
			}
		}
		if (typedEntity.categories != null) {
			if (ModelHelper.isSerializable(com.zenberel.vedomosti.model.Categories.class)) {
				ModelHelper.setSerializable(statement, columnMap, com.zenberel.vedomosti.model.Categories.class, typedEntity.categories, "categories");
			}
		}
		if (typedEntity.links != null) {
			if (ModelHelper.isSerializable(com.zenberel.vedomosti.model.Links.class)) {
				ModelHelper.setSerializable(statement, columnMap, com.zenberel.vedomosti.model.Links.class, typedEntity.links, "links");
			}
		}
		if (typedEntity.sourceTitle != null) {
			statement.bindString(columnMap.get("source_title"), typedEntity.sourceTitle.toString());
		}
		if (typedEntity.responseReason != null) {
			statement.bindString(columnMap.get("responseReason"), typedEntity.responseReason.toString());
		}
		if (typedEntity.responseStatus != null) {
			statement.bindString(columnMap.get("responseStatus"), typedEntity.responseStatus.toString());
		}
		if (typedEntity.title != null) {
			statement.bindString(columnMap.get("title"), typedEntity.title.toString());
		}
		if (typedEntity.documentType != null) {
			if (ModelHelper.isSerializable(com.zenberel.vedomosti.model.documents.DocumentType.class)) {
				ModelHelper.setSerializable(statement, columnMap, com.zenberel.vedomosti.model.documents.DocumentType.class, typedEntity.documentType, "docType");
			} else {
				statement.bindString(columnMap.get("docType"), typedEntity.documentType.name());
			}
		}
		if (typedEntity.newspaperTitle != null) {
			statement.bindString(columnMap.get("newspaperTitle"), typedEntity.newspaperTitle.toString());
		}
		if (typedEntity.payRequiredExpireStr != null) {
			statement.bindString(columnMap.get("payRequiredExpire"), typedEntity.payRequiredExpireStr.toString());
		}
		// Booleans are bound as 1 or 0 so that `loadFromCursor`'s nonzero test reads them back
		// unchanged.
		statement.bindLong(columnMap.get("was_read"), typedEntity.wasRead ? 1 : 0);
		if (typedEntity.subtitle != null) {
			statement.bindString(columnMap.get("subtitle"), typedEntity.subtitle.toString());
		}
		if (typedEntity.sourceUrl != null) {
			statement.bindString(columnMap.get("source_url"), typedEntity.sourceUrl.toString());
		}
		statement.bindLong(columnMap.get("cached"), typedEntity.cached ? 1 : 0);
		if (typedEntity.documentId != null) {
			statement.bindString(columnMap.get("documentId"), typedEntity.documentId.toString());
		}
		if (typedEntity.payRequired != null) {
			statement.bindLong(columnMap.get("payRequired"), typedEntity.payRequired ? 1 : 0);
		}
	}
}
