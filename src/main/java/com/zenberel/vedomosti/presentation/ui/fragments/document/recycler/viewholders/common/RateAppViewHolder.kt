/*
 * Implements the article item binding contract and the click listener with empty bodies, so
 * binding leaves the inflated layout as it is and clicks do nothing. The companion holds one
 * private constant string.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.document.recycler.viewholders.common

import android.view.View
import com.zenberel.vedomosti.model.cache.openedDocument.OpenedDocument
import com.zenberel.vedomosti.presentation.ui.fragments.document.recycler.adapters.BaseDocumentAdapter
import com.zenberel.vedomosti.presentation.ui.fragments.document.recycler.viewholders.ArticleItemViewHolder

class RateAppViewHolder(itemView: View) : ArticleItemViewHolder(itemView), View.OnClickListener {
    override fun onClick(v: View) {
    }

    override fun bindBox(item: Any, openedDocument: OpenedDocument, boxEvents: BaseDocumentAdapter.ListModel.BoxEvents, position: Int) {

    }

    companion object {
        private val EMAIL_ADDRESS = "feedback@mail.example"
    }
}
