/*
 * Turns a SubscriptionList into a RecyclerView list of one header row followed by one row per
 * subscription. setSubscriptions copies the subscriptions and the event callback, then buildItems
 * rebuilds the flat items list and refreshes the whole view. Row kinds travel as ViewType
 * ordinals: getItemViewType emits them and onCreateViewHolder turns them back into the ViewType
 * that inflates the holder. Only subscription rows receive data when bound; the header row gets
 * none.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.subscription.recycler.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zenberel.vedomosti.model.cache.subscription.SubscriptionList
import com.zenberel.vedomosti.presentation.ui.base.recycler.viewHolder.BaseViewHolder
import com.zenberel.vedomosti.presentation.ui.fragments.subscription.recycler.assets.SubscriptionEvents
import com.zenberel.vedomosti.presentation.ui.fragments.subscription.recycler.assets.ViewType
import com.zenberel.vedomosti.presentation.ui.fragments.subscription.recycler.viewHolders.SubscriptionViewHolder
import java.util.LinkedList

class SubscriptionsAdapter(context: Context) : RecyclerView.Adapter<BaseViewHolder>() {
    /**
     * Flat rows read by position: once buildItems has run, index 0 is the header, so 3
     * subscriptions give 4 rows; before that the list is empty and the count is 0.
     */
    private val items = LinkedList<Item>()
    private val subscriptions = LinkedList<SubscriptionList.Subscription>()
    /**
     * Assigned only in setSubscriptions, before any SUB_ENTRY row exists, so onBindViewHolder
     * never reads it uninitialized.
     */
    private lateinit var subscriptionEvents : SubscriptionEvents

    private class Item(val viewType: ViewType, val item: Any? = null)

    private fun buildItems() {
        items.clear()
        items.add(Item(ViewType.HEAD))
        for (sub in subscriptions) {
            val item = Item(ViewType.SUB_ENTRY, sub)
            items.add(item)
        }

        /**
         * Redraws every row, because the list is rebuilt from scratch with no per-item diff.
         */
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        // The enum ordinal is the view type, and onCreateViewHolder indexes values() with that
        // same ordinal, so the two must stay paired.
        return items[position].viewType.ordinal
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val item = items[position]
        if (item.viewType == ViewType.SUB_ENTRY) {
            val vh = holder as SubscriptionViewHolder
            val subscription = item.item as SubscriptionList.Subscription
            vh.bind(subscription, subscriptionEvents)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return ViewType.values()[viewType].createViewHolder(parent)
    }


    fun setSubscriptions(productsList : SubscriptionList, subsEvents: SubscriptionEvents) {
        subscriptions.clear()
        // Throws NullPointerException if productsList.subscriptions is null.
        subscriptions.addAll(productsList.subscriptions!!)
        subscriptionEvents = subsEvents
        buildItems()
    }
}
