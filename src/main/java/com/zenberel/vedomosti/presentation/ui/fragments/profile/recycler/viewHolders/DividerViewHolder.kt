/*
 * Indents a divider row by setting the left margin, in pixels, on the item's RecyclerView layout
 * params.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.profile.recycler.viewHolders

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.zenberel.vedomosti.presentation.ui.base.recycler.viewHolder.BaseViewHolder

class DividerViewHolder(itemView: View) : BaseViewHolder(itemView) {

    fun setLeftMargin(leftMargin: Int) {
        // The cast throws unless the item's params are RecyclerView.LayoutParams. Assigning them
        // back makes the view request a new layout.
        val params = itemView.layoutParams as RecyclerView.LayoutParams
        params.leftMargin = leftMargin
        itemView.layoutParams = params
    }
}
