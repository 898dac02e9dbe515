/*
 * A button row whose item is its label text; clicking it leads to the news list of the bound
 * DocumentsList model.
 */
package com.zenberel.vedomosti.ui.documentlist.viewholders;

import android.view.View;
import android.widget.TextView;

import com.zenberel.vedomosti.model.DocumentsList;
import com.zenberel.vedomosti.ui.documentlist.ItemHolder;
import com.zenberel.vedomosti.ui.menu.MainMenu;
import com.zenberel.vedomosti.ui.menu.StaticMenuItem;
import com.zenberel.vedomosti.ui.news.UpdatableNewsListFragment;

public class NewsButtonViewHolder extends AbstractDocumentsListViewHolder {
    TextView title;

    private ItemHolder itemHolder;

    public NewsButtonViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindItem(ItemHolder itemHolder) {
        this.itemHolder = itemHolder;

        // The item for this row must be a CharSequence, not a document, or the cast throws.
        title.setText((CharSequence) itemHolder.getItem());
    }

    @Override
    public void onClick(View v) {

        super.onClick(v);
        // A model whose update path contains "main" switches the main menu to the static NEWS
        // entry. Any other model opens an UpdatableNewsListFragment for that same model.
        if (((DocumentsList)itemHolder.getModel()).getUpdatePath().contains("main")) {
            MainMenu.getInstance().selectElement(StaticMenuItem.NEWS);
        } else {
            openFragment(UpdatableNewsListFragment.newInstance((DocumentsList) itemHolder.getModel()), true, true);
        }
    }
}
