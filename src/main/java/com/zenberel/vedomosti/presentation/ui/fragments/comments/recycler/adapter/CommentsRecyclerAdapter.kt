/*
 * Flattens a tree of comments into RecyclerView rows: one header row, then every comment
 * depth-first with its nesting level, then a load-more row when fewer comments are listed than the
 * total count. setComments rebuilds the whole list, while updateSort refreshes only the header in
 * position 0. View holders are created reflectively from CommentViewType, whose ordinal doubles as
 * the view type. Row actions go out through the CommentsEvents callbacks supplied by the owner.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.comments.recycler.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zenberel.utils.Log
import com.zenberel.vedomosti.domain.CommentsUseCase
import com.zenberel.vedomosti.model.cache.document.Comment
import com.zenberel.vedomosti.model.cache.document.Image
import com.zenberel.vedomosti.model.cache.document.ListElement
import com.zenberel.vedomosti.presentation.ui.base.recycler.viewHolder.BaseViewHolder
import com.zenberel.vedomosti.presentation.ui.fragments.comments.assets.CommentItem
import com.zenberel.vedomosti.presentation.ui.fragments.comments.assets.CommentViewType
import com.zenberel.vedomosti.presentation.ui.fragments.comments.recycler.viewHolders.CommentArticleHeaderViewHolder
import com.zenberel.vedomosti.presentation.ui.fragments.comments.recycler.viewHolders.CommentViewHolder
import java.util.LinkedList

class CommentsRecyclerAdapter(context: Context,
                              private val listElement: ListElement,
                              private var commentsCount: Int,
                              private val events: CommentsEvents,
                              private var sort: CommentsUseCase.Sort) : RecyclerView.Adapter<BaseViewHolder>() {
    private val inflater: LayoutInflater
    private val items: MutableList<ListModel>

    init {
        inflater = LayoutInflater.from(context)
        items = LinkedList()
    }

    /**
     * Walks the tree in pre-order and appends into the given list, which is also returned. For
     * example, A with children B and C, where B has child D, yields A(0), B(1), D(2), C(1). A null
     * or empty child list ends that branch.
     */
    private fun collectItems(commentItems: MutableList<CommentItem>, commentsList: List<Comment>, level: Int): List<CommentItem> {
        for (comment in commentsList) {
            commentItems.add(CommentItem(comment, level, events))
            if ((comment.childCommentList != null) && !comment.childCommentList!!.isEmpty()) collectItems(commentItems, comment.childCommentList!!, level + 1)
        }
        return commentItems
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        return items[position].type.ordinal
    }

    override fun onBindViewHolder(holder: BaseViewHolder, i: Int) {
        val data = items[i].data
        // Because the view type is an enum ordinal, it is mapped back to its constant by indexing
        // values().
        val type = CommentViewType.values()[holder.itemViewType]
        when (type) {
            CommentViewType.COMMENT -> (holder as CommentViewHolder).setData(data)
            CommentViewType.HEADER -> (holder as CommentArticleHeaderViewHolder).setData(commentsCount, sort, listElement, events)
            // Showing the load-more cell requests the next portion of comments
            CommentViewType.LOAD_MORE_CELL -> events.onLoadMoreClick()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val type = CommentViewType.values()[viewType]
        try {
            val itemView = inflater.inflate(type.layoutRes, parent, false)
            // getConstructor finds only public constructors, so a holder without a public
            // View-only constructor ends in NoSuchMethodException.
            return type.viewHolderClass.getConstructor(View::class.java).newInstance(itemView) as BaseViewHolder
        } catch (e: NoSuchMethodException) {
            Log.logException(e)
            throw RuntimeException("Single argument constructor not found of " + type.ordinal, e)
        } catch (e: Exception) {
            Log.logException(e)
            throw RuntimeException("Failed to create CommentViewType of " + type.name, e)
        }

    }

    fun setComments(commentsList: List<Comment>) {
        items.clear()
        items.add(ListModel(CommentViewType.HEADER, listElement))
        val commentItems = collectItems(LinkedList<CommentItem>(), commentsList, 0)
        for (commentItem in commentItems) {
            items.add(ListModel(CommentViewType.COMMENT, commentItem))
        }
        // The count compares flattened rows, replies included, with the total. For example, 20
        // rows against a commentsCount of 50 adds the load-more row, while 50 rows against 50 adds
        // none.
        if (commentItems.size < commentsCount) items.add(ListModel(CommentViewType.LOAD_MORE_CELL, Any()))
        this.notifyDataSetChanged()
    }

    fun updateSort(commentsCount: Int, sort: CommentsUseCase.Sort) {
        this.commentsCount = commentsCount
        this.sort = sort
        // The header row is always at index 0 after setComments, so only that row is rebound.
        notifyItemChanged(0)
    }

    /**
     * The data is a CommentItem for comment rows, the ListElement for the header, and a plain
     * placeholder object for the load-more row.
     */
    private class ListModel(val type: CommentViewType, val data: Any)

    /**
     * Implemented by the adapter's owner and handed to the header holder and to every CommentItem,
     * so row clicks and image or avatar loading all go through one object.
     */
    interface CommentsEvents {
        fun onImageClick(image: Image, title: String, source: String)

        fun onHeaderClick(listElement: ListElement)


        suspend fun loadImageBytes(dultonId: String): ByteArray?

        fun onCommentLike(comment: Comment)

        fun onCommentReply(comment: Comment)

        fun onCommentDislike(comment: Comment)

        suspend fun loadImageVariant(imageVariant: Image.ImageVariant, autoload: Boolean): ByteArray?
        suspend fun loadAvatar(avatarUrl: String, autoload: Boolean): ByteArray?
        fun onLoadMoreClick()

    }
}
