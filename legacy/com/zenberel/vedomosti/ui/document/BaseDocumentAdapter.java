/*
 * Turns a document into a flat list of typed rows for a RecyclerView and binds each row to the
 * holder its type names. Subclasses supply the rows by overriding buildModels, which setData and
 * refresh call. getItemViewType returns a row type's ordinal, and onCreateViewHolder maps it back
 * to a layout and a holder built by reflection. Web-view insets report loaded views through
 * onWebViewLoaded, which caches them for later binds.
 */
package com.zenberel.vedomosti.ui.document;

import android.support.v4.util.LongSparseArray;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.crashlytics.android.Crashlytics;
import com.zenberel.vedomosti.VDApplication;
import com.zenberel.vedomosti.model.AppRater;
import com.zenberel.vedomosti.model.Popular24List;
import com.zenberel.vedomosti.model.boxes.UnknownInset;
import com.zenberel.vedomosti.model.documents.Document;
import com.zenberel.vedomosti.model.documents.DocumentCommentCount;
import com.zenberel.vedomosti.ui.ads.AdPlacement;
import com.zenberel.vedomosti.ui.document.viewholders.ArticleHeaderViewHolder;
import com.zenberel.vedomosti.ui.document.viewholders.ArticleItemViewHolder;
import com.zenberel.vedomosti.ui.document.viewholders.WebViewItemViewHolder;
import com.zenberel.vedomosti.ui.documentlist.ItemHolder;
import com.zenberel.vedomosti.ui.documentlist.viewholders.AdViewViewHolder;
import com.zenberel.vedomosti.ui.news.NewsHeaderViewHolder;
import com.zenberel.vedomosti.utils.ResizableWebView;

import java.util.List;

public class BaseDocumentAdapter extends RecyclerView.Adapter implements WebViewItemViewHolder.OnWebViewLoadedListener {

    /**
     * Set on the first qualifying bind and never reset, so the read count rises at most once per
     * adapter, even across refresh.
     */
    private boolean                             materialsCounted    = false;
    protected boolean                           isNews;
    protected boolean                           showPopular24;
    protected LayoutInflater                    inflater;
    protected Document                          document;
    protected DocumentCommentCount              commentCount;
    protected Popular24List                     popular24List;
    protected List<ListModel>                   models;
    /**
     * Loaded web views keyed by inset box id, filled by onWebViewLoaded and kept across refresh so
     * rebuilt rows reuse them.
     */
    private LongSparseArray<ResizableWebView>    webViews            = new LongSparseArray<>();

    /**
     * One row: its view type and the object that type's holder binds, whose class depends on the
     * type.
     */
    protected static class ListModel{
        public final ViewType viewType;
        public final Object data;

        ListModel(ViewType viewType, Object data){
            this.viewType = viewType;
            this.data = data;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The int is the ordinal from getItemViewType, so it indexes straight back into
        // ViewType.values().
        ViewType type = ViewType.values()[viewType];
        try {
            View v = inflater.inflate(type.getLayoutRes(), parent, false);
            // Each ViewType supplies a constructor taking the inflated View; any inflation or
            // reflection failure is rethrown unchecked.
            return (RecyclerView.ViewHolder) type.getHolderConstructor().newInstance(v);
        } catch (Exception e) {
            throw new RuntimeException("Failed to create view holder", e);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        switch (models.get(position).viewType){
            // These header rows bind the adapter's document field, not the row's data.
            case HEAD_QUOTE:
            case HEAD_BLOG:
            case HEAD_COLUMN:
            case HEADER_ARTICLE:
                ((ArticleHeaderViewHolder)holder).bind(document);
                break;
            case NEWS_HEADER:
                ((NewsHeaderViewHolder)holder).bind((Document) models.get(position).data);
                break;
            case ADVERTISMENT:
                ((AdViewViewHolder)holder).bind(new ItemHolder(null, models.get(position).data, null));
                break;
            case WEBVIEW_BOX:
                WebViewItemViewHolder holderLocal = (WebViewItemViewHolder)holder;
                UnknownInset box = (UnknownInset)models.get(position).data;
                // The first bind loads the inset with this adapter as listener; once
                // onWebViewLoaded has cached a view for this id, later binds reuse it.
                if (webViews.get(box.getId()) == null) {
                    holderLocal.loadInset(this, box);
                } else {
                    holderLocal.setWebView(webViews.get(box.getId()));
                }
                break;
            default:
                ((ArticleItemViewHolder)holder).bind(models.get(position).data);
                break;
        }

        try {
            if (!document.isForbidden()) {
                // Only the last ten rows trigger the count: with 30 rows check is 19, so positions
                // 20 to 29 count, and lists of 11 rows or fewer never count.
                int check = models.size() - 11;
                if (check > 0 && position > check && !materialsCounted) {
                    materialsCounted = true;
                    AppRater.incrementMaterialsReadedCount(VDApplication.getInstance().getApplicationContext());
                }
            }
        } catch (Exception ex) {
            // Counting failures are only logged, so binding still completes.
            if (Crashlytics.getInstance() != null) {
                Crashlytics.getInstance().core.logException(ex);
            }
        }
    }

    /**
     * Subclasses must override this; setData and refresh store its result as the row list.
     */
    protected List<ListModel> buildModels() {
        throw new NoSuchMethodError("Base class should implement this!");
    }

    /**
     * Rebuilds rows without notifying, which suits setup before the adapter is attached; refresh
     * also notifies.
     */
    public void setData(Document document, DocumentCommentCount commentCount){
        this.document = document;
        this.commentCount = commentCount;
        this.models = buildModels();
    }

    public void refresh() {
      models = buildModels();
      notifyDataSetChanged();
    }


    @Override
    public int getItemViewType(int position) {
        return models.get(position).viewType.ordinal();
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    @Override
    public void onWebViewLoaded(long id, ResizableWebView webView) {
        webViews.put(id, webView);
    }


    /**
     * Ad rows carry the placement and the document's targetings for AdViewViewHolder.
     */
    protected static ListModel createAdModel(AdPlacement place, Document document) {
        return new ListModel(ViewType.ADVERTISMENT, new AdViewViewHolder.AdData(place, document.getTargetings()));
    }
}
