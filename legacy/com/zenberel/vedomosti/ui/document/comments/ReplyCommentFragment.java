/*
 * A screen where the user writes a reply to one comment of a document. newInstance packs the
 * replied comment, the sort ordinal and the document into the arguments, and onCreate unpacks them
 * and gets the CommentsList for that document and sort. onCreateView injects the views and shows
 * the replied comment at the top. submitComment sends the text through Hypercomments.createComment
 * with replyTo as the parent. On success it refreshes the comment list and shows a toast; on
 * failure it shows an alert.
 */
package com.zenberel.vedomosti.ui.document.comments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.zenberel.vedomosti.api.Hypercomments;
import com.zenberel.vedomosti.model.Comment;
import com.zenberel.vedomosti.model.CommentsList;
import com.zenberel.vedomosti.model.documents.Document;
import com.zenberel.vedomosti.ui.BaseFragment;
import com.zenberel.vedomosti.ui.alerts.CustomProgressDialog;
import com.zenberel.vedomosti.ui.alerts.CustomToast;
import com.zenberel.vedomosti.ui.alerts.MessageType;
import com.zenberel.vedomosti.ui.document.DocumentBundleConverter;

import needle.Needle;
import needle.UiRelatedTask;

import ru.vedomosti.android.R;

public class ReplyCommentFragment extends BaseFragment {
    /**
     * Argument keys shared by newInstance and onCreate.
     */
    private static final String FRAGMENT_ARGUMENT_COMMENT = "FRAGMENT_ARGUMENT_COMMENT";
    private static final String FRAGMENT_ARGUMENT_SORT = "FRAGMENT_ARGUMENT_SORT";

    private Document document;
    private Comment replyTo;
    EditText commentEditText;
    View addCommentButton;

    private CommentsList commentsList;


    public static ReplyCommentFragment newInstance(Document document, Comment replyTo, Hypercomments.Sort sort) {
        Bundle args = new Bundle();
        args.putSerializable(FRAGMENT_ARGUMENT_COMMENT, replyTo);
        // The sort is stored as its ordinal and restored through values() in onCreate, so the
        // order of Hypercomments.Sort constants must match between the two calls.
        args.putInt(FRAGMENT_ARGUMENT_SORT, sort.ordinal());
        DocumentBundleConverter.a(args, document);
        ReplyCommentFragment fragment = new ReplyCommentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The comment key marks that newInstance built the arguments; without it the fragment
        // fails early instead of running with missing state.
        if (getArguments() == null || !getArguments().containsKey(FRAGMENT_ARGUMENT_COMMENT)) {
            throw new RuntimeException(getClass().getSimpleName() + " was not created using getInstance()");
        }
        document = DocumentBundleConverter.a(getArguments());
        replyTo = (Comment) getArguments().getSerializable(FRAGMENT_ARGUMENT_COMMENT);
        Hypercomments.Sort sort = Hypercomments.Sort.values()[getArguments().getInt(FRAGMENT_ARGUMENT_SORT)];
        // This is the list that gets update(true) after a successful post.
        commentsList = CommentsList.getInstance(document, sort);
    }

    @Override
    protected boolean isActionBarVisible() {
        return false;
    }

    @Override
    protected String getTitle() {
        return getString(R.string.comments);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.reply_comment_fragment, container, false);
        ButterKnife.inject(this, view);

        bindCommentCell(view);

        return view;
    }

    void submitComment() {
        // Empty text gets an alert toast, and nothing is sent.
        if (TextUtils.isEmpty(commentEditText.getText())) {
            CustomToast.create(getActivity(), R.string.comment_is_empty, MessageType.ALERT).show();
        } else {
            // The dialog stays up until onCommentPosted dismisses it, whatever the outcome.
            final CustomProgressDialog progressDialog = CustomProgressDialog.showProgress(getActivity());
            Needle.a().execute(new UiRelatedTask<Comment>() {
                @Override
                protected Comment b() {
                    return postComment();
                }

                // Sends the field's current text along with the document's URL, id and title;
                // replyTo is the comment answered.
                protected Comment postComment() {
                    return Hypercomments.createComment(document.getUrl(), document.getDocumentId(),
                            commentEditText.getText().toString(), document.getTitle(), replyTo);
                }

                @Override
                protected void a(Comment comment) {
                    onCommentPosted(comment);
                }

                protected void onCommentPosted(Comment comment) {
                    // Dismissal comes before the screen check, so the dialog is closed even if the
                    // user has left.
                    progressDialog.dismiss();
                    // The user may have left the screen while the reply was posted.
                    if ((getActivity() == null) || (isRemoving()))
                        return;
                    // A null result from createComment counts as a failed post.
                    if (comment != null) {
                        if (commentsList != null) {
                            commentsList.update(true);
                        }
                        CustomToast.create(getActivity(),
                                R.string.comment_was_posted, MessageType.INFO).show();
                        getFragmentManager().c();
                    } else {
                        CustomToast.create(getActivity(), R.string.failed_to_post_comment, MessageType.ALERT)
                                .show();
                    }
                }
            });
        }
    }

    private void bindCommentCell(View view) {
        View commentCell = view.findViewById(R.id.commentCell);
        CommentViewHolder commentViewHolder = new CommentViewHolder(commentCell);
        // The replied comment is shown unindented, at depth 0 and maximum depth 0. Its menu button
        // is hidden and no popup listener is set, so it offers no actions here.
        commentViewHolder.bind(new CommentViewHolder.CommentItem(replyTo, 0, 0));
        commentViewHolder.menuButton.setVisibility(View.GONE);
    }

}
