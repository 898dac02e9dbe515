package com.zenberel.vedomosti.presentation.ui.fragments.documentList.recycler.viewHolders.common

import android.view.View
import com.zenberel.utils.EventWriter
import com.zenberel.vedomosti.R
import com.zenberel.vedomosti.presentation.ui.fragments.documentList.assets.ItemHolder
import com.zenberel.vedomosti.presentation.ui.fragments.documentList.recycler.viewHolders.AbstractDocumentsListViewHolder
import com.zenberel.vedomosti.presentation.ui.views.Paywall

class PaywallViewHolder(itemView: View) : AbstractDocumentsListViewHolder(itemView) {

    init {
        // Runs once per holder creation, not per bind, so rebinding a recycled holder does not log
        // again.
        EventWriter.logPaywall()
        val paywallView = itemView.findViewById<Paywall>(R.id.W0)
        // Throws if the inflated layout has no W0 view.
        paywallView!!.setPaywallType(Paywall.PaywallType.NEWSPAPER)
    }

    override fun performSetData(itemHolder: ItemHolder) {
        itemHolder.viewEvents
    }
}
