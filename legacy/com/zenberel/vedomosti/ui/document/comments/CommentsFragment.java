/*
 * Shows one document's comment thread. The fragment reads the document from its arguments and gets
 * a CommentsList and a DocumentCommentCount for it and the chosen sort. It hands both to a
 * CommentsRecyclerAdapter. Model listeners are bound in onResume and unbound in onPause, so
 * updates reach the adapter and the fragment only while the fragment is resumed. Posting and
 * voting call Hypercomments on a background task and handle the result on the UI thread; a success
 * forces a reload of the list. A per-comment popup offers voting and reply, each gated by
 * checkAccess.
 */
package com.zenberel.vedomosti.ui.document.comments;

import android.app.ProgressDialog;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenberel.utils.DIP;
import com.zenberel.vedomosti.VDApplication;
import com.zenberel.vedomosti.analytics.Analytics;
import com.zenberel.vedomosti.api.API;
import com.zenberel.vedomosti.api.Hypercomments;
import com.zenberel.vedomosti.model.AuthorizationManager;
import com.zenberel.vedomosti.model.Comment;
import com.zenberel.vedomosti.model.CommentsList;
import com.zenberel.vedomosti.model.UpdatableModel;
import com.zenberel.vedomosti.model.documents.Document;
import com.zenberel.vedomosti.model.documents.DocumentCommentCount;
import com.zenberel.vedomosti.model.subscriptions.AccessRightsList;
import com.zenberel.vedomosti.ui.BaseFragment;
import com.zenberel.vedomosti.ui.alerts.CustomProgressDialog;
import com.zenberel.vedomosti.ui.alerts.CustomToast;
import com.zenberel.vedomosti.ui.alerts.MessageType;
import com.zenberel.vedomosti.ui.document.DocumentBundleConverter;
import com.zenberel.vedomosti.ui.subscription.SubscriptionCommentFragment;
import com.zenberel.vedomosti.utils.Utils;

import needle.Needle;
import needle.UiRelatedTask;

import ru.vedomosti.android.R;

