/*
 * Feeds a Search model's results into a RecyclerView and drives paging from the end of the list.
 * Rows are the model's results in order, followed by one extra load-more row whenever an update or
 * page load is running or the model reports more pages. Binding that extra row is the paging
 * trigger: it asks the model for the next page or, once there are no more pages, posts a refresh
 * so the row count is recomputed and the extra row drops off. Every call reads the model directly
 * instead of keeping a copy of its results.
 */
package com.zenberel.vedomosti.ui.search;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenberel.vedomosti.model.Search;
import com.zenberel.vedomosti.ui.MainActivity;

import ru.vedomosti.android.R;

public class SearchAdapter extends RecyclerView.Adapter {
    /**
     * One main-thread handler, shared by every adapter instance, used to defer notifications out
     * of the bind pass.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private Search search;

    public SearchAdapter(@NonNull Search search) {
        this.search = search;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh = null;
        MainActivity activity = MainActivity.getCurrentActivity();
        if (activity != null) {
            // View types are the ViewType ordinals returned by getItemViewType, so this lookup
            // depends on the enum order staying the same.
            switch (ViewType.values()[viewType]) {
                case SEARCH_RESULT:
                    vh = new SearchResultViewHolder(LayoutInflater.from(activity).inflate(R.layout.search_result_cell, parent, false));
                    break;
                case LOAD_MORE_CELL:
                    vh = new LoadMoreViewHolder(LayoutInflater.from(activity).inflate(R.layout.load_more_cell, parent, false));
                    break;
            }
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (ViewType.values()[holder.getItemViewType()]) {
            case SEARCH_RESULT:
                ((SearchResultViewHolder) holder).bind(search.getResults().get(position));
                break;
            case LOAD_MORE_CELL:
                // Binding the load-more row, which happens when it scrolls into view, is what
                // starts the next page load.
                loadMore();
                break;
        }
    }

    private void loadMore() {
        if (!search.hasMore()) {
            // Posted: the list may not be told of a change while it binds this row during layout.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    notifyDataSetChanged();
                }
            });
        } else if (!(search.isPagingInProgress() || search.isUpdateInProgress())) {
            search.loadNextPage();
        }
    }

    @Override
    public int getItemCount() {
        // Example: 20 results with hasMore true give 21 rows, and position 20 is the load-more
        // row. With no more pages and nothing in flight the count is exactly the result count.
        return search.getResults().size() + ((search.isPagingInProgress() || search.isUpdateInProgress() || search.hasMore()) ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        int vt;
        // Any position at or past the result count is the trailing load-more row; getItemCount
        // allows at most one such row.
        if (position >= search.getResults().size()) {
            vt = ViewType.LOAD_MORE_CELL.ordinal();
        } else {
            vt = ViewType.SEARCH_RESULT.ordinal();
        }
        return vt;
    }

    private class LoadMoreViewHolder extends RecyclerView.ViewHolder {

        public LoadMoreViewHolder(View itemView) {
            super(itemView);
        }
    }

    public enum ViewType {
        SEARCH_RESULT,
        LOAD_MORE_CELL
    }
}
