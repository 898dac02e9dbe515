/*
 * Builds the main document list for a RecyclerView and tells a tablet layout manager how each row
 * is placed. rebuildItems clears items and appends, in order, the top block, the news block and
 * the rubric blocks, inserting ad rows and divider rows along the way. The LayoutPackager methods
 * receive the same view type int that getItemViewType returns and turn it back into a ViewType by
 * index. onCreateViewHolder uses that int again to inflate a layout, or draw a dashed line for
 * dividers, and to create the matching holder.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.documentList.recycler.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.zenberel.utils.DIP
import com.zenberel.utils.EventWriter
import com.zenberel.utils.Log
import com.zenberel.vedomosti.model.cache.document.Document
import com.zenberel.vedomosti.model.enums.Templates
import com.zenberel.vedomosti.presentation.ui.fragments.documentList.assets.ItemHolder
import com.zenberel.vedomosti.presentation.ui.fragments.documentList.assets.ViewType
import com.zenberel.vedomosti.presentation.ui.fragments.documentList.recycler.viewHolders.AbstractDocumentsListViewHolder
import com.zenberel.vedomosti.presentation.ui.tabletlayoutmanager.LayoutPackager
import com.zenberel.vedomosti.presentation.ui.tabletlayoutmanager.Span
import com.zenberel.vedomosti.presentation.ui.views.DashedLineView
import com.zenberel.vedomosti.presentation.ui.views.ads.AdPlacement

open class DocumentListAdapter(context: Context, viewEvents: ItemHolder.ViewEvents) : BaseDocumentsRecyclerListAdapter(context, viewEvents), LayoutPackager {

    /**
     * Always reads false, and assignments are ignored.
     */
    override var isRebuildPending: Boolean
        get() = false
        set(value) {}

    /**
     * Ad and slider rows are the only types reported as custom layouts.
     */
    override fun isCustomLayout(viewtype: Int): Boolean {
        val type = ViewType.values()[viewtype]
        return type == ViewType.ADVERTISMENT || type == ViewType.SLIDER
    }

    /**
     * Standalone rows such as ads, titles, headers, dividers and stories take the full width.
     * Cards such as GALLERY, VIDEO, ARTICLE and NEWS take a one-unit span, as does any type not
     * listed.
     */
    override fun getSpan(viewtype: Int): Span {
        when (ViewType.values()[viewtype]) {
            ViewType.ADVERTISMENT -> return Span(Span.SpanType.FULL)
            ViewType.TITLE_LINK -> return Span(Span.SpanType.FULL)
            ViewType.SLIDER -> return Span(Span.SpanType.FULL)
            ViewType.STORY -> return Span(Span.SpanType.FULL)
            ViewType.STORY_LIST_TITLE -> return Span(Span.SpanType.FULL)
            ViewType.TITLE_STRING -> return Span(Span.SpanType.FULL)
            ViewType.GALLERY -> return Span(1)
            ViewType.PHOTO_VIDEO -> return Span(1)
            ViewType.VIDEO -> return Span(1)
            ViewType.QUOTELIKE -> return Span(1)
            ViewType.ARTICLE -> return Span(1)
            ViewType.ARTICLE_BIG -> return Span(Span.SpanType.FULL)
            ViewType.LINK -> return Span(Span.SpanType.FULL)
            ViewType.QUOTE_HEADER -> return Span(Span.SpanType.FULL)
            ViewType.COLUMN_HEADER -> return Span(Span.SpanType.FULL)
            ViewType.BLOG_HEADER -> return Span(Span.SpanType.FULL)
            ViewType.CHARACTER_HEADER -> return Span(Span.SpanType.FULL)
            ViewType.TITLE -> return Span(Span.SpanType.FULL)
            ViewType.DIVIDER -> return Span(Span.SpanType.FULL)
            ViewType.GALLERY_HEADER -> return Span(Span.SpanType.FULL)
            ViewType.VIDEO_HEADER -> return Span(Span.SpanType.FULL)
            ViewType.POPULAR_24_HEADER -> return Span(Span.SpanType.FULL)
            ViewType.POPULAR_24_ITEM -> return Span(1)
            ViewType.DUMMY -> return Span(1)
            ViewType.NEWS -> return Span(1)
            ViewType.DOTTED_SEPARATOR_HEADER_MATERIAL -> return Span(Span.SpanType.FULL)
            else -> return Span(1)
        }
    }

    /**
     * Only these four news row types are sized to the full width; ad rows are covered by
     * isRowMatchWidth instead.
     */
    override fun isMatchWidth(viewtype: Int): Boolean {
        val type = ViewType.values()[viewtype]
        return type == ViewType.NEWS || type == ViewType.DOTTED_SEPARATOR_NEWS || type == ViewType.ALL_NEWS ||
                type == ViewType.NEWS_HEADER_TOP
    }

    override fun isRowMatchWidth(viewtype: Int): Boolean {
        return ViewType.values()[viewtype] == ViewType.ADVERTISMENT
    }

    /**
     * These six types, all full-span, begin a new block in the layout.
     */
    override fun startsNewBlock(viewtype: Int): Boolean {
        return when (ViewType.values()[viewtype]) {
            ViewType.ADVERTISMENT,
            ViewType.TITLE_LINK,
            ViewType.SLIDER,
            ViewType.STORY,
            ViewType.STORY_LIST_TITLE,
            ViewType.TITLE_STRING -> true
            else -> false
        }
    }

    /**
     * Each call replaces the whole list, and the order of the three add steps is the order shown
     * on screen.
     */
    override fun rebuildItems() {
        EventWriter.logInfo(EventWriter.ShortTag.RENDERING,
                "Список статейЖ ${documentList.lists} " +
                "${documentList.header} " +
                "${documentList.relativeUrl} " +
                "${documentList.lastUpdatedMillis}")

        EventWriter.logInfo(EventWriter.ShortTag.RENDERING, "Старт отрисовки списка статей")
        items.clear()
        EventWriter.logInfo(EventWriter.ShortTag.RENDERING, "Старт отрисовки ТОП10 списка статей")
        addTopDocuments(items)
        EventWriter.logInfo(EventWriter.ShortTag.RENDERING, "Старт отрисовки новостной части списка статей")
        addNewsSection(items)
        EventWriter.logInfo(EventWriter.ShortTag.RENDERING, "Старт отрисовки подрубрик списка статей")
        addStoryLists(items)
        EventWriter.logInfo(EventWriter.ShortTag.RENDERING, "Окончание отрисовки списка статей")
    }

    private fun addTopDocuments(list: MutableList<ItemHolder>) {
        if (documentList.top == null) {
            return
        }
        // Caps the block at ten rows: with 14 top documents, only the first 10 are shown.
        val size = Math.min(documentList.top!!.size, 10)
        val topDocuments = documentList.top!!.subList(0, size)

        var headerAdded = false
        for ((index, document) in topDocuments.withIndex()) {
            // The MAIN_TOP ad goes first, even if the first document later gets no view type.
            if (index == 0) {
                list.add(DocumentListTabletAdapter.createAdItem(AdPlacement.MAIN_TOP, viewEvents))
            }
            // headerAdded stays false until a document resolves to a type, so if the first
            // document has none, the next one becomes the header.
            val newViewType = resolveViewType(document, !headerAdded)
            if (newViewType != null) {
                if (headerAdded) {
                    list.add(ItemHolder(document, newViewType, null, viewEvents))
                } else {
                    list.add(ItemHolder(document, newViewType, ItemHolder.AdditionalViewType.HEADER, viewEvents))
                    headerAdded = true
                }

                // Compares against the full top list size: with 3 documents, dividers follow only
                // the first two; with 14, each of the ten shown documents is followed by one.
                if (index + 1 < documentList.top!!.size) {
                    list.add(ItemHolder(null, ViewType.DIVIDER, null, viewEvents))
                }
            }
        }
    }

    protected fun addNewsSection(data: MutableList<ItemHolder>) {
        val url = documentList.relativeUrl ?: ""
        // A null relativeUrl counts as empty. Opinion lists, lists without top documents and lists
        // without news get neither a news block nor the MAIN_MIDDLE ad.
        if (url.contains("opinion")) return
        if (documentList.top == null || documentList.top!!.isEmpty()) return
        if (documentList.news == null) return
        data.add(DocumentListTabletAdapter.createAdItem(AdPlacement.MAIN_MIDDLE, viewEvents))

        // This title row carries the whole news list rather than a single document.
        data.add(ItemHolder(documentList.news, ViewType.TITLE_STRING, viewEvents))

        val newsList = documentList.news!!

        for ((index, newsItem) in newsList.withIndex()) {
            // At most three news rows are shown.
            if (index == 3) break

            data.add(ItemHolder(newsItem, ViewType.ELEMENT_NEWS, null, viewEvents))
            // A divider follows every news row except the one at index 2, so with two news items
            // both are followed by a divider before ALL_NEWS.
            if (index != 2) {
                data.add(ItemHolder(null, ViewType.DIVIDER, null, viewEvents))
            }
        }
        // The all-news row closes the block even when the news list is empty.
        data.add(ItemHolder(null, ViewType.ALL_NEWS, null, viewEvents))
    }

    /**
     * When there are no lists, nothing is added, not even the MAIN_BOTTOM ad.
     */
    private fun addStoryLists(list: MutableList<ItemHolder>) {

        if (documentList.lists == null || documentList.lists!!.isEmpty()) {
            return
        }
        for (item in documentList.lists!!) {
            // A list with null top is skipped entirely, including its title row.
            if (item.top == null) continue
            // A STORY template yields a single STORY row and none of its documents.
            if (item.template == Templates.STORY) {
                list.add(ItemHolder(item, ViewType.STORY, null, viewEvents))
            } else {
                list.add(ItemHolder(item, ViewType.TITLE_LINK, null, viewEvents))
                val size = if (item.top!!.size > 3) 3 else item.top!!.size

                // Marks the first document with a resolvable type in each rubric with
                // RUBRIC_HEADER; documents without a view type are skipped, and the mark passes to
                // the next one.
                var rubricHeaderShown = false

                for (i in 0..size - 1) {
                    val document = item.top!![i]
                    val viewType = getViewTypeForDocument(document)

                    if (viewType != null) {

                        if (rubricHeaderShown) {
                            list.add(ItemHolder(document, viewType, null, viewEvents))
                        } else {
                            list.add(ItemHolder(document, viewType, ItemHolder.AdditionalViewType.RUBRIC_HEADER, viewEvents))
                            rubricHeaderShown = true
                        }

                        // Also compared with the full top size: a rubric with 5 documents shows 3,
                        // each followed by a divider, while one with 2 shows both with a divider
                        // only after the first.
                        if (i + 1 < item.top!!.size) {
                            list.add(ItemHolder(null, ViewType.DIVIDER, null, viewEvents))
                        }
                    }
                }
            }
        }

        // Added once, after all rubrics.
        list.add(DocumentListTabletAdapter.createAdItem(AdPlacement.MAIN_BOTTOM, viewEvents))


    }

    /**
     * Subclasses can override this to change the type used for rubric documents; by default it is
     * the non-header type.
     */
    open fun getViewTypeForDocument(document: Document): ViewType? {
        return resolveViewType(document, false)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewTypeInt: Int): AbstractDocumentsListViewHolder {
        val viewType = ViewType.values()[viewTypeInt]
        val inflater = LayoutInflater.from(context)
        try {
            val itemView: View
            if (viewType == ViewType.DIVIDER) {
                val line = DashedLineView(context)

                line.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DIP.toPx(1))

                val paddingLeftRight = DIP.toPx(16)
                line.setPadding(paddingLeftRight, 0, paddingLeftRight, 0)

                itemView = line
            } else
                itemView = inflater.inflate(viewType.layoutId, parent, false)

            // Every other type is inflated from its layoutId without being attached to parent, and
            // the holder comes from the type's viewHolderConstructor applied to that view.
            return viewType.viewHolderConstructor.newInstance(itemView)
        } catch (e: Exception) {
            // Any failure is logged with its cause and rethrown inside a RuntimeException, so a
            // bad type still stops holder creation.
            Log.e("Failed to create toastView holder for " + viewType, e.cause)
            throw RuntimeException("Failed to create toastView holder " + viewType, e)
        }
    }

    companion object
}
