/*
 * Maps API type slugs to the Document subclass for each kind; DEFAULT, BASE_DOCUMENT and
 * NEWSRELEASE share BaseDocument. fromSlug searches in declaration order, ignoring case, and
 * returns the first match or logs and returns null.
 */
package com.zenberel.vedomosti.model.documents;

import com.zenberel.utils.Log;

import java.io.Serializable;

public enum DocumentType implements Serializable {

	/**
	 * DEFAULT's null slug never matches in fromSlug, because equalsIgnoreCase(null) is false.
	 */
	DEFAULT(null, BaseDocument.class), 
	ARTICLE("articles", Article.class), 
	BLOG("blogs", Blog.class), 
	CHARACTER("characters", Character.class), 
	COLUMN("columns", Column.class), 
	GALLERY("galleries", Gallery.class), 
	VIDEO("video", Video.class), 
	NEWS("news", News.class), 
	AUTHOR("authors", Author.class), 
	BASE_DOCUMENT("", BaseDocument.class),
	NEWSRELEASE("newsrelease", BaseDocument.class),
	QUOTE("quotes", Quote.class)
	;

	private String slug;
	private Class<? extends Document> clazz;

	private DocumentType(String slug, Class<? extends Document> clazz) {
		this.clazz = clazz;
		this.slug = slug;
	}


	public static DocumentType fromSlug(String slug) {
		for (DocumentType tp : values()) {
			if (slug.equalsIgnoreCase(tp.slug))
				return tp;
		}

		Log.error("DocType for slug: " + slug + " not found!");
		return null;
	}

	public Class<? extends Document> getDocumentClass() {
		return clazz;
	}

}
