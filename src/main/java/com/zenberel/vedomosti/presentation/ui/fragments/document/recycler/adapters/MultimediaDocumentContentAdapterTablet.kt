/*
 * Builds the ordered list of row models for a tablet multimedia article and tells the base adapter
 * which row types use their own layouts. createListModels always lays out an ad slot, the header,
 * one row per document box chosen by the box's kind, an optional paywall row, popular items and a
 * bottom row. It stores the list in listModels before returning it. isCustomLayout turns a
 * view-type ordinal back into a BoxType, so view types must be BoxType ordinals.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.document.recycler.adapters

import android.content.Context

import com.zenberel.vedomosti.model.cache.openedDocument.boxes.DultonMedia
import com.zenberel.vedomosti.model.cache.openedDocument.boxes.Gallery
import com.zenberel.vedomosti.model.enums.XStatus
import com.zenberel.vedomosti.presentation.ui.fragments.document.assets.BoxType
import com.zenberel.vedomosti.presentation.ui.fragments.document.assets.BoxType.*
import com.zenberel.vedomosti.presentation.ui.views.ads.AdPlacement.DOCUMENT_TOP

import java.util.Date
import java.util.LinkedList

class MultimediaDocumentContentAdapterTablet(context: Context, boxEvents: BaseDocumentAdapter.ListModel.BoxEvents) : DocumentContentAdapterTablet(context, boxEvents) {

    override fun isCustomLayout(viewTypeOrdinal: Int): Boolean {
        // An ordinal outside BoxType's range throws here rather than falling to the super call.
        return when(BoxType.values()[viewTypeOrdinal]) {
            BoxType.GALLERY_BOX_MULTIMEDIA,
            BoxType.DULTON_VIDEO_BOX -> {
                true
            }
            else -> super.isCustomLayout(viewTypeOrdinal)
        }
    }

    override fun createListModels(): List<ListModel> {
        val models = LinkedList<ListModel>()

        models.add(createAdModel(DOCUMENT_TOP))

        models.add(ListModel(HEADER_ARTICLE, document!!))

        // Boxes must be non-null; the box index is passed on so each row keeps its position in the
        // document.
        openedDocument.boxes!!.forEachIndexed { index, box ->
            when (box) {
                is Gallery -> {
                    models.add(ListModel(GALLERY_BOX_MULTIMEDIA, box, index))
                }
                is DultonMedia -> {
                    models.add(ListModel(DULTON_VIDEO_BOX, box, index))
                }
                else -> {
                    // isInline is nullable, so both null and false give an UNKNOWN_INSET row.
                    if (box.isInline == true) {
                        models.add(ListModel(WEBVIEW_BOX, box, index))
                    } else {
                        models.add(ListModel(UNKNOWN_INSET, box, index))
                    }
                }
            }
        }

        // The paywall row is added only while the status is not OK, payment is required and the
        // expiry lies in the future; a null expiry throws once the first three checks pass.
        if (document != null
                && document!!.xStatus != XStatus.OK
                && document!!.payRequired == true
                && document!!.payRequiredExpire!!.after(Date())) {
            models.add(ListModel(PAYWALL, Any()))
        }

        addPopular24Items(models)

        models.add(ListModel(BOTTOM, Any()))

        this.listModels = models

        return models
    }
}
