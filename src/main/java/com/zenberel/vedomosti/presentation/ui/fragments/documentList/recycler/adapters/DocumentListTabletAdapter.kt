package com.zenberel.vedomosti.presentation.ui.fragments.documentList.recycler.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.zenberel.utils.DIP
import com.zenberel.utils.EventWriter
import com.zenberel.utils.Log
import com.zenberel.vedomosti.VDApplication
import com.zenberel.vedomosti.model.cache.document.Document
import com.zenberel.vedomosti.model.cache.lists.DocumentListListsItem
import com.zenberel.vedomosti.model.enums.DocumentType
import com.zenberel.vedomosti.model.enums.Templates
import com.zenberel.vedomosti.presentation.ui.fragments.documentList.assets.ItemHolder
import com.zenberel.vedomosti.presentation.ui.fragments.documentList.assets.ViewType
import com.zenberel.vedomosti.presentation.ui.fragments.documentList.recycler.viewHolders.AbstractDocumentsListViewHolder
import com.zenberel.vedomosti.presentation.ui.fragments.documentList.recycler.viewHolders.common.AdViewViewHolder
import com.zenberel.vedomosti.presentation.ui.tabletlayoutmanager.LayoutPackager
import com.zenberel.vedomosti.presentation.ui.tabletlayoutmanager.Span
import com.zenberel.vedomosti.presentation.ui.views.DashedLineView
import com.zenberel.vedomosti.presentation.ui.views.ads.AdPlacement

open class DocumentListTabletAdapter(context: Context, viewEvents: ItemHolder.ViewEvents) : BaseDocumentsRecyclerListAdapter(context, viewEvents), LayoutPackager {

    companion object {

        val TOP_OPINION_SLUG = "rubrics-opinion-details-top"
        private val TOP_LIFESTYLE_SLUG = "rubrics-lifestyle-interview-top"

        private val STORY_SLUG = "story"

        fun createAdItem(placement: AdPlacement, viewEvents: ItemHolder.ViewEvents): ItemHolder {
            return ItemHolder(AdViewViewHolder.AdData(placement, null), ViewType.ADVERTISMENT, null, viewEvents)
        }
    }

    /** Добавление секции Top  */
    private fun addTopSection(list: MutableList<ItemHolder>) {

        // Оставляем только первые 10 документов
        val _top = documentList.top!!.toMutableList()
        // Keep at most 10 documents in top. The trimmed list is written back, so later rebuilds
        // start from 10 or fewer. Throws if top is null.
        documentList.top = _top.subList(0, if (_top.size > 10) 10 else _top.size)

        val maxRows = if (VDApplication.instance!!.isPortrait) 3 else 4
        val hasNews = documentList.news?.isNotEmpty() ?: false
        // A big header layout is used only in portrait when there is no news. It can only apply to
        // the first document.
        var isBig = !hasNews && VDApplication.instance!!.isPortrait

        list.add(createAdItem(AdPlacement.MAIN_TOP, viewEvents))
        for ((index, document) in documentList.top!!.withIndex()) {
            val viewType = resolveViewType(document, isBig)
            if (viewType != null) {
                // With news, documents are laid out in rows of maxRows - 1, which is 2 in portrait
                // and 3 in landscape. In portrait, rows start at indices 0, 2, 4 and so on. The
                // index counts documents that resolveViewType skipped, so a skipped document still
                // uses up a slot.
                if (hasNews && (index % (maxRows - 1) == 0)) {
                    // The first row gets only its leading DUMMY. Each later row is preceded by a
                    // DUMMY plus one separator for each column.
                    if (index != 0) {
                        // Перед каждой новой строкой — заглушка и разделители предыдущей строки
                        list.add(ItemHolder(null, ViewType.DUMMY, viewEvents))

                        for (i in 0 until maxRows - 1)
                            list.add(ItemHolder(null, ViewType.DOTTED_SEPARATOR, viewEvents))
                    }
                    list.add(ItemHolder(null, ViewType.DUMMY, viewEvents))
                }

                list.add(ItemHolder(document, viewType, viewEvents))
                if (isBig) {
                    list.add(ItemHolder(document, ViewType.DOTTED_SEPARATOR_HEADER_MATERIAL, null, viewEvents))
                }
            }
            // This is cleared after the first iteration even if that document was skipped, so a
            // null view type at index 0 means no big item at all.
            isBig = false
        }
        // News items follow the top section in the list, after the last top document.
        if (hasNews) {
            addNewsSection(list)
        }
    }

