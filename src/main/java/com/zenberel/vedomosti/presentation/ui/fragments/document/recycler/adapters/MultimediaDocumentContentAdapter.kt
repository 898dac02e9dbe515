/*
 * Builds the row models for a multimedia document. It adds a top ad and a head row chosen by
 * document type, then one row per box, with dedicated types only for galleries and media. After
 * the boxes come a bottom ad, an optional list of every popular item and a BOTTOM row. document,
 * openedDocument and its boxes must be non-null, or the !! calls throw.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.document.recycler.adapters

import android.content.Context
import android.view.LayoutInflater

import com.zenberel.vedomosti.model.cache.openedDocument.boxes.DultonMedia
import com.zenberel.vedomosti.model.cache.openedDocument.boxes.Gallery
import com.zenberel.vedomosti.model.enums.DocumentType
import com.zenberel.vedomosti.presentation.ui.fragments.document.assets.BoxType
import com.zenberel.vedomosti.presentation.ui.fragments.document.recycler.viewholders.common.ArticlePopular24ItemViewHolder
import com.zenberel.vedomosti.presentation.ui.views.ads.AdPlacement

import java.util.LinkedList

class MultimediaDocumentContentAdapter(context: Context, boxEvents: BaseDocumentAdapter.ListModel.BoxEvents) : BaseDocumentAdapter(context, boxEvents) {

    init {
        layoutInflater = LayoutInflater.from(context)
    }

    override fun createListModels(): List<ListModel> {
        val list = LinkedList<ListModel>()

        list.add(createAdModel(AdPlacement.DOCUMENT_TOP))
        val boxType: BoxType
        when (document!!.documentType) {
            DocumentType.BLOG -> boxType = BoxType.HEAD_BLOG
            DocumentType.COLUMN -> boxType = BoxType.HEAD_COLUMN
            DocumentType.QUOTE -> boxType = BoxType.HEAD_QUOTE
            else -> boxType = BoxType.HEADER_ARTICLE
        }
        list.add(ListModel(boxType, document!!))
        var i = 0

        //add holders for document content
        for (box in openedDocument!!.boxes!!) {
            // Galleries and media get their own rows; other boxes become web views when isInline
            // is true, else UNKNOWN_INSET.
            if (box is Gallery) {
                list.add(ListModel(BoxType.GALLERY_BOX, box, i))
            } else if (box is DultonMedia) {
                list.add(ListModel(BoxType.DULTON_VIDEO_BOX, box, i))
            } else if (box.isInline != null && box.isInline as Boolean) {
                list.add(ListModel(BoxType.WEBVIEW_BOX, box, i))
            } else {
                list.add(ListModel(BoxType.UNKNOWN_INSET, box, i))
            }
            i++
        }

        list.add(createAdModel(AdPlacement.DOCUMENT_BOTTOM))

        // Popular items appear only when the document has at least one box and the popular list is
        // non-empty; unlike a fixed grid, all of them are added.
        if (!openedDocument!!.boxes!!.isEmpty() && openedDocument!!.popular24 != null && !openedDocument!!.popular24!!.isEmpty()) {
            val popular24 = openedDocument!!.popular24

            list.add(ListModel(BoxType.POPULAR_24_HEADER, Any()))

            for (j in popular24!!.indices) {
                // j + 1 is the 1-based position; the last flag is false only for the final item.
                val popular24Item = ArticlePopular24ItemViewHolder.Popular24Item(popular24[j], popular24, j + 1,
                        j != popular24.size - 1)
                list.add(ListModel(
                        BoxType.POPULAR_24_ITEM, popular24Item))
            }
        }
        list.add(ListModel(BoxType.BOTTOM, Any()))
        // The stored list is the same one returned.
        listModels = list
        return list
    }
}
