/*
 * Copies an expandable container's open or closed state onto the held Expandable box model, so the
 * model follows the view.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.document.recycler.viewholders

import android.view.View

import com.zenberel.vedomosti.model.cache.openedDocument.boxes.Expandable
import com.zenberel.vedomosti.presentation.ui.views.ExpandableContainer

abstract class ArticleExpandableViewHolder(itemView: View) : ArticleItemViewHolder(itemView),
        ExpandableContainer.ExpandableContainerListener {

    private var expandable: Expandable? = null

    override fun onExpandedChanged(expanded: Boolean) {
        // Does nothing while no Expandable is held.
        expandable?.isExpanded = expanded
    }
}
