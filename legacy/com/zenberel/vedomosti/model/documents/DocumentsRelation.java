/*
 * Stores links between documents and one other saved model, entity1, as rows of a subclass table
 * holding documentId, documentType and entity1. setRelations replaces all rows of an entity with
 * one row per given document. getRelations reads those rows back and turns each one into a
 * Document using its class name and id. Both methods require entity1 to be saved with a
 * non-negative id. The concrete subclass supplies the table and needs a no-argument constructor
 * for newInstance.
 */
package com.zenberel.vedomosti.model.documents;

import com.activeandroid.sebbia.Model;
import com.activeandroid.sebbia.TableInfo;
import com.activeandroid.sebbia.annotation.Column;
import com.activeandroid.sebbia.annotation.DoNotGenerate;

import java.util.ArrayList;
import java.util.List;

// Таблица-связка между документами и сущностью entity1
@DoNotGenerate
public abstract class DocumentsRelation<T1 extends Model> extends com.activeandroid.sebbia.Model {
	@Column(name = "documentId")
	String documentId;
		
	@Column(name = "documentType")
	String documentType;
	
	@Column(name = "entity1")
	T1 entity1;
	
	/**
	 * Заменить связи сущности entity1 с документами на переданный список
	 */
	public static <T1 extends com.activeandroid.sebbia.Model> void setRelations(Class<? extends DocumentsRelation<T1>> relationsClass, T1 entity1, List<Document> docs) {
		// Убедимся, что сущность и все документы сохранены в базу и имеют корректный id
		if (entity1.getId() == null) {
			throw new IllegalArgumentException(entity1.getClass().getSimpleName() + " is not saved to database yet, aborting");
		}
		if (entity1.getId() < 0) {
			throw new IllegalArgumentException(entity1.getClass().getSimpleName() + " saved with invalid model id");
		}
		
		for (Document doc : docs) {
			if (doc.getId() == null) {
				throw new IllegalArgumentException(doc.getClass().getSimpleName() + " is not saved to database yet, aborting");
			}
			if (doc.getId() < 0) {
				throw new IllegalArgumentException(doc.getClass().getSimpleName() + " saved with invalid model id");
			}
		}
		
		// All existing rows for this entity are deleted before the new ones are built, so an empty
		// list leaves the entity with no links.
		new com.activeandroid.sebbia.query.Delete().from(relationsClass).where("entity1 = ?", entity1.getId()).execute();
		
		try {
			List<DocumentsRelation<T1>> relations = new ArrayList<DocumentsRelation<T1>>();
			for (Document doc : docs) {
				if (doc == null) {
					throw new RuntimeException("Null document in documents list");
				}
				DocumentsRelation<T1> relation = relationsClass.newInstance();
				relation.entity1 = entity1;
				relation.documentId = doc.documentId;
				// The fully qualified class name is stored so that getRelations can rebuild the
				// type with Class.forName. Renaming or moving a document class makes rows stored
				// earlier fail to load.
				relation.documentType = doc.getClass().getName();
				relations.add(relation);
			}
			saveMultiple(relations);
		} catch (Exception ex) {
			com.zenberel.utils.Log.e("Cannot create instance of class " + relationsClass.getSimpleName());
			throw new RuntimeException(ex);
		}
	}

	public static <T1 extends com.activeandroid.sebbia.Model> List<Document> getRelations(Class<? extends DocumentsRelation<T1>> relationsClass, T1 entity1) {
		// Убедимся, что сущность сохранена в базу
		if (entity1.getId() == null) {
			throw new IllegalArgumentException(entity1.getClass().getSimpleName() + " is not saved to database yet, aborting");
		}
		if (entity1.getId() < 0) {
			throw new IllegalArgumentException(entity1.getClass().getSimpleName() + " saved with invalid model id");
		}
		
		android.database.sqlite.SQLiteDatabase db = com.activeandroid.sebbia.Cache.openDatabase();
		
		TableInfo info1 = com.activeandroid.sebbia.Cache.getTableInfo(relationsClass);
		
		// Only documentId and documentType are read, filtered by the entity id as a string. No
		// ORDER BY is given, so the list follows whatever order SQLite returns.
		android.database.Cursor cursor = db.query(info1.getTableName(), new String[]{"documentId", "documentType"}, "entity1 = ?", new String[]{entity1.getId().toString()}, null, null, null);
		
		List<Document> resultDocsList = new ArrayList<Document>();
		try {
			while (cursor.moveToNext()) {
				Class clazz = Class.forName(cursor.getString(cursor.getColumnIndex("documentType")));
				Document doc = Document.getExistingInstance(cursor.getString(cursor.getColumnIndex("documentId")), null, clazz);
				// A row whose document cannot be found is logged and skipped, so the result can
				// hold fewer documents than there are stored rows.
				if (doc == null) {
					com.zenberel.utils.Log.e("Failed to load entity from database");
				} else {
					resultDocsList.add(doc);
				}
			}
		}
		catch(Exception e){
			com.zenberel.utils.Log.e("Failed to process cursor.", e);
			throw new RuntimeException(e);
		}		
		finally {
			cursor.close();
		}
		
		return resultDocsList;
	}
}
