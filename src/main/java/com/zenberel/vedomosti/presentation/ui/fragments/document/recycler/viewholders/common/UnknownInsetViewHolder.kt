/*
 * Renders a box of an unrecognised kind as a generic inset with a fixed additional-materials
 * title, an inset icon and an underlined link label. Taps go to the adapter's onUnknownInsetClick.
 * The item is cast to Unknown, which throws for other types, although none of its fields are read.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.document.recycler.viewholders.common

import android.graphics.Paint
import android.view.View
import android.widget.ImageView
import com.zenberel.utils.ui.TextViewPlus
import com.zenberel.vedomosti.model.cache.openedDocument.OpenedDocument
import com.zenberel.vedomosti.model.cache.openedDocument.boxes.Unknown
import com.zenberel.vedomosti.presentation.ui.fragments.document.recycler.adapters.BaseDocumentAdapter
import com.zenberel.vedomosti.presentation.ui.fragments.document.recycler.viewholders.ArticleItemViewHolder
import ru.vedomosti.android.R

class UnknownInsetViewHolder(itemView: View) : ArticleItemViewHolder(itemView) {

    public override fun bindBox(item: Any, openedDocument: OpenedDocument, boxEvents: BaseDocumentAdapter.ListModel.BoxEvents, position: Int) {
        val unknown = item as Unknown

        // Two R classes are used here. View ids come from the app package's R, while the string
        // and drawable come from the imported resource R.
        itemView.findViewById<TextViewPlus>(com.zenberel.vedomosti.R.id.insetTitle).setText(R.string.addition_matherials)
        itemView.findViewById<ImageView>(com.zenberel.vedomosti.R.id.icon).setImageDrawable(itemView.findViewById<ImageView>(com.zenberel.vedomosti.R.id.icon)
                .context.resources.getDrawable(R.drawable.inset_icon))
        // The underline flag is ORed into the existing flags, so the other paint settings stay as
        // they are.
        itemView.findViewById<TextViewPlus>(com.zenberel.vedomosti.R.id.link).paintFlags =
                itemView.findViewById<TextViewPlus>(com.zenberel.vedomosti.R.id.link).paintFlags or Paint.UNDERLINE_TEXT_FLAG

        // Клик на плашку
        itemView.setOnClickListener { view -> boxEvents.onUnknownInsetClick() }
    }
}
