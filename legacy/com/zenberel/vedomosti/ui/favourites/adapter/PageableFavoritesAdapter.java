package com.zenberel.vedomosti.ui.favourites.adapter;

import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.zenberel.utils.Log;
import com.zenberel.vedomosti.api.API;
import com.zenberel.vedomosti.model.PageableModel;
import com.zenberel.vedomosti.model.documents.Document;
import com.zenberel.vedomosti.model.favourites.PageableFavoritesList;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the favourites list as rows. items is a snapshot of the list, rebuilt after a successful
 * page load and after a removal. A trailing LOAD_MORE row is added while the list can update and
 * is updating, paging or has more pages. Binding that row either requests the next page or
 * refreshes the row count.
 */
public class PageableFavoritesAdapter extends RecyclerView.Adapter implements PageableModel.PageableListener, FavoriteViewHolder.FavoriteRemoveListener {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private PageableFavoritesList list;
    private List<Item> items = new ArrayList<>();

    public PageableFavoritesAdapter(PageableFavoritesList list) {
        this.list = list;
        // Registers on the list given here; later setList calls rebuild rows but keep this
        // registration and the list field unchanged.
        this.list.addPageableListener(this);
        setList(list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View types are enum ordinals, so indexing values() maps them back to a type.
        return ViewType.values()[viewType].createViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (!items.isEmpty()) {
            // A position past the rows can only be the trailing LOAD_MORE row, so binding it
            // requests more data.
            if (position >= items.size()) {
                loadNextPageIfNeeded();
            } else {
                switch (items.get(position).type) {
                    case FAVORITE:
                        FavoriteViewHolder favoriteViewHolder = (FavoriteViewHolder) holder;
                        favoriteViewHolder.bind((Document) items.get(position).data, this);
                        break;
                }
            }
        }
    }

    @Override
    public int getItemViewType(final int position) {
        int viewType;
        // Example: with 20 favourites and a trailing row, the count is 21. Position 20 is not
        // below 20, so it is the LOAD_MORE row.
        if (position >= list.getItems().size()) {
            viewType = ViewType.LOAD_MORE.ordinal();
        } else {
            viewType = items.get(position).type.ordinal();
        }
        return viewType;
    }

    @Override
    public int getItemCount() {
        // Example: 20 rows, the list can update and has more pages, so the count is 20 + 1 = 21.
        // When the list cannot update, the count stays 20.
        int updatableImageCount = list.isUpdateInProgress() || list.isPagingInProgress() || list.hasMore() ? 1 : 0;
        return items.size() + (list.canUpdate() ? updatableImageCount : 0);
    }

    public void setList(PageableFavoritesList list) {
        items.clear();
        for (Document doc : list.getItems()) {
            items.add(new Item(ViewType.FAVORITE, doc));
        }
        Log.debug("Items size: " + items.size());
        notifyDataSetChanged();
    }

    private void loadNextPageIfNeeded() {
        if (!list.hasMore()) {
            // With no more pages, a full refresh recounts the rows so the trailing row can go.
            // Posted: the list may not be told of a change while it binds this row during layout.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    notifyDataSetChanged();
                }
            });
        } else if (!list.isPagingInProgress() && !list.isUpdateInProgress()) {
            this.list.loadNextPage();
        }
    }

    @Override
    public void pagingStarted(PageableModel model) {
        onPagingStarted((PageableFavoritesList) model);
    }

    @Override
    public void pageLoaded(PageableModel model, boolean success, API.Error error) {
        onPageLoaded((PageableFavoritesList) model, success, error);
    }

    public void onPagingStarted(PageableFavoritesList model) {
    }

    public void onPageLoaded(PageableFavoritesList model, boolean success, API.Error error) {
        Log.debug("Pageable updated: " + success);
        // A failed page load leaves the current rows unchanged.
        if (success) {
            this.setList(this.list);
        }
    }

    @Override
    public void onFavoriteRemoved2(Document doc) {
        this.setList(this.list);
    }

    private class Item {
        private ViewType type;
        private Object data;

        public Item(ViewType type, Object data) {
            this.data = data;
            this.type = type;
        }
    }
}
