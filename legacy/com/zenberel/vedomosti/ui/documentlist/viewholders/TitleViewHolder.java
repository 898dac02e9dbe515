/*
 * Binds a section title row in the documents list and navigates on click. bindItem stores the
 * model and either shows a DocumentsListHeader's text, making the row clickable or not by view
 * type, or shows the item as a plain string. onClick first looks for a main menu item whose title
 * matches the header and selects it. If none matches, it asks the current activity to open a
 * documents list for the header, unless the model is a list whose update path is "main".
 */
package com.zenberel.vedomosti.ui.documentlist.viewholders;

import android.view.View;
import android.widget.TextView;

import com.zenberel.vedomosti.model.DocumentsList;
import com.zenberel.vedomosti.model.DocumentsListHeader;
import com.zenberel.vedomosti.model.MenuItem;
import com.zenberel.vedomosti.model.MenuItemsList;
import com.zenberel.vedomosti.model.UpdatableModel;
import com.zenberel.vedomosti.ui.MainActivity;
import com.zenberel.vedomosti.ui.documentlist.ItemHolder;
import com.zenberel.vedomosti.ui.documentlist.ViewType;
import com.zenberel.vedomosti.ui.menu.MainMenu;

import ru.vedomosti.android.R;

public class TitleViewHolder extends AbstractDocumentsListViewHolder {
    TextView titleText;
    View linkArrow;

    /**
     * Set only when the item is a DocumentsListHeader and never cleared by bindItem, so after a
     * string item it still holds the last header bound.
     */
    private DocumentsListHeader header;
    private UpdatableModel model;

    public TitleViewHolder(View view) {
        super(view);
    }

    @Override
    public void bindItem(ItemHolder itemHolder) {
        model = itemHolder.getModel();

        if (itemHolder.getItem() instanceof DocumentsListHeader) {
            header = (DocumentsListHeader) itemHolder.getItem();
            titleText.setText(header.getHeader());

            if (itemHolder.getViewType() == ViewType.TITLE) {
                // Заголовок имеет вид раздела. не кликабелен.
                itemView.setClickable(false);
                linkArrow.setVisibility(View.GONE);
            } else {
                // Заголовок - закладка. Кликабелен и ведет в соответствующий раздел
                itemView.setClickable(true);
                // The selector background is set only on this branch; a holder later rebound as
                // TITLE keeps it.
                itemView.setBackgroundResource(R.drawable.list_selector);
                linkArrow.setVisibility(View.VISIBLE);
            }
        } else {
            // Any non-header item must be a String, or the cast throws; clickability and the arrow
            // keep whatever state they had before.
            titleText.setText((String) itemHolder.getItem());
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (header != null) {
            boolean found = false;
            for (MenuItem menuItem : MenuItemsList.getList().getMenuItems()) {
                // The match is case-insensitive, and the first match wins and ends the loop.
                if (menuItem.getTitle().equalsIgnoreCase(header.getHeader())) {
                    MainMenu.getInstance().selectElement(menuItem);
                    found = true;
                    break;
                }
            }
            if (!found) {
                if (model instanceof DocumentsList) {
                    if (!((DocumentsList) model).getUpdatePath().equalsIgnoreCase("main")) {
                        MainActivity.getCurrentActivity().openDocumentsList(header);
                    }
                }
            }
        }
    }
}
