/*
 * Shows the comment being replied to and sends the reply the user types. newInstance stores the
 * parent comment and its list element as serializable arguments. onCreate injects and attaches the
 * presenter, and onViewCreated reads both arguments back and hands them to it. The presenter later
 * calls showParentComment to draw the parent in the layout's comment cell. The send button passes
 * the edit text's contents to the presenter.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.comments.replyComment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageButton
import com.zenberel.vedomosti.R
import com.zenberel.vedomosti.model.cache.document.Comment
import com.zenberel.vedomosti.model.cache.document.ListElement
import com.zenberel.vedomosti.presentation.ui.base.BaseFragment
import com.zenberel.vedomosti.presentation.ui.fragments.comments.assets.CommentItem
import com.zenberel.vedomosti.presentation.ui.fragments.comments.recycler.adapter.CommentsRecyclerAdapter
import com.zenberel.vedomosti.presentation.ui.fragments.comments.recycler.viewHolders.CommentViewHolder
import javax.inject.Inject

class ReplyCommentFragment : BaseFragment(), ReplyCommentInterface.ReplyCommentView {

    @Inject
    lateinit var presenter: ReplyCommentPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come before attachView, because presenter is a lateinit property that the
        // component sets; calling attachView first would throw
        // UninitializedPropertyAccessException.
        fragmentComponent.injectReplyCommentFragment(this)
        presenter.attachView(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(ru.vedomosti.android.R.layout.reply_comment_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both casts assume the fragment came from newInstance. Missing arguments make
        // requireArguments throw, and a missing key makes the cast of null fail.
        val parentComment = requireArguments().getSerializable(ARG_PARENT_COMMENT) as Comment
        val listElement = requireArguments().getSerializable(ARG_LIST_ELEMENT) as ListElement
        presenter.onFragmentCreated(parentComment, listElement)
        requireView().findViewById<ImageButton>(R.id.sendButton).setOnClickListener(this::onSendClicked)
    }

    private fun onSendClicked(view: View) {
        val text = requireView().findViewById<EditText>(R.id.commentEditText).text.toString()
        presenter.onCreateCommentClicked(text)
    }

    override fun showParentComment(comment: Comment, commentEvents: CommentsRecyclerAdapter.CommentsEvents) {
        val root = requireView().findViewById<View>(R.id.commentCell)
        // The comment cell is part of this fragment's own layout, so a view holder is wrapped
        // around it directly instead of being created by an adapter.
        val viewHolder = CommentViewHolder(root)
        viewHolder.setData(CommentItem(comment, 0, commentEvents))
        viewHolder.hideVoteButton()
    }

    companion object {
        private const val ARG_PARENT_COMMENT = "parent_comment"
        private const val ARG_LIST_ELEMENT = "list_element"

        fun newInstance(comment: Comment, listElement: ListElement): ReplyCommentFragment {
            val result = ReplyCommentFragment()
            val args = Bundle()
            args.putSerializable(ARG_PARENT_COMMENT, comment)
            args.putSerializable(ARG_LIST_ELEMENT, listElement)
            result.arguments = args
            return result
        }
    }
}
