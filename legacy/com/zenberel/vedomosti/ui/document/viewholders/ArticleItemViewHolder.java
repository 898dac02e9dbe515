/*
 * Base for article item holders: each subclass's bind takes the untyped item and casts it to the
 * model it displays.
 */
package com.zenberel.vedomosti.ui.document.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class ArticleItemViewHolder extends RecyclerView.ViewHolder {

    public ArticleItemViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bind(Object item);
}
