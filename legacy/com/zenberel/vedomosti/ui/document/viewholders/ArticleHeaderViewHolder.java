/*
 * Fills an article header from a Document: an editors mark or a rubric title, the date, the
 * subtitle and a comment count. The count comes from a DocumentCommentCount for the document. If
 * it needs refreshing, the holder shows a blank count, subscribes as a weak listener and starts an
 * update. onUpdated later writes the result only if it still belongs to the document bound last.
 */
package com.zenberel.vedomosti.ui.document.viewholders;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zenberel.vedomosti.api.API;
import com.zenberel.vedomosti.model.Categories;
import com.zenberel.vedomosti.model.UpdatableModel;
import com.zenberel.vedomosti.model.documents.Document;
import com.zenberel.vedomosti.model.documents.DocumentCommentCount;
import com.zenberel.vedomosti.ui.news.NewsHeaderViewHolder;

import java.lang.ref.WeakReference;

public class ArticleHeaderViewHolder extends NewsHeaderViewHolder implements UpdatableModel.UpdateListener {
	/**
	 * The cast assumes the source is a DocumentCommentCount, since bindCommentCount subscribes
	 * this holder only to such an object.
	 */
	@Override public void onUpdated(UpdatableModel source, boolean status, API.Error e) {
		onCommentCountUpdated((DocumentCommentCount)source, status, e);
	}

	@Override public void updateStarted(UpdatableModel source) {
		onCommentCountUpdateStarted((DocumentCommentCount)source);
	}

	protected TextView subtitleTextView;
	protected TextView subrubricTitleTextView;
	protected View fromEditorsIcon;
	protected View commentIconContainer;
	protected TextView commentCountTextView;

	public ArticleHeaderViewHolder(View view) {
		super(view);
	}

	@Override
	public void bind(Document data) {
		super.bind(data);

		// Optional views are hidden first because a reused holder may still show them from a
		// previous document.
		if (fromEditorsIcon != null) {
			fromEditorsIcon.setVisibility(View.GONE);
		}

		if (subrubricTitleTextView != null) {
			subrubricTitleTextView.setVisibility(View.GONE);
		}

		if (data.isFromEditors()) {
			if (fromEditorsIcon != null) {
				fromEditorsIcon.setVisibility(View.VISIBLE);
			}
		} else {
			// Uses the first rubric's subrubric title if there is one, falls back to the rubric
			// title, and stays hidden when there is no rubric.
			if (subrubricTitleTextView != null && data.getCategories() != null) {
				Categories.RubricCategory rubric = data.getCategories().getFirstRubric();

				if (rubric != null && rubric.getSubrubrics() != null) {
					subrubricTitleTextView.setText(rubric.getSubrubrics().getTitle());
					subrubricTitleTextView.setVisibility(View.VISIBLE);
				} else if (rubric != null) {
					subrubricTitleTextView.setText(rubric.getTitle());
					subrubricTitleTextView.setVisibility(View.VISIBLE);
				}
			}
		}

		if (data.getDateTime() != null) {
			// The date appears as a two-digit day and month and a four-digit year, separated by
			// dots.
			dateView.setText(data.getDateTime().format("dd.MM.yyyy"));
			dateView.setVisibility(View.VISIBLE);
		} else {
			dateView.setVisibility(View.GONE);
		}

		if(!TextUtils.isEmpty(data.getSubtitle())) {
			subtitleTextView.setVisibility(View.VISIBLE);
			subtitleTextView.setText(Html.fromHtml(data.getSubtitle()));
		} else {
			subtitleTextView.setVisibility(View.GONE);
		}

		bindCommentCount(data);
	}

	// Comments count
	private DocumentCommentCount commentCount;

	/**
	 * Stores the document's count object in commentCount, which onCommentCountUpdated compares
	 * against to drop results from earlier bindings. A count that needs updating shows blank until
	 * its result arrives.
	 */
	private void bindCommentCount(Document document) {
		commentCount = DocumentCommentCount.getInstance(document);

		if (commentCount.needsUpdate()) {
			setCommentCount(-1);

			// A weak reference means the subscription does not keep this holder alive.
			commentCount.addWeakListener(new WeakReference<UpdatableModel.UpdateListener>(this));
			commentCount.update(true);
		} else {
			setCommentCount(commentCount.getCommentsCount());
		}
	}

	/**
	 * -1 means unknown and shows empty text; any other value is shown as digits, so 7 shows "7".
	 */
	private void setCommentCount(int count) {
		if (commentCountTextView != null) {
			commentCountTextView.setText(count != -1 ? String.valueOf(count) : "");
		}
	}

	public void onCommentCountUpdateStarted(DocumentCommentCount source) {

	}

	public void onCommentCountUpdated(DocumentCommentCount source, boolean status, API.Error e) {
		// A recycled holder may be rebound to another document before an older update finishes, so
		// results for any other count object are ignored.
		if (source != commentCount) {
			return;
		}
		// A failed update blanks the count instead of showing a stale value.
		setCommentCount(status ? source.getCommentsCount() : -1);
	}
}
