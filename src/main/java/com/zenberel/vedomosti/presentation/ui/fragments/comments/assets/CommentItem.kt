/*
 * Pairs a comment with its nesting depth, 0 for top level, and the callbacks its row uses.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.comments.assets

import com.zenberel.vedomosti.model.cache.document.Comment
import com.zenberel.vedomosti.presentation.ui.fragments.comments.recycler.adapter.CommentsRecyclerAdapter

class CommentItem
(
        val comment: Comment,
        val level: Int,
        val events: CommentsRecyclerAdapter.CommentsEvents
)
