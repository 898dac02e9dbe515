/*
 * Builds the rows of an article or news item in reading order: top ad, a header whose type follows
 * the document type, an optional head image, a news header, then one row per content box, an
 * optional paywall, the bottom ad, a popular-24 block and a closing bottom row. Each content box
 * is mapped by its class to a BoxType and keeps its index as boxPosition, while empty links and
 * chronologies get no row. When a document has more than four paragraphs, a middle ad is inserted
 * just after the second paragraph once the list is built. Paywall state also marks the final
 * paragraph for a gradient.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.document.recycler.adapters

import android.content.Context
import android.view.LayoutInflater
import com.zenberel.utils.EventWriter
import com.zenberel.utils.Log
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
import com.zenberel.vedomosti.model.enums.DocumentType
import com.zenberel.vedomosti.model.enums.Kind
import com.zenberel.vedomosti.model.enums.XStatus
import com.zenberel.vedomosti.presentation.ui.fragments.document.assets.BoxType
import com.zenberel.vedomosti.presentation.ui.fragments.document.recycler.viewholders.common.ArticlePopular24ItemViewHolder
import com.zenberel.vedomosti.presentation.ui.views.ads.AdPlacement
import java.util.Date
import java.util.LinkedList

class DocumentContentAdapter(context: Context, boxEvents: BaseDocumentAdapter.ListModel.BoxEvents) : BaseDocumentAdapter(context, boxEvents) {

    init {
        // The base class needs the inflater before any holder is created.
        this.layoutInflater = LayoutInflater.from(context)
    }

    override fun createListModels(): List<BaseDocumentAdapter.ListModel> {

        EventWriter.logInfo(EventWriter.ShortTag.RENDERING, "Старт отрисовки статьи " + this.document?.title)


        // Rows are appended in display order; only the middle ad is later inserted by index.
        val newListModels = LinkedList<BaseDocumentAdapter.ListModel>()

        // top ad
        newListModels.add(BaseDocumentAdapter.createAdModel(AdPlacement.DOCUMENT_TOP))

        // header
        EventWriter.logInfo(EventWriter.ShortTag.RENDERING, "Отрисовка заголовка статьи")
        if (document != null) {
            // Blog, column and quote documents get their own header types; every other type uses
            // the article header.
            val headerType = when (document!!.documentType) {
                DocumentType.BLOG -> BoxType.HEAD_BLOG
                DocumentType.COLUMN -> BoxType.HEAD_COLUMN
                DocumentType.QUOTE -> BoxType.HEAD_QUOTE
                else -> BoxType.HEADER_ARTICLE
            }
            newListModels.add(BaseDocumentAdapter.ListModel(headerType, document!!))

            document!!.image?.run {
                // A head image row is added only for a non-empty image, and never for gallery
                // documents.
                if (!isEmpty && document!!.documentType != DocumentType.GALLERY) {
                    newListModels.add(BaseDocumentAdapter.ListModel(BoxType.HEAD_IMAGE, document!!))
                }
            }
        }

        // news header
        if (newsItem != null) {
            // The base adapter casts this row's item back to NewsItem when binding.
            newListModels.add(BaseDocumentAdapter.ListModel(BoxType.NEWS_HEADER, newsItem!!))
        }

        // other boxes
        var paragraphCount = 0
        // List size right after the second paragraph's row is added, so an insert there lands
        // directly after it; e.g. top ad, header, image, P1, P2 gives 5.
        var adPosition = 0
        // Box rows share boxIndex as boxPosition, so rows built from one box report the same
        // position.
        openedDocument.boxes!!.forEachIndexed { boxIndex, box ->

            EventWriter.logInfo(EventWriter.ShortTag.RENDERING, "Параграф ${box.javaClass}")

            when (box) {
                is Gallery -> newListModels.add(BaseDocumentAdapter.ListModel(BoxType.GALLERY_BOX, box, boxIndex))
                is Paragraph -> {
                    paragraphCount++

                    // Лочим последний абзац.
                    document?.run {
                        // Marks the paragraph only when it is the final box of the document,
                        // payment is required, the status is not OK, and the pay requirement has
                        // no expiry or expires in the future.
                        if (xStatus != XStatus.OK && boxIndex == openedDocument.boxes!!.size - 1 && payRequired == true && (payRequiredExpire == null || payRequiredExpire!!.after(Date()))) {
                            box.needGradient = true
                        }
                    }

                    // Kinds other than H1 and Q fall back to the plain paragraph row.
                    when (box.kind) {
                        Kind.PLAIN -> newListModels.add(BaseDocumentAdapter.ListModel(BoxType.PARAGRAPH_BOX, box, boxIndex))
                        Kind.H1 -> newListModels.add(BaseDocumentAdapter.ListModel(BoxType.PARAGRAPH_H1_BOX, box, boxIndex))
                        Kind.Q -> newListModels.add(BaseDocumentAdapter.ListModel(BoxType.PARAGRAPH_Q_BOX, box, boxIndex))
                        else -> newListModels.add(BaseDocumentAdapter.ListModel(BoxType.PARAGRAPH_BOX, box, boxIndex))
                    }

                    // Only the second paragraph sets adPosition; later paragraphs leave it
                    // unchanged.
                    if (paragraphCount == 2) {
                        adPosition = newListModels.size
                    }
                }
                is InsetImage -> newListModels.add(BaseDocumentAdapter.ListModel(BoxType.HEAD_IMAGE, box, boxIndex))
                is InsetLink -> if (box.boundedElement != null) {
                    newListModels.add(BaseDocumentAdapter.ListModel(BoxType.LINK_BOX, box, boxIndex))
                } else {
                    Log.d("Inset link with empty bound element")
                }
                is InsetText -> newListModels.add(BaseDocumentAdapter.ListModel(BoxType.IMAGE_TEXT_BOX, box, boxIndex))
                is Quote -> newListModels.add(BaseDocumentAdapter.ListModel(BoxType.QUOTE_BOX, box, boxIndex))
                is Chronology -> if (box.items != null) {
                    if (!box.items!!.isEmpty()) {
                        newListModels.add(BaseDocumentAdapter.ListModel(BoxType.CHRONOLOGY_BOX, box, boxIndex))
                    } else {
                        Log.d("Inset link with empty bound element")
                    }
                } else {
                    Log.d("Inset link with empty bound element")
                }
                is DultonMedia -> newListModels.add(BaseDocumentAdapter.ListModel(BoxType.DULTON_VIDEO_BOX, box, boxIndex))
                is Text -> newListModels.add(BaseDocumentAdapter.ListModel(BoxType.TEXT_BOX, box, boxIndex))
                is Table -> newListModels.add(BaseDocumentAdapter.ListModel(BoxType.INLINE_TABLE, box, boxIndex))
                is InsetDocument -> {
                    // Without a gallery the inset produces no rows; with one, an optional H1
                    // paragraph row comes first and both rows carry the same boxIndex.
                    val galleryBox = box.galleryBox
                    if (galleryBox != null) {
                        val paragraphBox = box.paragraphBox
                        if (paragraphBox != null) {
                            newListModels.add(BaseDocumentAdapter.ListModel(BoxType.PARAGRAPH_H1_BOX, paragraphBox, boxIndex))
                        }
                        newListModels.add(BaseDocumentAdapter.ListModel(BoxType.GALLERY_BOX, galleryBox, boxIndex))
                    }
                }
                else -> newListModels.add(BaseDocumentAdapter.ListModel(if (box.isInline == true) BoxType.WEBVIEW_BOX else BoxType.UNKNOWN_INSET, box, boxIndex))
            }
        }

        // paywall
        if (document?.xStatus != XStatus.OK && document?.payRequired == true && (document!!.payRequiredExpire == null || document!!.payRequiredExpire!!.after(Date()))) {
            // This uses the same paywall test as the gradient above; when document is null,
            // payRequired compares as not true and no paywall is added.
            newListModels.add(BaseDocumentAdapter.ListModel(BoxType.PAYWALL, Any()))
        }

        // middle ad
        if (paragraphCount > 4) {
            // More than four paragraphs means a second one was seen, so adPosition is set; with 5
            // paragraphs and the example above, the ad goes to index 5 and later rows shift down
            // one.
            newListModels.add(adPosition, BaseDocumentAdapter.createAdModel(AdPlacement.DOCUMENT_MIDDLE))
        }

        // bottom ad
        newListModels.add(BaseDocumentAdapter.createAdModel(AdPlacement.DOCUMENT_BOTTOM))

        // popular24
        if (!openedDocument.boxes!!.isEmpty() && openedDocument.popular24 != null && !openedDocument.popular24!!.isEmpty()) {
            // The popular block needs at least one content box and a non-empty popular24 list.
            newListModels.add(BaseDocumentAdapter.ListModel(BoxType.POPULAR_24_HEADER, Any()))

            // Items are numbered from 1 and only the last hides its divider; with three items they
            // are numbered 1, 2, 3 and only the third has no divider.
            openedDocument.popular24!!.forEachIndexed { itemIndex, item ->
                item.popularIndex = itemIndex + 1
                val isDividerVisible = itemIndex != openedDocument.popular24!!.size - 1

                val popularItem = ArticlePopular24ItemViewHolder.Popular24Item(item, openedDocument.popular24!!, itemIndex + 1, isDividerVisible)
                newListModels.add(BaseDocumentAdapter.ListModel(BoxType.POPULAR_24_ITEM, popularItem))
            }
        }

        // bottom
        newListModels.add(BaseDocumentAdapter.ListModel(BoxType.BOTTOM, Any()))

        // listModels is set here as well as returned, and updateOpenedDocument assigns the same
        // list again.
        listModels = newListModels
        return newListModels
    }
}
