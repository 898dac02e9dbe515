/*
 * Builds the flat document list for a RecyclerView. rebuildItems clears the shared items list and
 * refills it with an optional title, then one row per document from documentList.top, each
 * followed by a divider. resolveViewType picks quote-style or plain flat rows by document type,
 * with a header variant for the first document, and leaves other types to the base adapter.
 * onCreateViewHolder maps the int view type back to a ViewType, builds the row view and creates
 * its holder reflectively.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.documentList.recycler.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import com.zenberel.utils.DIP
import com.zenberel.utils.Log
import com.zenberel.vedomosti.model.cache.document.Document
import com.zenberel.vedomosti.model.enums.DocumentType
import com.zenberel.vedomosti.presentation.ui.fragments.documentList.assets.ItemHolder
import com.zenberel.vedomosti.presentation.ui.fragments.documentList.assets.ViewType
import com.zenberel.vedomosti.presentation.ui.fragments.documentList.recycler.viewHolders.AbstractDocumentsListViewHolder
import com.zenberel.vedomosti.presentation.ui.views.DashedLineView
import ru.vedomosti.android.R

class FlatRecyclerListAdapter(context: Context, viewEvents: ItemHolder.ViewEvents) : BaseDocumentsRecyclerListAdapter(context, viewEvents) {

    /**
     * Dimension pixels rounded to whole pixels, used as the horizontal insets of both divider rows
     * and the title row.
     */
    private val rightPadding = Math.round(context.resources.getDimension(R.dimen.flat_list_content_padding_right))
    private val leftPadding = Math.round(context.resources.getDimension(R.dimen.flat_list_content_padding_left))

    /**
     * The title comes from the first entry of documentList.lists and is added even when top is
     * null. Only the first document is resolved as a header; isHeader turns false after that pass
     * even if the document got no view type. A divider follows every document, including the last
     * one and any whose type resolved to null. With three documents the result is title, d0,
     * divider, d1, divider, d2, divider.
     */
    private fun addListItems(list: MutableList<ItemHolder>) {
        var isHeader = true
        if (documentList.lists != null && !documentList.lists!!.isEmpty()) {
            list.add(ItemHolder(documentList.lists!![0], ViewType.TITLE, null, viewEvents))
        }
        if (documentList!!.top == null) return

        for (item in documentList!!.top!!) {
            val itemViewType = resolveViewType(item, isHeader)
            itemViewType?.let {
                list.add(ItemHolder(item, itemViewType, viewEvents));
            }

            list.add(ItemHolder(null, ViewType.DIVIDER, null, viewEvents))
            isHeader = false
        }
    }

    override fun rebuildItems() {
        items.clear()
        addListItems(items)
    }

    /**
     * A null document yields null, so the caller adds no row for it. Types not listed here fall
     * through to the base adapter's mapping.
     */
    override fun resolveViewType(item: Document?, isHeader: Boolean): ViewType? {
        if (item == null) return null
        when (item.documentType) {
            DocumentType.CHARACTER,
            DocumentType.COLUMN,
            DocumentType.QUOTE,
            DocumentType.BLOG -> {
                return if (isHeader) ViewType.ELEMENT_FLAT_HEADER_QUOTE else ViewType.ELEMENT_FLAT_QUOTE
            }

            DocumentType.ARTICLE,
            DocumentType.VIDEO,
            DocumentType.GALLERY -> {
                return if (isHeader) ViewType.ELEMENT_FLAT_HEADER else ViewType.ELEMENT_FLAT
            }

            else -> return super.resolveViewType(item, isHeader)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AbstractDocumentsListViewHolder {
        // viewType indexes ViewType.values(), so the int given by the adapter must be an enum
        // ordinal; an out-of-range value throws here, outside the try block.
        val type = ViewType.values()[viewType]
        val inflater = LayoutInflater.from(context)

        try {
            // Dividers are built in code rather than inflated: a dashed line as wide as the
            // parent, with height DIP.toPx(1).
            val view = if (type == ViewType.DIVIDER) {
                val result = DashedLineView(context)
                result.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DIP.toPx(1))
                result.setPadding(leftPadding, 0, rightPadding, 0)
                result
            } else {
                // Inflated with attachToRoot false, so the RecyclerView attaches the view itself.
                // The title row then gets full-width, wrap-content params and the same side
                // padding as dividers.
                val result = inflater.inflate(type.layoutId, parent, false)
                if (type == ViewType.TITLE) {
                    result.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    result.setPadding(leftPadding, 0, rightPadding, 0)

                }
                result
            }

            // The holder is built reflectively from type.viewHolderConstructor. Any failure is logged and
            // rethrown, so a wrong mapping crashes instead of showing an empty row.
            return type.viewHolderConstructor.newInstance(view) as AbstractDocumentsListViewHolder
        } catch (e: Exception) {
            // Only e.cause is logged, while the rethrown RuntimeException wraps the whole
            // exception.
            Log.w("Failed to create toastView holder for $type", e.cause)
            throw RuntimeException("Failed to create toastView holder " + type, e)
        }

    }
}
