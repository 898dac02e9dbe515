/*
 * Shows an inline table as a tappable inset: an underlined link label, a table icon and a title
 * built from the table caption. Taps go to the adapter's onTableClick. The item must be a Table,
 * or the cast throws.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.document.recycler.viewholders.common

import android.graphics.Paint
import android.view.View
import android.widget.ImageView
import com.zenberel.utils.ui.TextViewPlus
import com.zenberel.vedomosti.R
import com.zenberel.vedomosti.model.cache.openedDocument.OpenedDocument
import com.zenberel.vedomosti.model.cache.openedDocument.boxes.Table
import com.zenberel.vedomosti.presentation.ui.fragments.document.recycler.adapters.BaseDocumentAdapter
import com.zenberel.vedomosti.presentation.ui.fragments.document.recycler.viewholders.ArticleItemViewHolder

class InlineTableViewHolder(itemView: View) : ArticleItemViewHolder(itemView) {
    /**
     * Holds the last bound table. It is set on every bind and read here only to build the title.
     */
    private var table: Table? = null

    public override fun bindBox(item: Any, openedDocument: OpenedDocument, boxEvents: BaseDocumentAdapter.ListModel.BoxEvents, position: Int) {
        table = item as Table

        // ORing in the underline flag keeps the other paint flags, and repeating it on a rebind
        // changes nothing.
        itemView.findViewById<TextViewPlus>(R.id.link).paintFlags =
                itemView.findViewById<TextViewPlus>(R.id.link).paintFlags or Paint.UNDERLINE_TEXT_FLAG
        itemView.findViewById<ImageView>(R.id.icon).setImageDrawable(context.resources.getDrawable(ru.vedomosti.android.R.drawable.ic_table))
        itemView.findViewById<TextViewPlus>(R.id.insetTitle).text = String.format(context.resources.getString(ru.vedomosti.android.R.string.inline_table_title),
                table!!.caption)

        // The listener is replaced on every bind, so it always calls the events object from the
        // latest bind.
        itemView.setOnClickListener { view -> boxEvents.onTableClick() }
    }
}
