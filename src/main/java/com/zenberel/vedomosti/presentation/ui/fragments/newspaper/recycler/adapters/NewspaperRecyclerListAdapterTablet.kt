package com.zenberel.vedomosti.presentation.ui.fragments.newspaper.recycler.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.zenberel.utils.DIP
import com.zenberel.utils.EventWriter
import com.zenberel.utils.Log
import com.zenberel.vedomosti.model.cache.document.Document
import com.zenberel.vedomosti.model.cache.newspaper.Newspaper
import com.zenberel.vedomosti.model.enums.DocumentType
import com.zenberel.vedomosti.presentation.ui.fragments.documentList.assets.ItemHolder
import com.zenberel.vedomosti.presentation.ui.fragments.documentList.assets.ViewType
import com.zenberel.vedomosti.presentation.ui.fragments.documentList.recycler.adapters.DocumentListAdapter
import com.zenberel.vedomosti.presentation.ui.fragments.documentList.recycler.viewHolders.AbstractDocumentsListViewHolder
import com.zenberel.vedomosti.presentation.ui.views.DashedLineView
import ru.vedomosti.android.R

/**
 * Адаптер для списка газет (планшет)
 */
class NewspaperRecyclerListAdapterTablet(
    context: Context,
    viewEvents: ItemHolder.ViewEvents
) : DocumentListAdapter(
    context, viewEvents
) {
    private var newspaper: Newspaper? = null
    private var rightPadding: Int = 0
    private var leftPadding: Int = 0

    /**
     * Dimensions are rounded to whole pixels. They are used as side insets for dividers, DEFAULT
     * rows and TITLE_STRING rows.
     */
    init {
        rightPadding =
            Math.round(context.resources.getDimension(R.dimen.flat_list_content_padding_right))
        leftPadding =
            Math.round(context.resources.getDimension(R.dimen.flat_list_content_padding_left))
    }

    /**
     * Unlike the phone adapter, every page is built the same way. It gets a title, then its
     * documents, and the first document gets a header view type with no AdditionalViewType. A null
     * or empty document list leaves only the title.
     */
    override fun rebuildItems() {
        EventWriter.logInfo(
            EventWriter.ShortTag.RENDERING,
            "Старт отрисовки газетного номера от " + newspaper?.publishedAt
        )

        items.clear()

        // Для газеты все добавляется в items на основе pages на основе documents
        val pages = newspaper!!.pages
        if (pages == null || pages.isEmpty()) {
            // No pages
            return
        }

        // Перебор страниц
        run {
            var i = 0
            val size = pages.size
            while (i < size) {
                EventWriter.logInfo(
                    EventWriter.ShortTag.RENDERING,
                    "Отрисовка страницы газеты №$i"
                )
                val page = pages[i]
                items.add(ItemHolder(page.title, ViewType.TITLE_STRING, viewEvents))

                // Перебор документов страницы
                if (page.documents != null) {
                    var j = 0
                    val size1 = page.documents!!.size
                    while (j < size1) {
                        val document = page.documents!![j]
                        EventWriter.logInfo(
                            EventWriter.ShortTag.RENDERING,
                            "Отрисовка статьи " + document.title + " на странице №" + i
                        )
                        // This is null only for a null document. Other types fall back to the base
                        // adapter, whose result must be non-null.
                        val vt = resolveViewType(document, j == 0)!!
                        items.add(ItemHolder(document, vt, viewEvents))
                        j++
                        if (j < page.documents!!.size) {
                            items.add(ItemHolder(null, ViewType.DIVIDER, viewEvents))
                        }
                    }
                }
                i++
            }
        }
    }

    /**
     * Opinion-style types get the quote header, and article, video and gallery types get the plain
     * flat header. Both use ELEMENT_FLAT when they are not a header.
     */
    override fun resolveViewType(document: Document?, isHeader: Boolean): ViewType? {
        if (document == null) {
            return null
        }

        return when (document.documentType) {
            DocumentType.CHARACTER, DocumentType.COLUMN, DocumentType.QUOTE, DocumentType.BLOG -> if (isHeader) {
                ViewType.ELEMENT_FLAT_HEADER_QUOTE
            } else {
                ViewType.ELEMENT_FLAT
            }

            DocumentType.ARTICLE, DocumentType.VIDEO, DocumentType.GALLERY -> if (isHeader) {
                ViewType.ELEMENT_FLAT_HEADER
            } else {
                ViewType.ELEMENT_FLAT
            }

            else -> super.resolveViewType(document, isHeader)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewTypeOrdinal: Int
    ): AbstractDocumentsListViewHolder<*> {
        // viewTypeOrdinal must be a ViewType ordinal. A value out of range throws here, outside
        // the try.
        val viewType = ViewType.values()[viewTypeOrdinal]
        val inflater = LayoutInflater.from(context)
        try {
            val view: View

            if (viewType == ViewType.DIVIDER) {
                // Dividers are built in code, full width and 1 dp high, inset by the list
                // paddings.
                view = DashedLineView(context)
                val lp = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    DIP.toPx(1)
                )
                view.setLayoutParams(lp)
                view.setPadding(leftPadding, 0, rightPadding, 0)
            } else {
                view = inflater.inflate(viewType.layout, parent, false)
                if (viewType == ViewType.DEFAULT) {
                    view.setPadding(
                        leftPadding, view.getPaddingTop(),
                        rightPadding, view.getPaddingBottom()
                    )
                }

                // Vertical padding from the layout is replaced with 0 and horizontal padding with
                // the list insets.
                if (viewType == ViewType.TITLE_STRING) {
                    val lp = FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT
                    )
                    view.setLayoutParams(lp)
                    view.setPadding(leftPadding, 0, rightPadding, 0)
                }
            }

            // The holder is created by reflection from the view. Any failure is logged and
            // rethrown, wrapped in a RuntimeException.
            return viewType.constructor.newInstance(view) as AbstractDocumentsListViewHolder<*>
        } catch (e: Exception) {
            Log.e("Failed to create view holder for " + viewType, e.cause)
            throw RuntimeException("Failed to create view holder " + viewType, e)
        }
    }

    /**
     * This replaces the current newspaper and rebuilds all items at once.
     */
    fun setNewspaper(newspaper: Newspaper) {
        this.newspaper = newspaper
        rebuildItems()
    }
}
