/*
 * Builds the phone story list: a story title (header, or title when header is null), the first
 * leadingCount documents, the base news section, then either an earlier-in-story heading with the
 * remaining documents or an EMPTY row. addDocumentItems writes to items directly, so rows stay in
 * order only because rebuildItems passes items itself as list.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.documentList.recycler.adapters

import android.content.Context
import com.zenberel.vedomosti.presentation.ui.fragments.documentList.assets.ItemHolder
import com.zenberel.vedomosti.presentation.ui.fragments.documentList.assets.ViewType
import com.zenberel.vedomosti.presentation.ui.fragments.documentList.recycler.viewHolders.common.StoryTitleViewHolder
import java.util.LinkedList
import ru.vedomosti.android.R

class StoryAdapter(context: Context, viewEvents: ItemHolder.ViewEvents) : DocumentListAdapter(context, viewEvents) {

    private fun addDocumentItems(start: Int, end: Int) {
        // first means a header row is already added. A range starting at 0 has none, so its first
        // document with a view type becomes the HEADER row; a later range adds no header.
        var first = start != 0

        for (i in start..end - 1) {

            val item = documentList.top!![i]
            val itemViewType = resolveViewType(item, first.not())

            val videoPostfix = "parts/video"
            val galleriesPostfix = "parts/galleries"
            // relativeUrl must be non-null here. When it ends in either postfix, non-header rows
            // become PHOTO_VIDEO, and the header keeps its resolved type.
            val isVideoWithGalleries = (documentList.relativeUrl!!.endsWith(videoPostfix) || documentList.relativeUrl!!.endsWith(galleriesPostfix))

            itemViewType?.let {
                if (first) {
                    items.add(ItemHolder(item, if (isVideoWithGalleries) ViewType.PHOTO_VIDEO else itemViewType, viewEvents))
                } else {
                    items.add(ItemHolder(item, itemViewType, ItemHolder.AdditionalViewType.HEADER, viewEvents))
                    first = true
                }

                // The check uses the whole top list, not end, so the last leading document still
                // gets a divider when more documents follow.
                if (i + 1 < documentList.top!!.size) {
                    items.add(ItemHolder(null, ViewType.DIVIDER, viewEvents))
                }
            }
        }
    }

    private fun addStoryItems(list: LinkedList<ItemHolder>) {
        if (documentList.top != null && !documentList.top!!.isEmpty()) {
            list.add(ItemHolder(StoryTitleViewHolder.StoryTitle(if (documentList!!.header != null) documentList!!.header else documentList!!.title, null), ViewType.STORY_LIST_TITLE, viewEvents))
            // Example: with ten documents, 0–6 come before the news and 7–9 after the heading;
            // with five, all come first and an EMPTY row ends the list.
            addDocumentItems(0, Math.min(leadingCount, documentList.top!!.size))

            addNewsSection(list)

            if (documentList.top!!.size > leadingCount) {
                list.add(ItemHolder(context.getResources().getString(R.string.earlier_in_this_story), ViewType.TITLE_STRING, viewEvents))
                addDocumentItems(leadingCount, documentList!!.top!!.size)
            } else {
                list.add(ItemHolder("", ViewType.EMPTY, viewEvents))
            }
        }
    }

    override fun rebuildItems() {
        items.clear()
        addStoryItems(items)
    }

    companion object {

        private val leadingCount = 7
    }
}
