/*
 * Defines what the reply presenter can ask of its view: besides ViewContract, only drawing the
 * parent comment with the callbacks its cell should use.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.comments.replyComment

import com.zenberel.vedomosti.model.cache.document.Comment
import com.zenberel.vedomosti.presentation.ui.base.ViewContract
import com.zenberel.vedomosti.presentation.ui.fragments.comments.recycler.adapter.CommentsRecyclerAdapter

interface ReplyCommentInterface {

    interface ReplyCommentView : ViewContract {

        fun showParentComment(comment: Comment, commentEvents: CommentsRecyclerAdapter.CommentsEvents)

    }
}
