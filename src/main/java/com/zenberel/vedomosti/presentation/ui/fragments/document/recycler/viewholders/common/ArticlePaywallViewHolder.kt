/*
 * Shows the paywall row in place of the rest of an article and forwards its subscribe and login
 * taps to the adapter's box events.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.document.recycler.viewholders.common

import android.view.View
import com.zenberel.utils.EventWriter
import com.zenberel.vedomosti.R
import com.zenberel.vedomosti.model.cache.openedDocument.OpenedDocument
import com.zenberel.vedomosti.presentation.ui.fragments.document.recycler.adapters.BaseDocumentAdapter
import com.zenberel.vedomosti.presentation.ui.fragments.document.recycler.viewholders.ArticleItemViewHolder
import com.zenberel.vedomosti.presentation.ui.views.Paywall

class ArticlePaywallViewHolder(itemView: View) :
        ArticleItemViewHolder(itemView) {

    override fun bindBox(item: Any, openedDocument: OpenedDocument, boxEvents: BaseDocumentAdapter.ListModel.BoxEvents, position: Int) {
        // These run on every bind, not once per article, so a row rebound after scrolling logs the
        // event and reports the paywall shown again.
        EventWriter.logPaywall()
        boxEvents.onPaywallShown()

        itemView.findViewById<Paywall>(R.id.paywall).setClickListeners({ boxEvents.onSubscribeClick() }, { boxEvents.onLoginClick() })
    }

}
