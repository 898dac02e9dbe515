/*
 * Holds the load-more row of the comments list and adds nothing to BaseViewHolder.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.comments.recycler.viewHolders

import android.view.View
import com.zenberel.vedomosti.presentation.ui.base.recycler.viewHolder.BaseViewHolder

internal class LoadMoreViewHolder(itemView: View): BaseViewHolder(itemView) {

}
