/*
 * Base RecyclerView adapter that turns an OpenedDocument into a flat list of ListModel rows, each
 * tagged with a BoxType whose ordinal is the view type. updateOpenedDocument stores the document,
 * keeps its element as a Document or NewsItem, asks the subclass to build the rows and then
 * redraws the whole list. onCreateViewHolder maps the view type back to a BoxType to inflate its
 * layout and build its holder, and onBindViewHolder casts the holder by box type and hands it the
 * row's data and boxEvents. updateOpenedDocument must run before the list is queried, because
 * listModels is lateinit and reading it earlier throws.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.document.recycler.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zenberel.vedomosti.model.cache.document.Document
import com.zenberel.vedomosti.model.cache.document.Image
import com.zenberel.vedomosti.model.cache.document.ListElement
import com.zenberel.vedomosti.model.cache.document.NewsItem
import com.zenberel.vedomosti.model.cache.openedDocument.OpenedDocument
import com.zenberel.vedomosti.model.cache.openedDocument.boxes.Unknown
import com.zenberel.vedomosti.presentation.ui.base.callbacks.DynamicEvents
import com.zenberel.vedomosti.presentation.ui.fragments.document.assets.BoxType
import com.zenberel.vedomosti.presentation.ui.fragments.document.recycler.viewholders.ArticleItemViewHolder
import com.zenberel.vedomosti.presentation.ui.fragments.document.recycler.viewholders.common.ArticleHeaderViewHolder
import com.zenberel.vedomosti.presentation.ui.fragments.document.recycler.viewholders.common.NewsHeaderViewHolder
import com.zenberel.vedomosti.presentation.ui.fragments.document.recycler.viewholders.common.WebViewItemViewHolder
import com.zenberel.vedomosti.presentation.ui.fragments.documentList.recycler.viewHolders.common.AdViewViewHolder
import com.zenberel.vedomosti.presentation.ui.views.ResizableWebView
import com.zenberel.vedomosti.presentation.ui.views.ads.AdPlacement

abstract class BaseDocumentAdapter(private val context: Context, private val boxEvents: ListModel.BoxEvents) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    protected lateinit var openedDocument: OpenedDocument
    /**
     * Set by updateOpenedDocument when the opened element is a Document; header rows dereference
     * it with !!.
     */
    protected var document: Document? = null
        private set
    protected var newsItem: NewsItem? = null
        private set

    /**
     * Web views for inline boxes, keyed by box body and filled through the loadBody callback; two
     * boxes with the same body share one entry.
     */
    private val webViews = HashMap<String, ResizableWebView>()

    protected lateinit var listModels: List<ListModel>
    /**
     * Must be set, as the subclass does in init, before onCreateViewHolder runs, which
     * dereferences it with !!.
     */
    protected var layoutInflater: LayoutInflater? = null

    override fun getItemCount(): Int {
        return listModels.size
    }

    override fun getItemViewType(position: Int): Int {
        // onCreateViewHolder turns this ordinal back into the BoxType with BoxType.values().
        return listModels[position].boxType.ordinal
    }

    fun updateOpenedDocument(openedDocument: OpenedDocument) {
        this.openedDocument = openedDocument
        val element = openedDocument.element
        // The two checks are independent, so only the field that matches the element's type is
        // assigned.
        if (element is Document) {
            this.document = element
        }
        if (element is NewsItem) {
            this.newsItem = element
        }

        // Rows are rebuilt from the newly stored state before notifying, so the counts
        // RecyclerView reads match the new list.
        listModels = createListModels()

        // The row list is replaced wholesale with no diff, so every row is redrawn.
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // Each cast below depends on the holder having been built by onCreateViewHolder for this
        // same BoxType.
        val boxType = listModels[position].boxType
        when (boxType) {
            BoxType.HEADER_ARTICLE,
            BoxType.HEAD_COLUMN,
            BoxType.HEAD_BLOG,
            BoxType.HEAD_QUOTE -> {
                val articleHeaderViewHolder = holder as ArticleHeaderViewHolder
                // Header rows bind the adapter's document, not the row's item.
                articleHeaderViewHolder.bindDocument(document!!, boxEvents)
            }
            BoxType.NEWS_HEADER -> {
                val newsHeaderViewHolder = holder as NewsHeaderViewHolder
                newsHeaderViewHolder.bindNewsItem(listModels[position].item as NewsItem)
            }
            BoxType.WEBVIEW_BOX -> {
                val itemViewHolder = holder as WebViewItemViewHolder
                val obj = listModels[position].item
                val unknown = obj as Unknown
                // The first bind for a body loads it and caches the resulting view; later binds,
                // such as after scrolling back, reattach the cached view instead of loading again.
                if (webViews[unknown.body] == null) {
                    itemViewHolder.loadBody({ boxBody, webView -> webViews[boxBody] = webView }, unknown)
                } else {
                    itemViewHolder.attachWebView(webViews[unknown.body])
                }
            }
            // Ad rows get no binding here.
            BoxType.ADVERTISMENT -> Unit
            else -> {
                val articleItemViewHolder = holder as ArticleItemViewHolder
                val obj: Any = listModels[position].item
                // Rows built without a box index are bound with position 0.
                articleItemViewHolder.bindBox(obj, openedDocument, boxEvents, listModels[position].boxPosition ?: 0)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val boxType = BoxType.values()[viewType]
        val itemView = layoutInflater!!.inflate(boxType.layoutRes, parent, false)
        // The holder comes from the BoxType's viewHolderConstructor, which receives the inflated
        // view.
        return boxType.viewHolderConstructor.newInstance(itemView)
    }

    /**
     * Called by updateOpenedDocument after openedDocument, document and newsItem are assigned; may
     * read them.
     */
    protected abstract fun createListModels(): List<ListModel>

    /**
     * One list row: its BoxType, the object it shows, and optionally the index of the source box
     * in openedDocument.boxes.
     */
    class ListModel {
        lateinit var boxType: BoxType
        lateinit var item: Any
        // Stays null for rows made with the two-argument constructor.
        var boxPosition: Int? = null
            private set

        constructor(boxType: BoxType, item: Any, boxPosition: Int) : this(boxType, item) {
            this.boxPosition = boxPosition
        }

        constructor(boxType: BoxType, item: Any) {
            this.boxType = boxType
            this.item = item
        }


        interface BoxEvents : DynamicEvents {
            fun onMediaClick(boxPosition: Int, itemPosition: Int)
            fun onImageClick(image: Image, imageName: String, imageSource: String)
            fun onElementClick(element: ListElement)
            fun onElementOpen(element: ListElement)
            fun onSubscribeClick()
            fun onLoginClick()
            fun onTableClick()
            fun onUnknownInsetClick()
            fun onCommentsClick()
            fun onPaywallShown()

            suspend fun loadDultonMedia(dultonId: String): ByteArray?
        }
    }

    companion object {

        /**
         * Ad rows carry the placement and a null second value in AdData; onBindViewHolder does
         * nothing for them.
         */
        fun createAdModel(placement: AdPlacement) = ListModel(BoxType.ADVERTISMENT, AdViewViewHolder.AdData(placement, null))
    }
}
