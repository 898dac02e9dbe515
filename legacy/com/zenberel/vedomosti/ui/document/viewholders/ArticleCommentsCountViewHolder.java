/*
 * Shows a document's comment count as a number and opens the comments screen for that document
 * when the button is tapped. bind stores the count object, and the click handler reads its
 * document.
 */
package com.zenberel.vedomosti.ui.document.viewholders;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenberel.vedomosti.model.documents.DocumentCommentCount;
import com.zenberel.vedomosti.ui.BaseActivity;
import com.zenberel.vedomosti.ui.MainActivity;
import com.zenberel.vedomosti.ui.document.comments.CommentsFragment;

public class ArticleCommentsCountViewHolder extends ArticleItemViewHolder {

	View commentsButton;
	TextView commentsCountTextView;

	private DocumentCommentCount commentCount;

	public ArticleCommentsCountViewHolder(View itemView) {
		super(itemView);
		ButterKnife.inject(this, itemView);
	}

	@Override
	public void bind(Object obj) {
		commentCount = (DocumentCommentCount) obj;
		// The count is shown as a plain integer, so 12 becomes "12".
		commentsCountTextView.setText(Integer.toString(commentCount.getCommentsCount()));
	}

	/**
	 * Called from the injected click listener. It acts only when the current activity is a
	 * MainActivity, and then replaces the shown fragment with comments for the bound document.
	 */
	void onCommentsClicked() {
		if (BaseActivity.getCurrentActivity() != null && BaseActivity.getCurrentActivity() instanceof MainActivity) {
			((MainActivity)BaseActivity.getCurrentActivity()).replaceFragment(CommentsFragment.newInstance(commentCount.getDocument()), true);
		}
	}
}
