/*
 * Base for documents that reference an Author row by id. parseCompleted saves the held author and
 * stores its row id in authorId; getAuthor later loads that row lazily from authorId when no
 * author object is held.
 */
package com.zenberel.vedomosti.model.documents;

import com.activeandroid.sebbia.Model;
import com.zenberel.vedomosti.api.API;
import com.zenberel.vedomosti.utils.JSONUtils;

public abstract class DocumentWithAuthor extends Document {

	@com.activeandroid.sebbia.annotation.Column(name = "authorId")
	Long authorId;

	private Author author;

	@Override
	protected void parseAndSave(API.ApiResponse response) {
		if (response.getJson() != null && response.getJson().has("document")) {
			JSONUtils.getObjectMapper().readerForUpdating(this)
					.treeToValue(response.getJson().get("document"), Document.class);
			save();
		}
	}

	@Override
	protected synchronized void parseCompleted() {
		super.parseCompleted();
		if (author != null) {
			author.updateModelId();
			authorId = author.save();
			// A save that yields null or -1 aborts with a RuntimeException instead of keeping that
			// id.
			if (authorId == null || authorId == -1) {
				throw new RuntimeException("Failed to save author with documentId " + author.getDocumentId());
			}
		} else {
			authorId = null;
		}
	}

	public Author getAuthor() {
		// Null and 0 both mean no author; a loaded author is cached in the field for later calls.
		if (author == null && authorId != null && authorId != 0) {
			author = Model.load(Author.class, authorId);
			if (author == null) {
				throw new RuntimeException("Cannot load author with authorId " + authorId);
			}
		}
		return author;
	}
}
