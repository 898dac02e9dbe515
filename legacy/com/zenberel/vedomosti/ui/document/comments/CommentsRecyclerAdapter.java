/*
 * Feeds a RecyclerView with one header row for the document, then one row per comment, then an
 * optional load-more row, all kept as ListModel entries in items. rebuildItems strips every
 * comment and load-more row and re-adds them from commentsList, nesting them by parent when the
 * sort is ALL and listing them flat otherwise. The CommentsList callbacks for a finished page or
 * update rebuild the rows and notify the view. Binding the load-more row is what asks the list for
 * its next page. View type ids are ViewType ordinals, and holders are built by reflection.
 */
package com.zenberel.vedomosti.ui.document.comments;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.zenberel.vedomosti.api.API;
import com.zenberel.vedomosti.api.Hypercomments;
import com.zenberel.vedomosti.model.Comment;
import com.zenberel.vedomosti.model.CommentsList;
import com.zenberel.vedomosti.model.PageableModel;
import com.zenberel.vedomosti.model.UpdatableModel;
import com.zenberel.vedomosti.model.documents.Document;
import com.zenberel.vedomosti.model.documents.DocumentCommentCount;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import ru.vedomosti.android.R;

public class CommentsRecyclerAdapter extends RecyclerSwipeAdapter
        implements PageableModel.PageableListener, UpdatableModel.UpdateListener {


    /**
     * Given only to comment holders, in onCreateViewHolder.
     */
    private CommentViewHolder.CommentPopupViewListener popupListener;
    /**
     * Passed to the header holder on every bind.
     */
    private DocumentCommentCount commentCount;

    @Override
    public void onUpdated(UpdatableModel model, boolean success, API.Error error) {
        // The cast assumes only a CommentsList reports to this adapter; any other model fails with
        // ClassCastException.
        handleUpdated((CommentsList) model, success, error);
    }

    @Override
    public void pageLoaded(PageableModel model, boolean success, API.Error error) {
        handlePageLoaded((CommentsList) model, success, error);
    }

    @Override
    public void pagingStarted(PageableModel model) {
        handlePagingStarted((CommentsList) model);
    }

    @Override
    public void updateStarted(UpdatableModel model) {
        handleUpdateStarted((CommentsList) model);
    }

    /**
     * A constant's ordinal is the RecyclerView view-type id, going out in getItemViewType and back
     * through values() in onCreateViewHolder and onBindViewHolder. Each holder class needs a
     * public constructor taking one View.
     */
    private enum ViewType {
        HEADER(CommentArticleHeaderViewHolder.class, R.layout.comments_article_header),
        COMMENT(CommentViewHolder.class, R.layout.comment_cell),
        LOAD_MORE_CELL(LoadMoreViewHolder.class, R.layout.load_more_cell);

        private Class<? extends RecyclerView.ViewHolder> holderClass;
        private int layoutRes;

        ViewType(Class<? extends RecyclerView.ViewHolder> holderClass, int layoutRes) {
            this.holderClass = holderClass;
            this.layoutRes = layoutRes;
        }
    }

    /**
     * data holds the Document for HEADER, a CommentViewHolder.CommentItem for COMMENT, and null
     * for LOAD_MORE_CELL.
     */
    private class ListModel {
        private final Object data;
        private final ViewType viewType;

        private ListModel(ViewType viewType, Object data) {
            this.data = data;
            this.viewType = viewType;
        }

    }

    private LayoutInflater inflater;
    /**
     * Position 0 is the header, then come comment rows, then at most one load-more row at the end.
     */
    private List<ListModel> items;
    private CommentsList commentsList;

    public CommentsRecyclerAdapter(Context context,
                                   CommentViewHolder.CommentPopupViewListener popupListener,
                                   Document document,
                                   CommentsList commentsList, DocumentCommentCount commentCount) {
        this.popupListener = popupListener;
        this.commentCount = commentCount;
        inflater = LayoutInflater.from(context);
        this.commentsList = commentsList;
        this.items = new ArrayList<>();

        // The header is added only here and rebuildItems never removes it, so it stays at position
        // 0.
        items.add(new ListModel(ViewType.HEADER, document));

        rebuildItems();
    }

    /**
     * Only swaps the reference; the rows change at the next rebuild, which runs on update or page
     * load.
     */
    public void setCommentsList(CommentsList commentsList) {
        this.commentsList = commentsList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewTypeId) {
        ViewType viewType = ViewType.values()[viewTypeId];
        RecyclerView.ViewHolder holder = null;
        try {
            View view = inflater.inflate(viewType.layoutRes, viewGroup, false);
            // getConstructor sees only public constructors, so a non-public (View) constructor
            // ends in the first RuntimeException. Inflation or constructor failures end in the
            // second one.
            Constructor<? extends RecyclerView.ViewHolder> constructor = viewType.holderClass.getConstructor(View.class);
            holder = constructor.newInstance(view);
        } catch (NoSuchMethodException e) {
            throw new RuntimeException("Single argument constructor not found of " + viewType.ordinal(), e);
        } catch (Exception e) {
            throw new RuntimeException("Failed to create viewType of " + viewType.name(), e);
        }
        if (viewType == ViewType.COMMENT) {
            CommentViewHolder commentViewHolder = (CommentViewHolder) holder;
            commentViewHolder.setPopupListener(popupListener);
        }
        return holder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ListModel item = items.get(position);
        Object data = item.data;
        // The type is read from the holder, which holds the ordinal that getItemViewType gave for
        // this position.
        ViewType viewType = ViewType.values()[holder.getItemViewType()];
        switch (viewType) {
            case HEADER:
                CommentArticleHeaderViewHolder headerViewHolder = (CommentArticleHeaderViewHolder) holder;
                // The header is fed the current count and the sort label on each bind, so
                // notifyDataSetChanged refreshes both.
                headerViewHolder.setCommentsCount(commentCount);
                headerViewHolder.updateSortLabel(commentsList);
                headerViewHolder.bind((Document) data);
                break;
            case LOAD_MORE_CELL:
                // Showing the load-more row starts the next page. The guards stop a second request
                // while a refresh or a page is still loading.
                if (!commentsList.isUpdateInProgress() && !commentsList.isPagingInProgress()) {
                    commentsList.loadNextPage();
                }
                break;
            // Reached only for COMMENT, so that holder class must extend AbsCommentsViewHolder for
            // the cast to hold.
            default:
                AbsCommentsViewHolder viewHolder = (AbsCommentsViewHolder) holder;
                viewHolder.bind(data);
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        ListModel item = items.get(position);
        return item.viewType.ordinal();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void handlePagingStarted(CommentsList commentsList) {
    }

    public void handlePageLoaded(CommentsList commentsList, boolean b, API.Error error) {
        rebuildItems();
        notifyDataSetChanged();
        // This assumes the new page's rows sit just before the end. For example, 22 items with a
        // page of 10 gives a range starting at 12 with 10 rows.
        notifyItemRangeInserted(getItemCount() - commentsList.getNewPage().size(), commentsList.getNewPage().size());
    }

    public void handleUpdateStarted(CommentsList commentsList) {
    }


    /**
     * A refresh, such as the one after posting a reply, rebuilds every row.
     */
    public void handleUpdated(CommentsList commentsList, boolean b, API.Error error) {
        rebuildItems();
        notifyDataSetChanged();
    }


    /**
     * The constructor injects views for every subclass; bind receives the row's ListModel.data.
     */
    abstract static class AbsCommentsViewHolder extends RecyclerView.ViewHolder {

        public AbsCommentsViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }

        public abstract void bind(Object data);
    }

    static class LoadMoreViewHolder extends AbsCommentsViewHolder {

        public LoadMoreViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Has no data; the row's effect happens in onBindViewHolder.
         */
        @Override
        public void bind(Object data) {
        }
    }

    private void rebuildItems() {
        // The iterator removes rows during the pass without a ConcurrentModificationException, and
        // the header survives.
        Iterator<ListModel> iterator = items.iterator();
        while (iterator.hasNext()) {
            ListModel listModel = iterator.next();
            if ((listModel.viewType == ViewType.COMMENT) ||
                    (listModel.viewType == ViewType.LOAD_MORE_CELL)) {
                iterator.remove();
            }
        }

        // Threaded layout only for the ALL sort; other sorts are shown flat
        if (commentsList.getSort() == Hypercomments.Sort.ALL) {
            List<CommentViewHolder.CommentItem> commentItems = buildCommentItems(commentsList.getComments());

            for (CommentViewHolder.CommentItem commentItem : commentItems) {
                items.add(new ListModel(ViewType.COMMENT, commentItem));
            }

        } else {

            for (Comment comment : commentsList.getComments()) {
                // Flat rows all get depth 0 and a maximum depth of 0.
                items.add(new ListModel(ViewType.COMMENT, new CommentViewHolder.CommentItem(comment, 0, 0)));
            }
        }

        // The load-more row is appended while more pages exist or one is loading.
        if (items.size() > 0 &&
                (commentsList.hasMore() || commentsList.isPagingInProgress())) {
            items.add(new ListModel(ViewType.LOAD_MORE_CELL, null));
        }
    }

    /**
     * Roots are comments with an empty or null parent id. A comment whose parent id matches no
     * comment in the list becomes neither a root nor a child, so it is not shown.
     */
    private static List<CommentViewHolder.CommentItem> buildCommentItems(List<Comment> commentList) {
        List<Comment> rootItems = new ArrayList<>();
        for (Comment comment : commentList) {
            if (TextUtils.isEmpty(comment.getParentId())) {
                rootItems.add(comment);
            }
            // childrenNodes is cleared before refilling, so repeated rebuilds on the same Comment
            // objects do not add children twice. Only comments that report children scan the list,
            // and children keep list order.
            comment.getChildrenNodes().clear();
            if (comment.getChildren() > 0) {
                for (Comment possibleChild : commentList) {
                    if (comment.getId().equals(possibleChild.getParentId())) {
                        comment.getChildrenNodes().add(possibleChild);
                    }
                }
            }
        }

        List<CommentViewHolder.CommentItem> commentItems = new ArrayList<>();
        // Depth 0 and a maximum of -1 make each root compute its own subtree depth.
        commentItems = flattenComments(commentItems, rootItems, 0, -1);
        return commentItems;
    }

    // maxDepth of -1 means the subtree depth is computed from the current root comment
    private static List<CommentViewHolder.CommentItem> flattenComments(List<CommentViewHolder.CommentItem> outList,
                                                       List<Comment> inList,
                                                       int depth,
                                                       int maxDepth) {
        for (Comment comment : inList) {

            // Each root computes its depth once, and all its descendants inherit it. For root,
            // child and grandchild this gives items (0,2), (1,2) and (2,2).
            int maxSubtreeDepth = maxDepth;
            if (maxDepth == -1) {
                maxSubtreeDepth = computeDepth(comment);
            }

            CommentViewHolder.CommentItem commentItem = new CommentViewHolder.CommentItem(comment, depth, maxSubtreeDepth);

            outList.add(commentItem);

            // Recursion depends on the reported child count, so childrenNodes is ignored when that
            // count is 0.
            if (comment.getChildren() > 0) {
                flattenComments(outList, comment.getChildrenNodes(), depth + 1, maxSubtreeDepth);
            }
        }

        return outList;
    }

    /**
     * Gives the tree's height in edges: 0 for a leaf, 1 for a comment whose children are all
     * leaves.
     */
    private static int computeDepth(Comment comment) {
        int depth = 0;
        if (comment.getChildren() != 0) {
            for (Comment child : comment.getChildrenNodes()) {
                depth = Math.max(computeDepth(child) + 1, depth);
            }
        }
        return depth;
    }
}
