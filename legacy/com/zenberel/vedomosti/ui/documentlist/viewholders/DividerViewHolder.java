/*
 * Holder for a divider row; bindItem leaves the inflated view as it is, whatever item it gets.
 */
package com.zenberel.vedomosti.ui.documentlist.viewholders;

import android.view.View;

import com.zenberel.vedomosti.ui.documentlist.ItemHolder;

public class DividerViewHolder extends AbstractDocumentsListViewHolder {

    public DividerViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindItem(ItemHolder itemHolder) {
        // Nothing to do here
    }
}