public class CommentsFragment extends BaseFragment implements FragmentManager.OnBackStackChangedListener, SwipeRefreshLayout.OnRefreshListener,
		  UpdatableModel.UpdateListener<CommentsList>, CommentViewHolder.CommentPopupViewListener {

	/**
	 * Minimum gap kept between the popup's top and the input container's top.
	 */
	private static final int popupOffsetPx = DIP.toPx(98);

	RecyclerView recyclerView;
	EditText commentEditText;
	View addCommentButton;
	View editTextContainer;
	View commentLockedContainer;
	SwipeRefreshLayout swipeRefreshLayout;

	private Document document;
	private CommentsList commentsList;
	private CommentsRecyclerAdapter adapter;
	private PopupWindow popupWindow;
	private ProgressDialog progressDialog;
	private DocumentCommentCount commentCount;
	/**
	 * The sort lives only in this field, not in the arguments. A recreated fragment therefore
	 * starts again with ALL.
	 */
	private Hypercomments.Sort sort = Hypercomments.Sort.ALL;

	/**
	 * Use this factory to create the fragment: onCreate throws when arguments are missing.
	 */
	public static CommentsFragment newInstance(Document document) {
		Bundle bundle = new Bundle();
		DocumentBundleConverter.putDocument(bundle, document);
		CommentsFragment commentsFragment = new CommentsFragment();
		commentsFragment.setArguments(bundle);
		return commentsFragment;
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		if (getArguments() == null) {
			throw new RuntimeException(getClass().getSimpleName() + " was not created using getInstance()");
		}
		document = DocumentBundleConverter.getDocument(getArguments());

		commentCount = DocumentCommentCount.getInstance(document);
		// The count is only updated here when it reports that it needs one. User actions later
		// call update(true).
		if (commentCount.needsUpdate()) {
			commentCount.update(false);
		}

		// The list is looked up by document and sort. onResume repeats the lookup.
		commentsList = CommentsList.getInstance(document, sort);
		setHasOptionsMenu(true);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (getFragmentContainer() != null) {
			getFragmentContainer().resetAppearance();
			getFragmentContainer().setAppearance(VDApplication.getDefaultAppearance());
		}
		// Paired with removeListener in onPause, so count updates redraw the list only while the
		// fragment is resumed.
		commentCount.addListener(commentCountListener);

		getFragmentManager().a(this);

		// Fetched again before binding so the listeners attach to the instance for the current
		// sort. onPause unbinds from this same field.
		commentsList = CommentsList.getInstance(document, sort);
		bindListeners();

		// Starts a load only when one is due and neither paging nor an update is already running,
		// so requests are not duplicated.
		if (commentsList.needsUpdate() && !(commentsList.isPagingInProgress() || commentsList.isUpdateInProgress())) {
			commentsList.update(false);
		}
		// The locked overlay is hidden only when a current user exists and an active access right
		// exists. If either is missing, the overlay is shown.
		if (AuthorizationManager.getCurrentUser() != null && AccessRightsList.getInstance().getActiveAccessRight() != null) {
			commentLockedContainer.setVisibility(View.GONE);
		} else {
			commentLockedContainer.setVisibility(View.VISIBLE);
		}
		Analytics.trackFbEvent(Analytics.FbEvent.COMMENTS_SHOW, Analytics.FbEventParam.MATERIAL, document.getDocumentId());

	}

	@Override public void onPause() {
		super.onPause();
		// Undoes onResume's registrations. The popup is dismissed so it does not outlive the
		// paused screen.
		commentCount.removeListener(commentCountListener);
		unbindListeners();
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
		getFragmentManager().b(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.comments_fragment, container, false);
		ButterKnife.inject(this, view);
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
		// The adapter is kept in a field, so a recreated view reuses it with its current list and
		// count.
		if (adapter == null) {
			adapter = new CommentsRecyclerAdapter(getActivity(), this, document, commentsList, commentCount);
		}

		if (recyclerView.getAdapter() == null) {
			recyclerView.setAdapter(adapter);
		}
		commentEditText.setBackgroundDrawable(Utils.getTintedDrawable(R.drawable.abc_edit_text_material, R.color.casal));

		swipeRefreshLayout.setOnRefreshListener(this);
		return view;
	}

	@Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.comments, menu);
		// Checks the menu item for the current sort, so the menu matches the selection whenever it
		// is rebuilt.
		if (sort != null) {
			switch (sort) {
				case ALL:
					menu.findItem(R.id.allSort).setChecked(true);
					break;
				case NEW:
					menu.findItem(R.id.newSort).setChecked(true);
					break;
				case POPULAR:
					menu.findItem(R.id.popularSort).setChecked(true);
					break;
			}
		}
	}

	/**
	 * Refresh cancels any running work and forces an update. A sort item is checked, and
	 * changeSort runs only when the chosen sort differs from the current one. For example, picking
	 * NEW while on ALL switches the sort, while picking ALL again only re-checks the item.
	 */
	@Override public boolean onOptionsItemSelected(MenuItem item) {
		Hypercomments.Sort sortSelected = null;
		switch (item.getItemId()) {
			case R.id.refreshButton:
				if (commentsList.isUpdateInProgress()) commentsList.cancelUpdate();
				if (commentsList.isPagingInProgress()) commentsList.cancelPaging();
				commentsList.update(true);
				break;
			case R.id.allSort:
				item.setChecked(true);
				sortSelected = Hypercomments.Sort.ALL;
				break;
			case R.id.newSort:
				item.setChecked(true);
				sortSelected = Hypercomments.Sort.NEW;
				break;
			case R.id.popularSort:
				item.setChecked(true);
				sortSelected = Hypercomments.Sort.POPULAR;
				break;
		}
		if (sortSelected != null && sortSelected != sort) {
			changeSort(sortSelected);
		}
		return super.onOptionsItemSelected(item);
	}

	void postComment() {
		// Only a zero-length text is rejected. Whitespace-only input is posted.
		if (TextUtils.isEmpty(commentEditText.getText())) {
			CustomToast.create(getActivity(), R.string.comment_is_empty, MessageType.ALERT).show();
		} else {
			Utils.hideKeyboard(getView());

			// This local dialog is separate from the progressDialog field used by list updates.
			final CustomProgressDialog progressDialog = CustomProgressDialog.showProgress(getActivity());

			Needle.a().execute(new UiRelatedTask<Comment>() {
				@Override
				protected Comment doWork() {
					// The last argument is passed as null. A null result counts as a failed post
					// below.
					return Hypercomments.createComment(document.getUrl(), document.getDocumentId(), commentEditText.getText().toString(), document.getTitle(),
							null);
				}

				@Override
				protected void thenDoUiRelatedWork(Comment comment) {
					// The dialog is dismissed even when the fragment has detached. The rest is
					// skipped in that case.
					progressDialog.dismiss();
					if (getActivity() != null) {
						if (comment != null) {
							Analytics.trackFbEvent(Analytics.FbEvent.COMMENT_POST, Analytics.FbEventParam.MATERIAL, document.getDocumentId());

							commentEditText.getText().clear();
							CustomToast.create(getActivity(), R.string.comment_was_posted, MessageType.INFO).show();
							// A forced reload makes the new comment appear. The reload in turn
							// triggers updateStarted, which refreshes the count.
							commentsList.update(true);
						} else {
							CustomToast.create(getActivity(), R.string.failed_to_post_comment, MessageType.ALERT).show();
						}
					}
				}
			});
		}
	}

    /**
     * Calls checkAccess only to show the subscription screen with the no-purchase message; the
     * returned flag is ignored.
     */
    void showLockedMessage(){
        int LockMessageId = R.string.comment_no_purchase;
        checkAccess(LockMessageId);
    }

	@Override
	protected boolean isHomeEnabled() {
		return false;
	}

	@Override
	protected String getSectionName() {
		return getString(R.string.comments);
	}

	// OnRefreshListener
	@Override
	public void onRefresh() {
		if (commentsList.isPagingInProgress()) commentsList.cancelPaging();
		if (commentsList.isUpdateInProgress()) commentsList.cancelUpdate();
		commentsList.update(true);
	}

	// UpdateListener<CommentsList>
	@Override
	public void updateStarted(CommentsList model) {
		// Every list update also forces a count refresh. A new dialog is shown only if none is
		// visible, so a dialog already opened by vote is reused.
		commentCount.update(true);
		if (progressDialog == null || !progressDialog.isShowing()) {
			progressDialog = CustomProgressDialog.showProgress(getActivity());
		}
	}

	@Override
	public void onUpdated(CommentsList model, boolean success, API.Error error) {
		// Runs whether or not the update succeeded. It stops the pull-to-refresh spinner and
		// closes whichever dialog the field holds, from updateStarted or from vote.
		swipeRefreshLayout.setRefreshing(false);
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		progressDialog = null;
	}

	/**
	 * Running work is cancelled first so late results for the old sort are dropped. Listeners are
	 * detached around setSort, which changes the same list instance. The adapter is then told
	 * about the list and a forced update loads the new order.
	 */
	private void changeSort(Hypercomments.Sort sort) {
		this.sort = sort;
		commentsList.cancelPaging();
		commentsList.cancelUpdate();
		unbindListeners();
		commentsList.setSort(sort);
		bindListeners();
		adapter.setCommentsList(commentsList);
		commentsList.update(true);
	}

	/**
	 * The adapter receives paging and update callbacks; the fragment receives only update
	 * callbacks. unbindListeners must remove exactly this set.
	 */
	private void bindListeners() {
		commentsList.addPageableListener(adapter);
		commentsList.addListener(adapter);
		commentsList.addListener(this);
	}

	private void unbindListeners() {
		commentsList.removePageableListener(adapter);
		commentsList.removeListener(adapter);
		commentsList.removeListener(this);
	}


	@Override
	public void showPopup(int commentTop, Comment comment) {
		// Inflated without a parent because the PopupWindow hosts it.
		View popup = LayoutInflater.from(getActivity()).inflate(R.layout.vote_layout, null);
		PopupClickHandler handler = new PopupClickHandler(comment);
		popup.findViewById(R.id.plusButton).setOnClickListener(handler);
		popup.findViewById(R.id.minusButton).setOnClickListener(handler);
		popup.findViewById(R.id.doReplyButton).setOnClickListener(handler);

		TextView ratingTextView = (TextView) ButterKnife.findById(popup, R.id.ratingTextView);
		ratingTextView.setText(Integer.toString(comment.getRating()));
		// A zero rating gets a neutral colour here, whereas the row hides a zero rating.
		if (comment.getRating() == 0) {
			ratingTextView.setTextColor(getResources().getColor(R.color.dune));
		} else {
			int colorId = comment.getRating() > 0 ? R.color.casal : R.color.elSalva;
			ratingTextView.setTextColor(getResources().getColor(colorId));
		}

		Rect rect = new Rect();
		editTextContainer.getGlobalVisibleRect(rect);
		// Uses the comment's top, capped so the popup stays at least popupOffsetPx above the input
		// container. For example, with comment top 1500, container top 1600 and offset 294, the
		// popup top is min(1500, 1306) = 1306.
		int top = Math.min(commentTop, rect.top - popupOffsetPx);

		popupWindow = new PopupWindow(popup, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setTouchable(true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		// A touch outside the content's visible rect closes the popup and is consumed. Other
		// touches return false, so the buttons still receive them.
		popupWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean dismiss = false;
				Rect rect = new Rect();
				popupWindow.getContentView().getGlobalVisibleRect(rect);
				if (!rect.contains((int) event.getX(), (int) event.getY())) {
					popupWindow.dismiss();
					dismiss = true;
				}
				return dismiss;
			}
		});
		// The popup is shown right-aligned at the computed top, and only while the fragment has a
		// view.
		if (getView() != null) {
			popupWindow.showAtLocation(getView(), Gravity.TOP | Gravity.RIGHT, 0, top);
		}
	}

	@Override
	public void onBackStackChanged() {
		// Closes the popup whenever the back stack changes, for example after the reply screen is
		// opened.
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
	}

	@Override
	protected String getTitle() {
		return "Отзывы";
	}

	private class PopupClickHandler implements View.OnClickListener {

		private Comment comment;

		private PopupClickHandler(Comment comment) {
			this.comment = comment;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.plusButton:
					// Voting and replying both need access. Without it, checkAccess opens the
					// subscription screen and the action is skipped. The popup closes after any of
					// these clicks.
					if (checkAccess(R.string.comment_vote_no_purchase)) {
						vote(comment, true);
					}
					break;
				case R.id.minusButton:
					if (checkAccess(R.string.comment_vote_no_purchase)) {
						vote(comment, false);
					}
					break;
				case R.id.doReplyButton:
					if (checkAccess(R.string.comment_reply_guest)) {
						getFragmentContainer().showFragment(ReplyCommentFragment.newInstance(document, comment, sort), true);
					}
					break;
			}
			if (popupWindow != null) {
				popupWindow.dismiss();
			}
		}
	}

	private void vote(final Comment comment, final boolean like) {
		// Stored in the shared field so onUpdated closes it after a successful vote triggers the
		// forced reload. The local copy lets the failure path close it even though no update runs.
		progressDialog = CustomProgressDialog.showProgress(getActivity());
		final ProgressDialog voteDialog = progressDialog;

		Needle.a().execute(new UiRelatedTask<Boolean>() {
			@Override
			protected Boolean doWork() {
				return Hypercomments.voteComment(document.getUrl(), document.getDocumentId(), comment, like);
			}

			@Override
			protected void thenDoUiRelatedWork(Boolean success) {
				if (getActivity() != null) {
					// On success the dialog stays open until onUpdated dismisses it.
					if (success) {
						commentsList.update(true);
					} else {
						voteDialog.dismiss();
						CustomToast.create(getActivity(), R.string.failed_to_vote, MessageType.ALERT).show();
					}
				}
			}
		});
	}

	/**
	 * Redraws the whole list after each count update, whether or not it succeeded. Scrolling is
	 * stopped first.
	 */
	UpdatableModel.UpdateListener<DocumentCommentCount> commentCountListener = new UpdatableModel.UpdateListener<DocumentCommentCount>() {

		@Override
		public void updateStarted(DocumentCommentCount model) {
		}

		@Override
		public void onUpdated(DocumentCommentCount model, boolean success, API.Error error) {
			recyclerView.stopScroll();
			recyclerView.getAdapter().notifyDataSetChanged();
		}
	};

    /**
     * Показывает сообщение о том, что коментировать нельзя
     * и перенаправляет в окно авторизации/покупки подписки
     */
    private boolean checkAccess(int LockMessageId) {
        // Access depends only on an active access right. The current-user lookup result is not
        // used.
        boolean grantAccess = true;
        AuthorizationManager.getCurrentUser();

        //если нет активной подписки - показать сообщение
        if (AccessRightsList.getInstance().getActiveAccessRight() == null) {
            // Opens the subscription screen with the given message id. The caller then skips its
            // action because false is returned.
            getFragmentContainer().showFragment(SubscriptionCommentFragment.newInstance(LockMessageId), true);
            grantAccess = false;
        }
        return grantAccess;
    }
}
