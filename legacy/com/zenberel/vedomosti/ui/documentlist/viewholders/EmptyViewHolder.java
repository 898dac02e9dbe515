/*
 * Holder for a contentless row; bindItem leaves the inflated view unchanged for any item.
 */
package com.zenberel.vedomosti.ui.documentlist.viewholders;

import android.view.View;

import com.zenberel.vedomosti.ui.documentlist.ItemHolder;

public class EmptyViewHolder extends AbstractDocumentsListViewHolder {


    public EmptyViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void bindItem(ItemHolder itemHolder) {
        // Nothing to do here
    }
}
