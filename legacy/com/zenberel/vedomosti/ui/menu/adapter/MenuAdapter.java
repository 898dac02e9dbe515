/*
 * Builds the flat list of menu rows and renders it; each Item pairs a ViewType with a payload that
 * is either a MenuElement or spacer data. rebuildItems lays out spacers, top entries, static and
 * loaded middle entries and bottom links in a fixed order. getItemViewType exposes the ViewType
 * ordinal, which onCreateViewHolder turns back into a holder. The adapter registers itself with
 * MainMenu and redraws every row on any selection change.
 */
package com.zenberel.vedomosti.ui.menu.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.zenberel.vedomosti.model.MenuItem;
import com.zenberel.vedomosti.model.MenuItemsList;
import com.zenberel.vedomosti.model.subscriptions.AccessRightsList;
import com.zenberel.vedomosti.ui.document.viewholders.EmptyViewHolder;
import com.zenberel.vedomosti.ui.menu.BottomMenu;
import com.zenberel.vedomosti.ui.menu.MainMenu;
import com.zenberel.vedomosti.ui.menu.MenuElement;
import com.zenberel.vedomosti.ui.menu.StaticMenuItem;
import com.zenberel.vedomosti.ui.menu.TopMenu;

import java.util.ArrayList;
import java.util.List;

import ru.vedomosti.android.R;

public class MenuAdapter extends RecyclerView.Adapter implements MainMenu.MenuListener,
        MainMenu.OnMenuElementSelectedListener {

    private List<MenuAdapter.Item> items = new ArrayList<Item>();

    /**
     * Takes over MainMenu's single MenuListener slot and joins the selection listener chain.
     */
    public MenuAdapter() {
        MainMenu.getInstance().setMenuListener(this);
        MainMenu.getInstance().addElementSelectedListener(this);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is the ordinal returned by getItemViewType, so values()[viewType] restores the
        // same constant.
        ViewType type = ViewType.values()[viewType];
        return type.createViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewType type = items.get(position).type;
        switch (type) {
            case TOP_ITEM:
            case MIDDLE_ITEM:
            case BOTTOM_ITEM:
                MenuElement element = (MenuElement) items.get(position).payload;
                ((MenuElementViewHolder) holder).bind(element);
                MenuElement selectedElement = MainMenu.getInstance().getSelectedElement();
                // A row is highlighted only when its element opens in the main window and equals
                // the current selection, so bottom links and the top entries with the flag off
                // never are.
                boolean selected = element.shouldOpenInMain() && selectedElement != null
                        && selectedElement.equals(element);
                ((MenuElementViewHolder) holder).setSelectedState(selected);
                break;
            case EMPTY:
                ((EmptyViewHolder) holder).bind(items.get(position).payload);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).type.ordinal();
    }

    public void rebuildItems() {
        items.clear();
        // Order: top spacer, top entries, two spacers, MAIN, NEWS, loaded items, optional padding
        // cell, then spacers around the bottom links; the second argument is the spacer size
        // handed to EmptyDataWrapper.
        items.add(createEmptyItem(R.color.top_menu_background, 10));
        // With non-empty access rights four top rows remain, otherwise five.
        for (TopMenu menu : TopMenu.values()) {
            // Пункт подписки скрывается, если права доступа уже есть
            if (null != AccessRightsList.getInstance().getAccessRights()
                    && !AccessRightsList.getInstance().getAccessRights().isEmpty()
                    && menu.equals(TopMenu.SUBSCRIPTION)) {
                continue;
            }
            items.add(new Item(ViewType.TOP_ITEM, menu));
        }
        items.add(createEmptyItem(R.color.top_menu_background, 10));
        items.add(createEmptyItem(R.color.middle_menu_background, 16));
        addMenuItem(StaticMenuItem.MAIN);
        addMenuItem(StaticMenuItem.NEWS);
        for (MenuItem menuItem : MenuItemsList.getList().getMenuItems()) {
            addMenuItem(menuItem);
        }
        int middleItems = 0;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).type == ViewType.MIDDLE_ITEM) middleItems++;
        }
        // Дополняем средние пункты до чётного числа, чтобы заполнить сетку из двух столбцов
        if (middleItems % 2 != 0) {
            // Example: MAIN, NEWS and 3 loaded items give a count of 5, and the EMPTY cell brings
            // it to 6, which fills three full rows.
            addMenuItem(StaticMenuItem.EMPTY);
        }
        items.add(createEmptyItem(R.color.middle_menu_background, 22));
        items.add(createEmptyItem(R.color.bottom_menu_background, 16));
        for (BottomMenu menu : BottomMenu.values()) {
            addBottomMenuItem(menu);
        }
        items.add(createEmptyItem(R.color.bottom_menu_background, 32));
        notifyDataSetChanged();
    }

    @Override
    public boolean onMenuElementSelected(MenuElement element) {
        // Returns false so that later selection listeners still receive the event.
        notifyDataSetChanged();
        return false;
    }

    /**
     * Redraws all rows, so highlights follow setSelectedElement as well as selectElement.
     */
    @Override
    public void onElementChanged(MenuElement element) {
        notifyDataSetChanged();
    }

    private void addMenuItem(MenuElement menuElement) {
        items.add(new Item(ViewType.MIDDLE_ITEM, menuElement));
    }

    private void addBottomMenuItem(MenuElement menuElement) {
        items.add(new Item(ViewType.BOTTOM_ITEM, menuElement));
    }

    /**
     * Spacer row; the colour resource and size are wrapped for EmptyViewHolder.bind.
     */
    private static Item createEmptyItem(int colorRes, int sizeDp) {
        EmptyViewHolder.EmptyDataWrapper dataWrapper = new EmptyViewHolder.EmptyDataWrapper(colorRes, sizeDp);
        return new Item(ViewType.EMPTY, dataWrapper);
    }

    private static class Item {
        private ViewType type;
        private Object payload;

        public Item(ViewType type, Object payload) {
            this.type = type;
            this.payload = payload;
        }
    }

}
