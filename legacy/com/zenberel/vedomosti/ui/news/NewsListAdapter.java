/*
 * Turns a paged news document list into RecyclerView rows: date headers, documents, dashed
 * dividers between same-day documents, periodic ad slots and a trailing load-more row.
 * refreshItems rebuilds the flat row list and notifies the view. It runs on construction, when a
 * new list is set, and after each successful page load. Binding the load-more row asks the list
 * for its next page. Tapping a document opens a pager over the whole list at that document.
 */
package com.zenberel.vedomosti.ui.news;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zenberel.utils.DIP;
import com.zenberel.vedomosti.VDApplication;
import com.zenberel.vedomosti.api.API;
import com.zenberel.vedomosti.model.NewsDocumentsList;
import com.zenberel.vedomosti.model.PageableModel;
import com.zenberel.vedomosti.model.documents.Document;
import com.zenberel.vedomosti.ui.DashedLineView;
import com.zenberel.vedomosti.ui.MainActivity;
import com.zenberel.vedomosti.ui.documentlist.viewholders.AdViewViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

import ru.vedomosti.android.R;

public class NewsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener, PageableModel.PageableListener {
    /**
     * A static main-thread handler used to defer adapter notifications out of the binding pass.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private Context context;
    private NewsDocumentsList documentsList;

    /**
     * The ordinals serve as RecyclerView view-type ints and are mapped back with values().
     */
    enum ViewType {
        DOCUMENT,
        DATE,
        DIVIDER,
        ADVERTISMENT,
        LOAD_MORE_CELL
    }

    /**
     * One row: the payload is a DateTime for DATE, a Document for DOCUMENT, and a bare placeholder
     * object for DIVIDER and ADVERTISMENT.
     */
    static final class NewsAdapterModel {
        final ViewType type;
        final Object   payload;

        public NewsAdapterModel(Object payload, ViewType type) {
            this.payload = payload;
            this.type = type;
        }
    }

    private List<NewsAdapterModel> items = new ArrayList<>();

    public NewsListAdapter(Context context, NewsDocumentsList documentsList) {
        this.context = context;
        setDocumentsList(documentsList);
        // Only the list passed here gets this adapter as a pageable listener; setDocumentsList
        // does not register on a replacement list.
        documentsList.addPageableListener(this);
    }

    public void setDocumentsList(NewsDocumentsList documentsList) {
        this.documentsList = documentsList;
        refreshItems();
    }

    private void refreshItems() {
        items.clear();
        items.addAll(buildAdapterModels(documentsList.getDocuments()));
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        RecyclerView.ViewHolder viewHolder = null;

        switch (ViewType.values()[type]) {
            case DATE:
                viewHolder = new NewsViewHolder(LayoutInflater.from(context).inflate(R.layout.news_date_cell, viewGroup, false));
                break;

            case DOCUMENT:
                viewHolder = new NewsViewHolder(LayoutInflater.from(context).inflate(R.layout.news_cell, viewGroup, false));
                viewHolder.itemView.setOnClickListener(this);
                break;

            case DIVIDER:
                // The divider is a 1dp dashed line with 85dp side insets on tablets or 16dp on
                // phones. It reuses NewsViewHolder, whose optional views then stay null.
                View dividerView = new DashedLineView(context);
                dividerView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DIP.toPxRounded(1)));
                int padding = VDApplication.isTablet() ? 85 : 16;
                dividerView.setPadding(DIP.toPx(padding), 0, DIP.toPx(padding), 0);
                viewHolder = new NewsViewHolder(dividerView);
                break;

