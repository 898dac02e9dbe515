/*
 * Fills one subscription row with the period text, the details and the action button's label, and
 * wires the button to report the subscription's product id. bind runs on every reuse of the
 * holder, so it sets each view again and replaces the click listener, whose lambda captures the
 * current subscription and callback.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.subscription.recycler.viewHolders

import android.view.View
import android.widget.Button
import com.zenberel.utils.ui.TextViewPlus
import com.zenberel.vedomosti.R
import com.zenberel.vedomosti.model.cache.subscription.SubscriptionList
import com.zenberel.vedomosti.presentation.ui.base.recycler.viewHolder.BaseViewHolder
import com.zenberel.vedomosti.presentation.ui.fragments.subscription.recycler.assets.SubscriptionEvents

class SubscriptionViewHolder(itemView: View) : BaseViewHolder(itemView) {

    private fun onActionClick(events: SubscriptionEvents, subscription: SubscriptionList.Subscription, button: View) {
        // productId must be non-null at click time; otherwise `!!` throws.
        events.onProductSelected(subscription.productId!!);
    }

    fun bind(subscription: SubscriptionList.Subscription, events: SubscriptionEvents) {
        setTextOrHide(itemView.findViewById<TextViewPlus>(R.id.c2), subscription.getPeriodLocalizedAlternative(context))
        setTextOrHide(itemView.findViewById<TextViewPlus>(R.id.b2), subscription.details)
        itemView.findViewById<Button>(R.id.a2)?.text = subscription.getActionText(context)
        itemView.findViewById<Button>(R.id.a2).setOnClickListener({ onActionClick(events, subscription, it) })

        // When a discount exists, the details are rebuilt and overwrite the text set above on the
        // same view; for example, details "Save month_discount%" with discont 20 become "Save
        // 20%".
        if (subscription.discont != null) {
            var subDetails = subscription.details?.replace("month_discount%", subscription.discont.toString() + "%")
            setTextOrHide(itemView.findViewById<TextViewPlus>(R.id.b2), subDetails)
        }
    }
}
