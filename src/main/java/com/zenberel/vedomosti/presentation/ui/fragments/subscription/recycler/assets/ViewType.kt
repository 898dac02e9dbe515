/*
 * Lists the subscription list's two row kinds, and each one inflates its own layout and wraps it
 * in the matching holder. The adapter uses a constant's ordinal as the RecyclerView view type and
 * maps it back through values(), so the declaration order here fixes those integers. Layouts are
 * inflated with attachToRoot set to false, which leaves attaching the view to RecyclerView.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.subscription.recycler.assets

import android.view.LayoutInflater
import android.view.ViewGroup
import com.zenberel.vedomosti.presentation.ui.base.recycler.viewHolder.BaseViewHolder
import com.zenberel.vedomosti.presentation.ui.fragments.subscription.recycler.viewHolders.HeadViewHolder
import com.zenberel.vedomosti.presentation.ui.fragments.subscription.recycler.viewHolders.SubscriptionViewHolder
import ru.vedomosti.android.R

enum class ViewType {
    HEAD {
        override fun createViewHolder(parent: ViewGroup): BaseViewHolder {
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_subs_header, parent, false)
            return HeadViewHolder(itemView)
        }
    },

    SUB_ENTRY {
        override fun createViewHolder(parent: ViewGroup): BaseViewHolder {
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_subs_subscription, parent, false)
            return SubscriptionViewHolder(itemView)
        }
    };

    abstract fun createViewHolder(parent: ViewGroup): BaseViewHolder
}
