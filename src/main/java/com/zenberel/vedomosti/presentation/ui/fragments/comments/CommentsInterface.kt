/*
 * Defines the contract the comments presenter uses to drive the fragment, extending the updatable
 * recycler view contract. showComments creates or updates the adapter with header data and the
 * sort, setCommentsList replaces the shown comments, and the setters mirror the current sort and
 * refresh availability in the menu.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.comments

import com.zenberel.vedomosti.domain.CommentsUseCase
import com.zenberel.vedomosti.model.cache.document.Comment
import com.zenberel.vedomosti.model.cache.document.ListElement
import com.zenberel.vedomosti.presentation.ui.base.updatableRecycler.UpdatableRecyclerInterface
import com.zenberel.vedomosti.presentation.ui.fragments.comments.recycler.adapter.CommentsRecyclerAdapter

interface CommentsInterface {

    interface CommentsView : UpdatableRecyclerInterface.UpdatableRecyclerView {

        fun showLoadError()

        fun showComments(listElement: ListElement, commentsCount: Int, commentsEvents: CommentsRecyclerAdapter.CommentsEvents, sort: CommentsUseCase.Sort)

        fun setCommentsList(commentsList: List<Comment>)

        fun setPopularSortChecked(isCheked: Boolean)
        fun setNewSortChecked(isCheked: Boolean)
        fun setAllSortChecked(isCheked: Boolean)
        fun setRefreshEnabled(isEnabled: Boolean)


    }
}