            case ADVERTISMENT:
                FrameLayout frameLayout = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.ad_view, viewGroup, false);
                viewHolder = new AdViewViewHolder(frameLayout);
                break;

            case LOAD_MORE_CELL:
                View loadingIndicator = LayoutInflater.from(context).inflate(R.layout.load_more_cell, viewGroup, false);
                viewHolder = new LoadMoreViewHolder(loadingIndicator);
                break;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ViewType type = ViewType.values()[getItemViewType(i)];

        switch (type) {
            case DATE:
                ((NewsViewHolder) viewHolder).bind(items.get(i));
                break;

            case DOCUMENT:
                ((NewsViewHolder) viewHolder).bind(items.get(i));
                // The tag carries the Document, so onClick can tell which item was tapped.
                viewHolder.itemView.setTag(items.get(i).payload);
                break;

            case LOAD_MORE_CELL:
                // Reaching the extra last row is the paging trigger: binding it requests the next
                // page.
                loadMore();
                break;
        }
    }

    private void loadMore() {
        // With nothing more to load, a refresh lets getItemCount drop the extra row, which it
        // counts only while loading or while more pages remain.
        if (!documentsList.hasMore()) {
            // Posted: the list may not be told of a change while it binds this row during layout.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    notifyDataSetChanged();
                }
            });
        } else if (!documentsList.isPagingInProgress() && !documentsList.isUpdateInProgress()) {
            // The request is skipped while a page or a full update is already loading, so repeated
            // binds of this row don't start parallel loads.
            documentsList.loadNextPage();
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position >= items.size()) {
            return ViewType.LOAD_MORE_CELL.ordinal();
        } else {
            return items.get(position).type.ordinal();
        }
    }

    @Override
    public int getItemCount() {
        // Adds one extra row while an update or page load runs or while more pages exist; for
        // example, 20 model rows with more pages available give a count of 21.
        int loadingIndicator = (documentsList.isUpdateInProgress() || documentsList.isPagingInProgress() || documentsList.hasMore()) ? 1 : 0;
        return items.size() + loadingIndicator;
    }

    private static List<NewsAdapterModel> buildAdapterModels(List<Document> documents) {
        VDApplication.getInstance();
        int     AD_INTERVAL = VDApplication.isTablet() ? 15 : 5;
        List<NewsAdapterModel> results = new ArrayList<>();
        NewsAdapterModel prevDateViewModel = null;

        // A header always opens the list. An empty list gets one header dated now; otherwise the
        // header carries the first document's date.
        if (! documents.isEmpty()) {
            results.add(new NewsAdapterModel(documents.get(0).getDateTime(), ViewType.DATE));
        } else {
            results.add(new NewsAdapterModel(new DateTime(), ViewType.DATE));
        }

        // Each document is compared, by e(), with the date of the last header. The first iteration
        // only records the header already added above. A different e() adds a new header, and an
        // equal one adds a divider. For example, dates A, A, B give DATE(A), DOC, DIVIDER, DOC,
        // DATE(B), DOC.
        for (int i = 0; i < documents.size(); i++) {
            DateTime          dateTime = documents.get(i).getDateTime();
            NewsAdapterModel currentDateViewModel = prevDateViewModel;

            if (prevDateViewModel == null) {
                currentDateViewModel = new NewsAdapterModel(dateTime, ViewType.DATE);
            } else if (dateTime.e() != ((DateTime)prevDateViewModel.payload).e()) {
                currentDateViewModel = new NewsAdapterModel(dateTime, ViewType.DATE);
                results.add(currentDateViewModel);
            } else {
                results.add(new NewsAdapterModel(new Object(), ViewType.DIVIDER));
            }

            prevDateViewModel = currentDateViewModel;

            results.add(new NewsAdapterModel(documents.get(i), ViewType.DOCUMENT));

            // An ad row follows every AD_INTERVAL-th document, skipping index 0; with 5 on phones,
            // ads follow documents 5, 10 and 15.
            if ((i != 0) && (i % AD_INTERVAL == 0)) {
                results.add(new NewsAdapterModel(new Object(), ViewType.ADVERTISMENT));
            }
        }

        return results;
    }

    @Override
    public void onClick(View view) {
        // The pager opens only when MainActivity hosts the adapter. Its start page is the tapped
        // document's index in the current list, found with indexOf.
        if (context instanceof MainActivity) {
            Document document = (Document) view.getTag();

            MainActivity mainActivity = (MainActivity) context;
            NewsDocumentPagerFragment newsPagerFragment = NewsDocumentPagerFragment.newInstance(
                    documentsList.getDocuments(),
                    documentsList.getDocuments().indexOf(document)
            );

            mainActivity.replaceFragment(newsPagerFragment, true);
        }
    }

    @Override
    public void pagingStarted(PageableModel model) {
        onPagingStarted((NewsDocumentsList) model);
    }

    @Override
    public void pageLoaded(PageableModel model, boolean success, API.Error error) {
        onPageLoaded((NewsDocumentsList) model, success, error);
    }

    public void onPagingStarted(NewsDocumentsList documentsList) {
    }

    /**
     * A failed load leaves the rows as they are; a successful one rebuilds every row from the
     * list, not just the new page.
     */
    public void onPageLoaded(NewsDocumentsList documentsList, boolean success, API.Error error) {
        if (success) {
            refreshItems();
        }
    }

    private class LoadMoreViewHolder extends RecyclerView.ViewHolder {
        public LoadMoreViewHolder(View itemView) {
            super(itemView);
        }
    }


}