    private fun addRubricDocuments(list: MutableList<ItemHolder>, item: DocumentListListsItem) {
        if (item.top == null)
            return

        // Отображать 4 документа. Если рубрика документов не содержит, то как есть.
        var first = VDApplication.instance!!.isPortrait
        var maxRows = if (VDApplication.instance!!.isPortrait) 4 else 4
        // At most 4 documents, or fewer if the rubric has fewer. This replaces the value on the
        // previous line.
        maxRows = Math.min(4, item.top!!.size)
        for (i in 0 until maxRows) {
            val document = item.top!![i]
            val viewType = resolveViewType(document, first)
            if (viewType != null) {
                var itemHolder: ItemHolder?
                if (first) {
                    itemHolder = ItemHolder(document, viewType, ItemHolder.AdditionalViewType.RUBRIC_HEADER, viewEvents)
                    list.add(itemHolder)
                    itemHolder = ItemHolder(document, ViewType.DOTTED_SEPARATOR_HEADER_MATERIAL, null, viewEvents)
                    list.add(itemHolder)
                    // This is cleared only after a document was actually added. If earlier
                    // documents resolve to null, the header moves to the next one that resolves.
                    first = false
                } else {
                    itemHolder = ItemHolder(document, viewType, viewEvents)
                    list.add(itemHolder)
                }
            }
        }
    }

    private fun addSlider(list: MutableList<ItemHolder>, item: DocumentListListsItem) {
        val itemHolder = ItemHolder(item, ViewType.SLIDER, null, viewEvents)
        list.add(itemHolder)
    }

    private fun addStory(list: MutableList<ItemHolder>, item: DocumentListListsItem) {
        val itemHolder = ItemHolder(item, ViewType.STORY, null, viewEvents)
        list.add(itemHolder)
    }

    private fun addTitledLists(list: MutableList<ItemHolder>) {
        list.add(createAdItem(AdPlacement.MAIN_MIDDLE, viewEvents ))
        var i = 0
        // Unlike addListsSection, this throws when lists is null.
        val n = documentList.lists!!.size
        while (i < n) {
            val item = documentList.lists!![i]
            val isOpinion = item.slug == TOP_OPINION_SLUG
            val isLifeStyle = item.slug == TOP_LIFESTYLE_SLUG
            var itemHolder = ItemHolder(item, ViewType.TITLE_LINK, null, viewEvents)
            list.add(itemHolder)
            // The opinion and lifestyle slugs are shown as a full-width slider instead of separate
            // documents.
            if (isOpinion || isLifeStyle) {
                addSlider(list, item)
            } else {
                addRubricDocuments(list, item)
            }
            i++
        }
    }


    private fun addPopular24Section(list: MutableList<ItemHolder>) {
        val popular24 = documentList.popular24
        if (popular24 != null && !popular24.isEmpty()) {
            var itemHolder = ItemHolder(null, ViewType.POPULAR_24_HEADER, viewEvents)
            list.add(itemHolder)

            val positions = if (VDApplication.instance!!.isPortrait)
                intArrayOf(1, 4, 7, 2, 5, 8, 3, 6, 9)
            else
                intArrayOf(1, 3, 5, 7, 2, 4, 6, 8)
            // The positions array only sets a minimum count: 9 in portrait, 8 in landscape. With
            // fewer documents, only the header is added, with no items and no bottom ad.
            if (positions.size <= popular24.size) {
                var c = 0
                for (document in popular24) {
                    // This writes a 1-based rank into each document, so the first one becomes 1.
                    document.popularIndex = ++c
                    itemHolder = ItemHolder(document, ViewType.POPULAR_24_ITEM, viewEvents)
                    list.add(itemHolder)
                }
                itemHolder = createAdItem(AdPlacement.MAIN_BOTTOM, viewEvents)
                list.add(itemHolder)
            }
        }
    }

