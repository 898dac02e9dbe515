/*
 * Header row for the comments list that reuses the article header layout in a trimmed form.
 * Binding shows only the lead image, and only when it has at least one variant. It hides the
 * author, date, source, subrubric and comment-icon views. The comment count and the sort label are
 * filled by separate calls, not by bind.
 */
package com.zenberel.vedomosti.ui.document.comments;

import android.view.View;
import android.widget.TextView;

import com.zenberel.vedomosti.model.CommentsList;
import com.zenberel.vedomosti.model.Image;
import com.zenberel.vedomosti.model.documents.Document;
import com.zenberel.vedomosti.model.documents.DocumentCommentCount;
import com.zenberel.vedomosti.model.documents.DocumentWithImage;
import com.zenberel.vedomosti.ui.PlaceholderImageView;
import com.zenberel.vedomosti.ui.document.viewholders.ArticleHeaderViewHolder;

import ru.vedomosti.android.R;

public class CommentArticleHeaderViewHolder extends ArticleHeaderViewHolder {

	TextView commentsCountTextView;
	PlaceholderImageView placeholderImageView;
	TextView commentsCountLabelTextView;


	public CommentArticleHeaderViewHolder(View itemView) {
		super(itemView);
	}

	/**
	 * Shows the count as a plain decimal string, with no plural form. The count must not be null.
	 */
	public void setCommentsCount(DocumentCommentCount count) {
		commentsCountTextView.setText(Integer.toString(count.getCommentsCount()));
	}

	/**
	 * Maps each of the three sort values to its label string. Any other value leaves the label
	 * text unchanged.
	 */
	public void updateSortLabel(CommentsList commentsList) {
		switch (commentsList.getSort()) {
			case ALL:
				commentsCountLabelTextView.setText(R.string.all_comments);
				break;
			case NEW:
				commentsCountLabelTextView.setText(R.string.new_comments);
				break;
			case POPULAR:
				commentsCountLabelTextView.setText(R.string.popular_comments);
				break;
		}
	}

	@Override
	public void bind(Document newDocument) {
		super.bind(newDocument);

		// Hidden first so a recycled header does not keep an earlier document's image. It is shown
		// again only when an image with variants is found.
		placeholderImageView.setVisibility(View.GONE);
		if (newDocument instanceof DocumentWithImage) {
			Image image = ((DocumentWithImage) newDocument).getImage();
			if (image != null && image.getVariants().size() > 0) {
				placeholderImageView.loadImage(image.getClosestToScreenWidth());
				placeholderImageView.setVisibility(View.VISIBLE);
			}
		}

		authorView.setVisibility(View.GONE);
		dateView.setVisibility(View.GONE);
		sourceView.setVisibility(View.GONE);
		subrubricTitleTextView.setVisibility(View.GONE);
		// Only this container is null-checked. The four views above are hidden without a check.
		if (commentIconContainer != null) {
			commentIconContainer.setVisibility(View.GONE);
		}
	}
}
