/*
 * Binds a story block row: a fixed story label, the list header, a main image and, on tablets, a
 * row of tappable placeholders for the first few top documents. bind casts the item to
 * DocumentListListsItem. bindStories then fills the labels and rebuilds the placeholder row
 * through addStoryPlaceholder, and bind loads the image and sets the click listener. A tap on the
 * whole row reports the list item, while a tap on a placeholder reports only that placeholder's
 * document.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.documentList.recycler.viewHolders.common

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.zenberel.utils.ui.TextViewPlus
import com.zenberel.vedomosti.VDApplication
import com.zenberel.vedomosti.model.cache.document.Document
import com.zenberel.vedomosti.model.cache.lists.DocumentListListsItem
import com.zenberel.vedomosti.model.enums.DocumentType
import com.zenberel.vedomosti.presentation.ui.fragments.documentList.assets.ItemHolder
import com.zenberel.vedomosti.presentation.ui.fragments.documentList.assets.ItemHolder.ViewEvents
import com.zenberel.vedomosti.presentation.ui.fragments.documentList.recycler.viewHolders.AbstractDocumentsListViewHolder

import ru.vedomosti.android.R

class StoryViewHolder(view: View) : AbstractDocumentsListViewHolder(view) {

    /**
     * Inflates one placeholder with no parent and shows the document title. The o0 icon is shown
     * only for GALLERY documents. The placeholder is appended to row U with zero width and weight
     * 1, so all placeholders split the row equally against the weightSum set by bindStories.
     */
    private fun addStoryPlaceholder(document: Document, viewEvents: ViewEvents) {
        val placeHolder =
            LayoutInflater.from(context).inflate(R.layout.story_placeholder, null)

        placeHolder.findViewById<TextViewPlus>(com.zenberel.vedomosti.R.id.j2).text = document.title

        if (document.documentType === DocumentType.GALLERY) {
            placeHolder.findViewById<ImageView>(com.zenberel.vedomosti.R.id.o0).visibility = View.VISIBLE
        } else {
            placeHolder.findViewById<ImageView>(com.zenberel.vedomosti.R.id.o0).visibility = View.GONE
        }

        val params = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT)
        params.weight = 1f

        placeHolder.setOnClickListener { view -> onPlaceholderClick(viewEvents, document, view) }
        itemView.findViewById<LinearLayout>(com.zenberel.vedomosti.R.id.U)!!.addView(placeHolder, params)
    }

    private fun onPlaceholderClick(viewEvents: ViewEvents, document: Document, parent: View?) {
        viewEvents.onDocumentMenuClicked(document)
    }

    private fun bindStories(item: DocumentListListsItem, viewEvents: ViewEvents) {
        setTextOrHide(itemView.findViewById(com.zenberel.vedomosti.R.id.I1), context.getText(R.string.story))
        setTextOrHide(itemView.findViewById(com.zenberel.vedomosti.R.id.j2), item.header)

        // On phones the placeholder row is not touched. On tablets the count is 3 in portrait and
        // 4 otherwise, capped by the number of top documents. For example, two tops in portrait
        // give a count and weightSum of 2, so each placeholder takes half the width. A null top
        // list leaves the row as it was.
        if (VDApplication.isTablet()) {
            val tops = item.top
            if (tops != null) {
                val application = VDApplication.instance
                var countOfPlaceholders = if (application!!.isPortrait) 3 else 4

                if (tops.size < countOfPlaceholders) {
                    countOfPlaceholders = tops.size
                }

                itemView.findViewById<LinearLayout>(com.zenberel.vedomosti.R.id.U)!!.weightSum = countOfPlaceholders.toFloat()

                // Old placeholders are removed first so that a reused holder does not stack rows
                // left from earlier binds.
                itemView.findViewById<LinearLayout>(com.zenberel.vedomosti.R.id.U)!!.removeAllViews()
                for (i in 0 until countOfPlaceholders) {
                    addStoryPlaceholder(tops[i], viewEvents)
                }
            }
        }
    }

    private fun onStoryClick(itemHolder: ItemHolder, item: DocumentListListsItem, parent: View?) {
        itemHolder.viewEvents!!.onListItemClicked(item)
    }

    override fun bind(itemHolder: ItemHolder) {
        val item = itemHolder.item as DocumentListListsItem
        val viewEvents = itemHolder.viewEvents!!
        bindStories(item, viewEvents)

        // Image fill
        val imageParams = item.image?.getCloseToScreenType(true)
        // item.id must be non-null, and a null image gives null image params.
        setImageView(itemView.findViewById(com.zenberel.vedomosti.R.id.o0), itemHolder.viewEvents!!,
            item.id!!, null, imageParams, item.image)
        itemView.setOnClickListener { v -> onStoryClick(itemHolder, item, v) }
    }
}
