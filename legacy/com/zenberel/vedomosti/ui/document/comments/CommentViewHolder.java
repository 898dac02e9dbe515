/*
 * Renders one comment row. Bind takes a CommentItem, which holds a comment and its nesting depth,
 * and fills the name, avatar, linkified body, relative date and coloured rating. For replies it
 * draws an indented divider. Tapping the menu button passes the button's on-screen top and the
 * last bound comment to the listener set through setPopupListener.
 */
package com.zenberel.vedomosti.ui.document.comments;

import android.graphics.Rect;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.daimajia.swipe.SwipeLayout;
import com.zenberel.utils.DIP;
import com.zenberel.vedomosti.model.Comment;
import com.zenberel.vedomosti.ui.PlaceholderImageView;
import com.zenberel.vedomosti.utils.Utils;

import java.util.Locale;

import org.ocpsoft.prettytime.PrettyTime;

import ru.vedomosti.android.R;

public class CommentViewHolder extends CommentsRecyclerAdapter.AbsCommentsViewHolder {

	/**
	 * Reply indentation sizes in pixels. Each deeper level adds a step that shrinks by
	 * indentDecrementPx, but never below that value.
	 */
	private static final int indentStepPx = DIP.toPx(10);
	private static final int indentDecrementPx = DIP.toPx(1);

	View commentDivider;
	PlaceholderImageView avatarImageView;
	TextView nameTextView;
	TextView bodyTextView;
	TextView dateTextView;
	TextView ratingTextView;
	View menuButton;

	SwipeLayout swipeLayout;
	View rightBottomView;

	private CommentPopupViewListener popupListener;
	private Comment comment;

	public CommentViewHolder(View itemView) {
		super(itemView);
		ImageButton menuButton = (ImageButton) ButterKnife.findById(itemView, R.id.menuButton);
		// The overflow icon is tinted once, when the holder is created, not on each bind.
		menuButton.setImageDrawable(Utils.getTintedDrawable(R.drawable.abc_ic_menu_moreoverflow_mtrl_alpha, R.color.del_rio));

		// Swipe setup is skipped when swipeLayout is still unset at this point.
		if (this.swipeLayout != null) {
			swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
			swipeLayout.a(SwipeLayout.DragEdge.Right, rightBottomView);
		}
	}

	public void setPopupListener(CommentPopupViewListener popupListener) {
		this.popupListener = popupListener;
	}

	@Override
	public void bind(Object fragmentItem) {
		CommentViewHolder.CommentItem commentItem = (CommentViewHolder.CommentItem) fragmentItem;
		comment = commentItem.comment;
		nameTextView.setText(comment.getNick());
		avatarImageView.refreshPlaceholder();
		// Runs after the placeholder refresh on every bind. TextUtils.isEmpty covers both null and
		// empty URLs, so those rows get no load.
		if (!TextUtils.isEmpty(comment.getAvatar())) {
			avatarImageView.loadUrl(comment.getAvatar());
		}
		bodyTextView.setText(comment.getText());
		// Linkify scans the text that is already set and turns web URLs into clickable spans, so
		// it must run after setText.
		Linkify.addLinks(bodyTextView, Linkify.WEB_URLS);
		dateTextView.setText(new PrettyTime().setLocale(Locale.getDefault()).b(comment.getDate()));

		// A rating of zero hides the view. A positive rating is coloured casal and a negative one
		// elSalva; for example, -3 is shown as "-3" in elSalva.
		if (comment.getRating() != 0) {
			ratingTextView.setVisibility(View.VISIBLE);
			ratingTextView.setText(Integer.toString(comment.getRating()));
			int colorId = comment.getRating() > 0 ? R.color.casal : R.color.elSalva;
			ratingTextView.setTextColor(itemView.getResources().getColor(colorId));
		} else {
			ratingTextView.setVisibility(View.GONE);
		}

		// Top-level comments (depth 0) keep the divider hidden and get no indent. Replies show it
		// with an indent computed from their depth.
		commentDivider.setVisibility(View.GONE);
		if (commentItem.depth != 0) {
			commentDivider.setVisibility(View.VISIBLE);
			applyIndent(commentItem.depth);
		}
	}

	/**
	 * Adds one shrinking step for each level beyond the first, and the next step becomes the
	 * divider width. Taking the step as 10 and the decrement as 1: for depth 3, i=1 gives indent
	 * 10 and width 9, and i=2 gives indent 19 and width 8. Depth 1 gives indent 0 and width 10.
	 */
	private void applyIndent(int depth) {
		int indent = 0;
		int width = indentStepPx;
		for (int i = 1; i < depth; i++) {
			indent += width;
			width = Math.max(width - indentDecrementPx, indentDecrementPx);
		}
		// The divider's parent must use LinearLayout params, or this cast throws.
		LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) commentDivider.getLayoutParams();
		ll.leftMargin = indent;
		ll.width = width;
		commentDivider.requestLayout();
	}

	void onMenuClicked() {
		Rect rect = new Rect();
		menuButton.getGlobalVisibleRect(rect);
		// A tap before setPopupListener is called is ignored.
		if (popupListener != null) {
			popupListener.showPopup(rect.top, comment);
		}
	}

	/**
	 * Only depth is read in this class. Position is carried along for other users.
	 */
	public static class CommentItem {
		public final Comment comment;
		public final int depth;
		public final int position;

		public CommentItem(Comment comment, int depth, int position) {
			this.comment = comment;
			this.depth = depth;
			this.position = position;
		}
	}

	public interface CommentPopupViewListener {
		void showPopup(int top, Comment comment);
	}
}
