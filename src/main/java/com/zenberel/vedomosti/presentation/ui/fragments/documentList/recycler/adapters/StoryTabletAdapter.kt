/*
 * Builds the tablet story grid: a story title, a leading block of documents, the base news
 * section, an earlier-in-story heading and every remaining document as a STORY_EARLIER_ITEM row.
 * The size of the leading block depends on orientation, read from VDApplication each time
 * rebuildItems runs, and on whether news exists. The heading is added even when no documents
 * remain. When news exists, each leading row starts with an empty cell, and rows are split by
 * dummy and dotted-separator cells.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.documentList.recycler.adapters

import android.content.Context
import com.zenberel.vedomosti.VDApplication
import com.zenberel.vedomosti.presentation.ui.fragments.documentList.assets.ItemHolder
import com.zenberel.vedomosti.presentation.ui.fragments.documentList.assets.ViewType
import com.zenberel.vedomosti.presentation.ui.fragments.documentList.recycler.viewHolders.common.StoryTitleViewHolder
import ru.vedomosti.android.R

class StoryTabletAdapter(context: Context, viewEvents: ItemHolder.ViewEvents) : DocumentListTabletAdapter(context, viewEvents) {

    private fun addTopSection(list: MutableList<ItemHolder>) {
        if (documentList.top == null || documentList.top!!.isEmpty())
            return

        val app = VDApplication.instance!!
        val portrait = app.isPortrait
        // spanCount cells make one row here; with news, a row holds one empty cell plus spanCount
        // - 1 documents.
        val spanCount = if (portrait) 3 else 4

        val hasNews = !(documentList.news == null || documentList.news!!.isEmpty())
        // Only in portrait without news is the first document a header, followed by a
        // DOTTED_SEPARATOR_HEADER_MATERIAL row.
        var header = !hasNews && portrait

        val itemCount =
                if (portrait)
                    if (hasNews) portraitWithNewsCount else portraitCount
                else {
                    if (hasNews) landscapeWithNewsCount else landscapeCount
                }

        // Caps the block at the list size: landscape with news and five documents gives
        // displayCount 5.
        val displayCount = if (itemCount > documentList.top!!.size) documentList.top!!.size else itemCount

        list.add(ItemHolder(StoryTitleViewHolder.StoryTitle(if (documentList!!.header != null) documentList!!.header else documentList!!.title, null), ViewType.STORY_LIST_TITLE, viewEvents))

        for (i in 0..displayCount - 1) {
            val item = documentList.top!![i]
            val itemViewType = resolveViewType(item, header)

            itemViewType?.let {

                //Если документы выводятся с новостями, нужно делать отступы каждые 2 (для портретной ориентации) или 3 (для ландшафта) документа
                if (hasNews && (i == 0 || i % (spanCount - 1) == 0)) {
                    if (i != 0) {
                        //разделитель строк
                        list.add(ItemHolder(null, ViewType.DUMMY, viewEvents))

                        for (j in 0..spanCount - 1 - 1) {
                            list.add(ItemHolder(null, ViewType.DOTTED_SEPARATOR, viewEvents))
                        }
                    }
                    //пустая ячейка в начале строки
                    list.add(ItemHolder(null, ViewType.DUMMY, viewEvents))
                }

                val videoPostfix = "parts/video"
                val galleriesPostfix = "parts/galleries"
                val isVideoWithGalleries = (documentList.relativeUrl!!.endsWith(videoPostfix) || documentList.relativeUrl!!.endsWith(galleriesPostfix))

                // The PHOTO_VIDEO override also applies to the header document here.
                list.add(ItemHolder(item, if (isVideoWithGalleries) ViewType.PHOTO_VIDEO else itemViewType, viewEvents))
                if (header) {
                    list.add(ItemHolder(item, ViewType.DOTTED_SEPARATOR_HEADER_MATERIAL, viewEvents))
                }
            }

            header = false
        }

        addNewsSection(list)

        list.add(ItemHolder(context.getString(R.string.earlier_in_this_story), ViewType.TITLE_STRING, viewEvents))

        // These documents skip resolveViewType, so each one gets the same row type whatever its
        // document type.
        for (i in displayCount..documentList.top!!.size - 1) {
            val item = documentList.top!![i]
            list.add(ItemHolder(item, ViewType.STORY_EARLIER_ITEM, viewEvents))
        }
    }

    override fun rebuildItems() {
        items.clear()
        addTopSection(items)
    }

    companion object {
        private val portraitWithNewsCount = 8
        private val portraitCount = 7

        private val landscapeWithNewsCount = 9
        private val landscapeCount = 8
    }


}
