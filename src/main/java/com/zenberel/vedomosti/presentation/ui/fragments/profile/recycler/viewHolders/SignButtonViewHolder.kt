package com.zenberel.vedomosti.presentation.ui.fragments.profile.recycler.viewHolders

import android.view.View
import com.zenberel.vedomosti.presentation.ui.base.recycler.viewHolder.BaseViewHolder
import com.zenberel.vedomosti.presentation.ui.fragments.profile.recycler.adapters.ProfileAdapter

class SignButtonViewHolder(itemView: View) : BaseViewHolder(itemView) {

    /**
     * Only wires the click, forwarding the whole item to onSignOutClick. Nothing in the view is
     * bound.
     */
    fun bind(event: ProfileAdapter.ProfileEvents) {
        itemView.setOnClickListener { event.onSignOutClick() }
    }
}