    private fun addListsSection(list: MutableList<ItemHolder>) {
        if (documentList.lists == null) return
        var i = 0
        val n = documentList.lists!!.size
        while (i < n) {
            val item = documentList.lists!![i]
            if (item.template == Templates.STORY) {
                addStory(list, item)
            } else {
                val itemHolder = ItemHolder(item, ViewType.TITLE_LINK, null, viewEvents)
                list.add(itemHolder)
                addRubricDocuments(list, item)
            }
            i++
        }
    }

    protected fun addNewsSection(data: MutableList<ItemHolder>) {
        documentList.news?.let{
            // This return leaves addNewsSection, not just the let block, so empty news adds
            // nothing, not even the header.
            if (it.isEmpty()) return
            val limit = if (documentList.news!!.size > 10) 10 else documentList.news!!.size

            // The list is trimmed to 10 and written back, so a rebuild never sees more than 10
            // items.
            documentList.news = documentList.news!!.subList(0, limit)
            data.add(ItemHolder(null, ViewType.NEWS_HEADER_TOP, viewEvents))
            var i = 0
            for (item in documentList.news!!) {
                data.add(ItemHolder(item, ViewType.NEWS, viewEvents))
                // For example, 3 news items give NEWS, SEP, NEWS, SEP, NEWS, followed by ALL_NEWS.
                if (i != limit - 1) {
                    // Разделитель после каждой новости, кроме последней
                    data.add(ItemHolder(null, ViewType.DOTTED_SEPARATOR_NEWS, viewEvents))
                }
                i++
            }
            data.add(ItemHolder(null, ViewType.ALL_NEWS, viewEvents))
        }
    }

    private fun addListsByRubric(list: MutableList<ItemHolder>) {
        // Throws if relativeUrl is null. This is a substring match, so any URL containing either
        // word takes the titled layout.
        val url = documentList.relativeUrl!!
        if (url.contains("opinion") || url.contains("lifestyle"))
            addTitledLists(list)
        else
            addListsSection(list)
    }


