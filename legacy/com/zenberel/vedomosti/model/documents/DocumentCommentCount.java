/*
 * Keeps a stored comment count for one document, found by the document's url, with a one-hour
 * update period for UpdatableModel. getInstance loads or creates the row and prepares listeners;
 * performUpdate fetches the count from Hypercomments and saves it; reportUpdateFinish notifies
 * live weak listeners on the main loop handler. Instances must come from getInstance, since only
 * it creates the listener list and sets the document.
 */
package com.zenberel.vedomosti.model.documents;

import com.activeandroid.sebbia.annotation.Table;
import com.activeandroid.sebbia.query.Select;
import com.zenberel.vedomosti.api.API;
import com.zenberel.vedomosti.api.Hypercomments;
import com.zenberel.vedomosti.model.UpdatableModel;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import needle.CancelableRunnable;

@Table(name = "documentCommentCount")
public class DocumentCommentCount extends UpdatableModel {
	@com.activeandroid.sebbia.annotation.Column(name = "commentsCount")
	int commentsCount;

	@com.activeandroid.sebbia.annotation.Column(name = "xid")
	String xid;

	@com.activeandroid.sebbia.annotation.Column(name = "url")
	String url;

	private List<WeakReference<UpdateListener<DocumentCommentCount>>> weakReferenceList;

	private Document document;

	/**
	 * Looks up the row whose url equals the document's url; when none exists, a new unsaved
	 * instance takes its url and xid from the document.
	 */
	public static DocumentCommentCount getInstance(Document document) {
		DocumentCommentCount instance = new Select()
				.from(DocumentCommentCount.class)
				.where("url = ?", document.getUrl()).executeSingle();

		if (instance == null) {
			instance = new DocumentCommentCount();
			instance.url = document.getUrl();
			instance.xid = document.getDocumentId();

		}
		// Both paths attach the document, and every call replaces the listener list with an empty
		// one.
		instance.document = document;
		instance.weakReferenceList = new ArrayList<WeakReference<UpdateListener<DocumentCommentCount>>>();
		return instance;
	}

	@Override
	protected long getUpdatePeriod() {
		// One hour, that is 3,600,000 ms.
		return TimeUnit.HOURS.toMillis(1);
	}

	@Override
	protected String getUpdatePath() {
		throw new UnsupportedOperationException();
	}

	@Override
	protected API.Error performUpdate(CancelableRunnable task, boolean forceUpdate) {
		// The count is assigned in memory even when task.d() is true; only when it is false are
		// lastUpdated stamped and the row saved.
		commentsCount = Hypercomments.getCommentCount(url, xid);
		if (!task.d()) {
			lastUpdated = System.currentTimeMillis();
			save();
		}
		return null;
	}

	@Override
	protected void parseAndSave(API.ApiResponse response) {
	}

	/**
	 * Adds weak reference listener for data updates.
	 * 
	 * @param listener
	 *            listener
	 */
	public void addWeakListener(WeakReference<UpdateListener<DocumentCommentCount>> listener) {
		weakReferenceList.add(listener);
	}

	/**
	 * Removes weak reference listener.
	 * 
	 * @param listener
	 *            listener to remove
	 */
	public void removeWeakListener(UpdateListener<DocumentCommentCount> listener) {
		// Removes every entry whose referent equals the listener, duplicates included; entries
		// whose referent is already cleared stay in the list.
		Iterator<WeakReference<UpdateListener<DocumentCommentCount>>> iterator = weakReferenceList.iterator();
		while (iterator.hasNext()) {
			UpdateListener<DocumentCommentCount> current = iterator.next().get();
			if (current != null && current.equals(listener))
				iterator.remove();
		}
	}

	@Override
	protected void reportUpdateFinish(final API.Error error) {
		super.reportUpdateFinish(error);
		// Listeners run through mainLoopHanlder, each told success exactly when error is null.
		mainLoopHanlder.post(new Runnable() {
			@Override
			public void run() {
				// The lock is class-wide, so notifications from all instances are serialized with
				// each other.
				synchronized (DocumentCommentCount.class) {
					for (WeakReference<UpdateListener<DocumentCommentCount>> ref : weakReferenceList) {
						UpdateListener<DocumentCommentCount> listener = ref != null ? ref.get() : null;
						if (listener != null) {
							listener.onUpdated(DocumentCommentCount.this,
									error == null, error);
						}
					}
				}
			}
		});
	}

	public Document getDocument() {
		return document;
	}

	public int getCommentsCount() {
		return commentsCount;
	}

}
