/*
 * Binds a heading row from a StoryTitle item and shows its title in j2 through setTextOrHide.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.documentList.recycler.viewHolders.common

import android.view.View

import com.zenberel.vedomosti.R
import com.zenberel.vedomosti.presentation.ui.fragments.documentList.assets.ItemHolder
import com.zenberel.vedomosti.presentation.ui.fragments.documentList.recycler.viewHolders.AbstractDocumentsListViewHolder

class StoryTitleViewHolder(view: View) : AbstractDocumentsListViewHolder(view) {

    /**
     * This is the item type the holder expects. Only title is bound; subtitle is private and is
     * not read here.
     */
    class StoryTitle(val title: String?, private val subtitle: String?)

    override fun bind(itemHolder: ItemHolder) {
        val storyTitle = itemHolder.item as StoryTitle
        setTextOrHide(itemView.findViewById(R.id.j2), storyTitle.title)
    }
}
