/*
 * Binds a text box item, which must be a Text or the cast throws. The box title goes into the
 * title view, and the formatted body goes into an expandable layout when the layout contains one.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.document.recycler.viewholders.common

import android.view.View
import com.zenberel.utils.ui.TextViewPlus
import com.zenberel.vedomosti.R
import com.zenberel.vedomosti.model.cache.openedDocument.OpenedDocument
import com.zenberel.vedomosti.model.cache.openedDocument.boxes.Text
import com.zenberel.vedomosti.presentation.ui.fragments.document.recycler.adapters.BaseDocumentAdapter
import com.zenberel.vedomosti.presentation.ui.fragments.document.recycler.viewholders.ArticleExpandableViewHolder
import com.zenberel.vedomosti.presentation.ui.views.ExpandableLayout

class ArticleTextBoxViewHolder(itemView: View) : ArticleExpandableViewHolder(itemView) {

    public override fun bindBox(item: Any, openedDocument: OpenedDocument, boxEvents: BaseDocumentAdapter.ListModel.BoxEvents, position: Int) {
        val textBox = item as Text
        itemView.findViewById<TextViewPlus>(R.id.title).text = textBox.title
        // The expandable layout is optional in this layout, so the body is skipped when the view
        // is absent, and no error is raised.
        if (itemView.findViewById<ExpandableLayout>(R.id.expandableLayout) != null) {
            itemView.findViewById<ExpandableLayout>(R.id.expandableLayout).setText(formatText(textBox.body))
        }
    }

}
