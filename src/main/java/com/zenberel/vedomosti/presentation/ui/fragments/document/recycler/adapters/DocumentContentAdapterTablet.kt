/*
 * Builds the ordered list of row models for a document screen on tablets, and tells the tablet
 * layout manager how each row type is placed. createListModels lays rows out in a fixed order: top
 * ad, a head row chosen by document type, an optional head image and news header, and then one row
 * per content box picked by the box's runtime class. After the boxes come an optional paywall row,
 * a middle ad placed after the second paragraph, the bottom ad, the popular grid and a closing
 * BOTTOM row. The list is both stored in listModels and returned. Each LayoutPackager override
 * turns a view type ordinal back into a BoxType through BoxType.values(), so an ordinal outside
 * that enum throws ArrayIndexOutOfBoundsException.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.document.recycler.adapters

import android.content.Context
import android.view.LayoutInflater

import com.zenberel.utils.EventWriter
import com.zenberel.utils.Log
import com.zenberel.vedomosti.VDApplication
import com.zenberel.vedomosti.model.cache.openedDocument.boxes.Chronology
import com.zenberel.vedomosti.model.cache.openedDocument.boxes.DultonMedia
import com.zenberel.vedomosti.model.cache.openedDocument.boxes.Gallery
import com.zenberel.vedomosti.model.cache.openedDocument.boxes.InsetDocument
import com.zenberel.vedomosti.model.cache.openedDocument.boxes.InsetImage
import com.zenberel.vedomosti.model.cache.openedDocument.boxes.InsetLink
import com.zenberel.vedomosti.model.cache.openedDocument.boxes.InsetText
import com.zenberel.vedomosti.model.cache.openedDocument.boxes.Paragraph
import com.zenberel.vedomosti.model.cache.openedDocument.boxes.Quote
import com.zenberel.vedomosti.model.cache.openedDocument.boxes.Table
import com.zenberel.vedomosti.model.cache.openedDocument.boxes.Text
import com.zenberel.vedomosti.model.enums.Align
import com.zenberel.vedomosti.model.enums.DocumentType
import com.zenberel.vedomosti.model.enums.Kind
import com.zenberel.vedomosti.model.enums.XStatus
import com.zenberel.vedomosti.presentation.ui.fragments.document.assets.BoxType
import com.zenberel.vedomosti.presentation.ui.fragments.document.recycler.viewholders.common.ArticlePopular24ItemViewHolder
import com.zenberel.vedomosti.presentation.ui.tabletlayoutmanager.LayoutPackager
import com.zenberel.vedomosti.presentation.ui.tabletlayoutmanager.Span
import com.zenberel.vedomosti.presentation.ui.views.ads.AdPlacement

import java.util.Date
import java.util.LinkedList

open class DocumentContentAdapterTablet(context: Context, boxEvents: BaseDocumentAdapter.ListModel.BoxEvents) : BaseDocumentAdapter(context, boxEvents), LayoutPackager {

    /**
     * Starts false; nothing in this class sets it.
     */
    override var isRebuildPending = false

    init {
        layoutInflater = LayoutInflater.from(context)
    }

    /**
     * True for exactly the twelve box types listed, which get their own layout handling; every
     * other type, such as heads and popular items, returns false.
     */
    override fun isCustomLayout(viewTypeOrdinal: Int): Boolean {
        val boxType = BoxType.values()[viewTypeOrdinal]
        return boxType === BoxType.GALLERY_BOX ||
                boxType === BoxType.PARAGRAPH_BOX ||
                boxType === BoxType.LINK_BOX_IMAGE ||
                boxType === BoxType.IMAGE_BOX ||
                boxType === BoxType.DULTON_VIDEO_BOX ||
                boxType === BoxType.TEXT_BOX ||
                boxType === BoxType.QUOTE_BOX ||
                boxType === BoxType.ADVERTISMENT ||
                boxType === BoxType.UNKNOWN_INSET ||
                boxType === BoxType.INLINE_TABLE ||
                boxType === BoxType.WEBVIEW_BOX ||
                boxType === BoxType.RATE_APP
    }

    /**
     * Popular items take one column each, so several share a row; every other type spans the full
     * width.
     */
    override fun getSpan(viewTypeOrdinal: Int): Span {
        val boxType = BoxType.values()[viewTypeOrdinal]
        return when (boxType) {
            BoxType.POPULAR_24_ITEM -> Span(1)
            else -> Span(Span.SpanType.FULL)
        }
    }

    /**
     * False for every view type in this adapter.
     */
    override fun isMatchWidth(viewTypeOrdinal: Int): Boolean {
        return false
    }

    /**
     * Only advertisement rows report matching the row width.
     */
    override fun isRowMatchWidth(viewTypeOrdinal: Int): Boolean {
        val boxType = BoxType.values()[viewTypeOrdinal]
        return when (boxType) {
            BoxType.ADVERTISMENT -> true
            else -> false
        }
    }

    /**
     * Popular items do not open a new block, so consecutive ones flow into one grid; every other
     * row starts its own block.
     */
    override fun startsNewBlock(viewTypeOrdinal: Int): Boolean {
        val boxType = BoxType.values()[viewTypeOrdinal]
        return when (boxType) {
            BoxType.POPULAR_24_ITEM -> false
            else -> true
        }
    }

    /**
     * openedDocument and its boxes must be non-null, or the !! in the loop throws
     * NullPointerException; document and newsItem may be null and then only add no head rows.
     */
    protected override fun createListModels(): List<ListModel> {
        EventWriter.logInfo(EventWriter.ShortTag.RENDERING, "Старт отрисовки статьи " + document?.title)
        val list = LinkedList<ListModel>()
        // The top ad is always the first row, even when document is null.
        list.add(BaseDocumentAdapter.createAdModel(AdPlacement.DOCUMENT_TOP))
        EventWriter.logInfo(EventWriter.ShortTag.RENDERING, "Отрисовка заголовка статьи")
        if (document != null) {
            //add holder for document head
            var type: BoxType
            // BLOG, COLUMN and QUOTE have dedicated heads; any other type, for example GALLERY,
            // uses HEADER_ARTICLE.
            when (document!!.documentType) {
                DocumentType.BLOG -> type = BoxType.HEAD_BLOG
                DocumentType.COLUMN -> type = BoxType.HEAD_COLUMN
                DocumentType.QUOTE -> type = BoxType.HEAD_QUOTE
                else -> type = BoxType.HEADER_ARTICLE
            }
            list.add(ListModel(type, document!!))
            // A head image row needs a non-empty image and a document that is not a gallery.
            if (document!!.image != null && document!!.documentType !== DocumentType.GALLERY && !document!!.image!!.isEmpty) {
                list.add(ListModel(BoxType.HEAD_IMAGE, document!!))
            }
        }
        if (newsItem != null) {
            list.add(ListModel(BoxType.NEWS_HEADER, newsItem!!))
        }
        // i counts every box, including ones that add no row, so the index given to a row is the
        // box's position in boxes; the comparator counts paragraphs and addedMiddleAds stores
        // where the middle ad goes.
        var i = 0
        var documentContentComparator = 0
        var addedMiddleAds = 0

        //add holders for document content
        for (box in openedDocument!!.boxes!!) {
            EventWriter.logInfo(EventWriter.ShortTag.RENDERING, "Параграф " + box.javaClass)
            if (box is Gallery) {
                list.add(ListModel(BoxType.GALLERY_BOX, box, i))
            } else if (box is Paragraph) {
                documentContentComparator++
                if (document != null
                        && document!!.xStatus != XStatus.OK
                        && i == openedDocument!!.boxes!!.size - 1
                        && document!!.payRequired == true
                        && document!!.payRequiredExpire!!.after(Date())) {

                    // Only the last box gets the fade, and only while the status is not OK and a
                    // pay requirement has a future expiry; the same test adds the PAYWALL row
                    // after the loop.
                    box.needGradient = true
                }

                // PLAIN, H1 and Q each map to a row type; any other kind falls back to
                // PARAGRAPH_BOX.
                if (box.kind === Kind.PLAIN) {
                    list.add(ListModel(BoxType.PARAGRAPH_BOX, box))
                } else if (box.kind === Kind.H1) {
                    list.add(ListModel(BoxType.PARAGRAPH_H1_BOX, box, i))
                } else if (box.kind === Kind.Q) {
                    list.add(ListModel(BoxType.PARAGRAPH_Q_BOX, box, i))
                } else {
                    list.add(ListModel(BoxType.PARAGRAPH_BOX, box, i))
                }

                // Records the position right after the second paragraph row: with top ad, header,
                // head image and two paragraphs, list.size is 5, so the middle ad later lands at
                // index 5, directly after that paragraph.
                if (documentContentComparator == 2) {
                    addedMiddleAds = list.size
                }
            } else if (box is InsetImage) {
                // Inset images reuse the head image row type.
                list.add(ListModel(BoxType.HEAD_IMAGE, box, i))
            } else if (box is InsetLink) {
                // Links without a bound element add no row; left-aligned ones use the image-link
                // layout, any other alignment the plain link layout.
                if (box.boundedElement != null) {
                    if (box.align === Align.LEFT) {
                        list.add(ListModel(BoxType.LINK_BOX_IMAGE, box, i))
                    } else {
                        list.add(ListModel(BoxType.LINK_BOX, box, i))
                    }
                } else {
                    Log.d("Inset link with empty bound element")
                }
            } else if (box is InsetText) {
                list.add(ListModel(BoxType.IMAGE_TEXT_BOX, box, i))
            } else if (box is Quote) {
                list.add(ListModel(BoxType.QUOTE_BOX, box, i))
            } else if (box is Chronology) {
                // A chronology adds a row only when it has at least one item.
                if (box.items != null && !box.items!!.isEmpty()) {
                    list.add(ListModel(BoxType.CHRONOLOGY_BOX, box, i))
                } else {
                    Log.d("Inset link with empty bound element")
                }
            } else if (box is DultonMedia) {
                list.add(ListModel(BoxType.DULTON_VIDEO_BOX, box, i))
            } else if (box is Text) {
                list.add(ListModel(BoxType.TEXT_BOX, box, i))
            } else if (box is Table) {
                list.add(ListModel(BoxType.INLINE_TABLE, box, i))
            } else if (box is InsetDocument) {
                // An inset document with a gallery becomes up to two rows: an H1 heading from its
                // paragraph, if present, then the gallery; with no gallery it adds nothing, not
                // even the paragraph.
                val insetDocument = box
                val galleryBox = insetDocument.galleryBox
                if (galleryBox != null) {
                    val paragraphBox = insetDocument.paragraphBox
                    if (paragraphBox != null) {
                        list.add(ListModel(BoxType.PARAGRAPH_H1_BOX, paragraphBox, i))
                    }
                    list.add(ListModel(BoxType.GALLERY_BOX, galleryBox, i))
                }
            } else if (box.isInline != null && box.isInline as Boolean) {
                list.add(ListModel(BoxType.WEBVIEW_BOX, box, i))
            } else {
                list.add(ListModel(BoxType.UNKNOWN_INSET, box, i))
            }

            i++
        }

        if (document != null
                && document!!.xStatus != XStatus.OK
                && document!!.payRequired == true
                && document!!.payRequiredExpire!!.after(Date())) {

            // Appended at the end, so it does not shift the middle ad's recorded index.
            list.add(ListModel(BoxType.PAYWALL, Any()))
        }

        // Needs five or more paragraphs; the recorded index is never past the end of the list, so
        // add at that index is valid.
        if (documentContentComparator > 4) {
            list.add(addedMiddleAds, BaseDocumentAdapter.createAdModel(AdPlacement.DOCUMENT_MIDDLE))
        }
        // Bottom ad, popular grid and the BOTTOM row always close the list, in that order.
        list.add(BaseDocumentAdapter.createAdModel(AdPlacement.DOCUMENT_BOTTOM))
        addPopular24Items(list)
        list.add(ListModel(BoxType.BOTTOM, Any()))
        listModels = list

        return list
    }

    /**
     * Adds a header and one grid item per slot, or nothing at all when there are too few popular
     * items.
     */
    protected open fun addPopular24Items(data: MutableList<ListModel>) {
        val popular24 = openedDocument!!.popular24
        if (popular24 != null && !popular24.isEmpty()) {
            val application = VDApplication.instance!!
            // grid positions of the popular items, depending on orientation
            val order: IntArray
            // Portrait has nine slots and so needs at least nine popular items; landscape has
            // eight.
            if (application.isPortrait) {
                order = intArrayOf(1, 4, 7, 2, 5, 8, 3, 6, 9)
            } else {
                order = intArrayOf(1, 3, 5, 7, 2, 4, 6, 8)
            }
            // With fewer popular items than grid slots, neither the header nor any items are
            // added. Past this check, itemsCount always equals order.size.
            if (order.size > popular24.size) {
                return
            }
            data.add(ListModel(BoxType.POPULAR_24_HEADER, Any()))
            val itemsCount = if (popular24.size < order.size) popular24.size else order.size

            for (i in 0 until itemsCount) {
                // Sets a 1-based rank on each shown item; items past the slot count get no row,
                // and order[i] is the slot passed to the view holder.
                popular24[i].popularIndex = i + 1
                val item = ArticlePopular24ItemViewHolder.Popular24Item(popular24[i], popular24, order[i], true)
                data.add(ListModel(BoxType.POPULAR_24_ITEM, item))
            }
        }
    }
}