    override  fun onCreateViewHolder(parent: ViewGroup, typeInt: Int): AbstractDocumentsListViewHolder {
        // typeInt is the ordinal returned by getItemViewType, so the order of ViewType must not
        // change between those two calls.
        val viewType = ViewType.values()[typeInt]
        val inflater = LayoutInflater.from(context)
        try {
            val view: View
            if (viewType === ViewType.DIVIDER) {
                // DIVIDER has no layout to inflate and is built in code: 1dp high with 16dp
                // horizontal padding.
                view = DashedLineView(context)
                view.setLayoutParams(FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DIP.toPx(1)))
                view.setPadding(DIP.toPx(16), 0, DIP.toPx(16), 0)
            } else {
                view = inflater.inflate(viewType.layout, parent, false)
            }
            // The holder is created through the reflected constructor for the view type. Any
            // failure, including a missing layout, ends up as a RuntimeException.
            return viewType.constructor.newInstance(view) as AbstractDocumentsListViewHolder
        } catch (e: Exception) {
            Log.e("Failed to create toastView holder for $viewType", e.cause)
            e.printStackTrace()
            throw RuntimeException("Failed to create toastView holder $viewType", e)
        }

    }

    override fun setHeadersEnabled(enabled: Boolean) {

    }

    override fun isStickyHeader(): Boolean {
        return false
    }

    override fun isFullSpanViewType(typeInt: Int): Boolean {
        val viewType = ViewType.values()[typeInt]
        return viewType === ViewType.ADVERTISMENT || viewType === ViewType.SLIDER
    }

    /**
     * FULL takes the whole row, and Span(1) takes one column of the tablet layout. Types not
     * listed here take one column.
     */
    override fun getSpan(typeInt: Int): Span {
        val viewType = ViewType.values()[typeInt]
        when (viewType) {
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
            ViewType.GALLERY_HEADER -> return Span(Span.SpanType.FULL)
            ViewType.CHARACTER_HEADER -> return Span(Span.SpanType.FULL)
            ViewType.VIDEO_HEADER -> return Span(Span.SpanType.FULL)
            ViewType.TITLE -> return Span(Span.SpanType.FULL)
            ViewType.DIVIDER -> return Span(Span.SpanType.FULL)
            ViewType.POPULAR_24_HEADER -> return Span(Span.SpanType.FULL)
            ViewType.POPULAR_24_ITEM -> return Span(1)
            ViewType.DUMMY -> return Span(1)
            ViewType.NEWS -> return Span(1)
            ViewType.DOTTED_SEPARATOR_HEADER_MATERIAL ->return Span(Span.SpanType.FULL)
            else -> return Span(1)
        }
    }

    override fun isNewsViewType(typeInt: Int): Boolean {
        val viewType = ViewType.values()[typeInt]
        return viewType === ViewType.NEWS || viewType === ViewType.DOTTED_SEPARATOR_NEWS || viewType === ViewType.ALL_NEWS|| viewType === ViewType.NEWS_HEADER_TOP
    }

    override fun isAdViewType(typeInt: Int): Boolean {
        return ViewType.values()[typeInt] === ViewType.ADVERTISMENT
    }

    override fun isSectionHeaderViewType(typeInt: Int): Boolean {
        val viewType = ViewType.values()[typeInt]
        when (viewType) {
            ViewType.ADVERTISMENT, ViewType.TITLE_LINK, ViewType.SLIDER, ViewType.STORY, ViewType.STORY_LIST_TITLE, ViewType.TITLE_STRING -> return true
            else -> return false
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun getItemViewType(pos: Int): Int {
        // Every ItemHolder in data must have a viewType, otherwise this throws.
        return data[pos].viewType!!.ordinal
    }

    override fun rebuildItems() {
        EventWriter.logInfo(EventWriter.ShortTag.RENDERING, "Список статейЖ " +
                documentList.lists +
                " " + documentList.header +
                " " + documentList.relativeUrl +
                " " + documentList.lastUpdatedMillis)
        EventWriter.logInfo(EventWriter.ShortTag.RENDERING, "Старт отрисовки списка статей")
        // Data is rebuilt from scratch in a fixed order: top section with news, then rubric lists,
        // then popular in 24 hours.
        data.clear()
        EventWriter.logInfo(EventWriter.ShortTag.RENDERING, "Старт отрисовки ТОП10 списка статей")
        addTopSection(data)
        EventWriter.logInfo(EventWriter.ShortTag.RENDERING, "Старт отрисовки подрубрик списка статей")
        addListsByRubric(data)
        EventWriter.logInfo(EventWriter.ShortTag.RENDERING, "Старт отрисовки популярного за сутки")
        addPopular24Section(data)
        EventWriter.logInfo(EventWriter.ShortTag.RENDERING, "Окончание отрисовки списка статей")
    }

    override fun resolveViewType(document: Document?, isHeader: Boolean): ViewType? {
        // A null result means the callers add nothing for that document. Document types not listed
        // below also return null.
        if (document == null)
            return null
        var viewType: ViewType? = null
        if (document.documentType == DocumentType.ARTICLE)
            viewType = if (isHeader) ViewType.ARTICLE_BIG else ViewType.ARTICLE
        else if (document.documentType == DocumentType.QUOTE)
            viewType = if (isHeader) ViewType.QUOTE_HEADER else if (isHeader) ViewType.BLOG_HEADER else ViewType.BLOG
        else if (document.documentType == DocumentType.BLOG)
            viewType = if (isHeader) ViewType.BLOG_HEADER else ViewType.BLOG
        else if (document.documentType == DocumentType.CHARACTER)
            viewType = if (isHeader) ViewType.CHARACTER_HEADER else ViewType.CHARACTER
        else if (document.documentType == DocumentType.COLUMN)
            viewType = if (isHeader) ViewType.COLUMN_HEADER else ViewType.COLUMN
        else if (document.documentType == DocumentType.GALLERY)
            viewType = if (isHeader) ViewType.GALLERY_HEADER else ViewType.GALLERY
        else if (document.documentType == DocumentType.VIDEO)
            viewType = if (isHeader) ViewType.VIDEO_HEADER else ViewType.VIDEO
        else if (document.documentType == DocumentType.DEFAULT)
            viewType = ViewType.DEFAULT
        else if (document.documentType == DocumentType.BASE_DOCUMENT)
            viewType = ViewType.DEFAULT
        return viewType
    }

    override fun onBindViewHolder(holder: AbstractDocumentsListViewHolder, position: Int) {

        holder.bindItem(data[position])
    }


}
