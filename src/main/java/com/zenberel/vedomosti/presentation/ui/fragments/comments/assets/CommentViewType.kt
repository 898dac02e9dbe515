/*
 * Maps each row kind to the view holder class and layout the comments adapter inflates, and each
 * constant's ordinal is used as the RecyclerView view type.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.comments.assets

import androidx.annotation.LayoutRes
import com.zenberel.vedomosti.presentation.ui.base.recycler.viewHolder.BaseViewHolder
import com.zenberel.vedomosti.presentation.ui.fragments.comments.recycler.viewHolders.CommentArticleHeaderViewHolder
import com.zenberel.vedomosti.presentation.ui.fragments.comments.recycler.viewHolders.CommentViewHolder
import com.zenberel.vedomosti.presentation.ui.fragments.comments.recycler.viewHolders.LoadMoreViewHolder
import ru.vedomosti.android.R

enum class CommentViewType
(
        val viewHolderClass: Class<out BaseViewHolder>,
        @param:LayoutRes @field:LayoutRes val layoutRes: Int
) {
    // Each holder class needs a public constructor that takes a single View because the adapter
    // builds holders by reflection, and reordering the constants changes their view-type numbers.
    HEADER(CommentArticleHeaderViewHolder::class.java, R.layout.element_comments_article_header),
    COMMENT(CommentViewHolder::class.java, R.layout.element_comment_cell),
    LOAD_MORE_CELL(LoadMoreViewHolder::class.java, R.layout.list_load_more_cell)

}
