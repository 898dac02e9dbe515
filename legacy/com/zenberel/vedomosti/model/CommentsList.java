/*
 * Loads a document's comments page by page through Hypercomments.listComments and keeps them in
 * memory, with one shared instance per document id. getInstance returns the cached instance and
 * applies the requested sort; a changed sort wipes the loaded comments. performUpdate clears
 * everything and fetches page 0, while performPaging appends each further page to comments. It
 * also keeps that page alone in newPage, so callers can read either the full list or just the
 * latest batch.
 */
package com.zenberel.vedomosti.model;

import android.text.TextUtils;

import com.zenberel.vedomosti.api.API;
import com.zenberel.vedomosti.api.Hypercomments;
import com.zenberel.vedomosti.model.documents.Document;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import needle.CancelableRunnable;

public class CommentsList extends PageableModel implements Serializable {
	private static final long serialVersionUID = -2763299202184117396L;
	private static final int COMMENTS_COUNT = 20;

	// Список комментов
	private String xid;
	private String pagePath;
	private Hypercomments.Sort sort;
	private List<Comment> comments;
	private List<Comment> newPage;
	private boolean hasMore;

	/**
	 * Static cache keyed by document id; this class adds entries but never removes them, so an
	 * instance stays for the life of the process.
	 */
	private static Map<String, CommentsList> commentsListMap = new HashMap<String, CommentsList>();

	public static CommentsList getInstance(Document document, Hypercomments.Sort sort) {
		CommentsList result = commentsListMap.get(document.getDocumentId());
		if (result == null) {
			result = new CommentsList(document, sort);
			commentsListMap.put(document.getDocumentId(), result);
		}

		result.setSort(sort);
		return result;
	}

	public CommentsList(Document document, Hypercomments.Sort sort) {
		this.sort = sort;

		xid = document.getDocumentId();
		pagePath = document.getUrl();

		comments = new ArrayList<Comment>();
		newPage = new ArrayList<Comment>();
	}

	public void setSort(Hypercomments.Sort sort) {
		// Sort is compared by reference. On a change, the lastUpdated and lastModified fields it
		// inherits are reset and both lists emptied, so nothing from the old order is kept.
		if (sort != this.sort) {
			this.sort = sort;
			this.lastUpdated = 0;
			this.lastModified = null;
			comments.clear();
			newPage.clear();
			hasMore = false;
		}
	}

	@Override
	public List<Comment> getItems() {
		return comments;
	}

	@Override
	public boolean hasMore() {
		return hasMore;
	}

	@Override
	protected API.Error performPaging(CancelableRunnable r, int pageNumber) {
		API.Error error = null;
		newPage.clear();
		// The offset is pageNumber times 20: page 0 reads from offset 0, and page 2 starts at
		// offset 40.
		List<Comment> commentsList = Hypercomments.listComments(sort, pagePath, xid, pageNumber * COMMENTS_COUNT, COMMENTS_COUNT);
		// When r.d() is true, the fetched data is dropped and null is returned, leaving comments
		// and hasMore as they were.
		if (r.d()) {
			return null;
		}

		if (commentsList != null && commentsList.size() > 0) {
			int parentCommentCount = 0;
			for (Comment comment : commentsList) {
				if (TextUtils.isEmpty(comment.getParentId())) {
					parentCommentCount++;
				}
			}

			// Only top-level comments (no parent id) are counted. Twenty of them plus replies means
			// there may be more; fewer than twenty ends paging.
			hasMore = parentCommentCount == COMMENTS_COUNT;
			newPage.addAll(commentsList);
			comments.addAll(commentsList);
		} else {
			hasMore = false;
			// An empty or null result is reported as NO_MODIFICATION, not as a failure.
			error = API.Error.NO_MODIFICATION;
		}

		return error;
	}

	@Override
	protected API.Error performUpdate(CancelableRunnable r, boolean checkLastModified) {
		reportUpdateStarted();

		// Comments are cleared before page 0 is fetched, so a refresh replaces the list instead of
		// appending to it. An empty result (NO_MODIFICATION) still stamps lastUpdated.
		comments.clear();
		hasMore = true;
		API.Error error = performPaging(r, 0);

		if (error == null || error == API.Error.NO_MODIFICATION) {
			lastUpdated = System.currentTimeMillis();
		}

		return error;
	}

	@Override
	protected void parseAndSave(API.ApiResponse apiResponse) {

	}

	@Override
	protected long getUpdatePeriod() {
		return TimeUnit.MINUTES.toMillis(10);
	}

	@Override
	protected String getUpdatePath() {
		throw new UnsupportedOperationException();
	}

	public List<Comment> getNewPage() {
		return newPage;
	}

	public List<Comment> getComments() {
		return comments;
	}

	public Hypercomments.Sort getSort() {
		return sort;
	}

}
