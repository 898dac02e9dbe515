/*
 * Holds the app menu as one stored list row plus the MenuItem rows, refreshed from the menu API
 * path with a one-day period through the UpdatableModel base. getList loads the list once and
 * caches it in a static field. parseAndSave replaces the in-memory items from JSON and then
 * rewrites both tables.
 */
package com.zenberel.vedomosti.model;

import com.activeandroid.sebbia.ActiveAndroid;
import com.activeandroid.sebbia.query.Delete;
import com.activeandroid.sebbia.query.Select;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.zenberel.vedomosti.api.API;
import com.zenberel.vedomosti.utils.JSONUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class MenuItemsList extends UpdatableModel {
    @JsonProperty("mobile_menu")
    private List<MenuItem> menuItems = new ArrayList<>();

    /**
     * Process-wide cache filled by getList; later calls return this same object without querying.
     */
    private static MenuItemsList list;

    public static MenuItemsList getList() {
        if (list == null) {
            list = new Select().from(MenuItemsList.class).executeSingle();

            if (list != null) {
                // The items have no column of their own in the list row, so they are read from the
                // MenuItem table, which yields every stored item.
                list.menuItems = new Select().from(MenuItem.class).execute();
            } else {
                list = new MenuItemsList();
            }
        }
        return list;
    }

    @Override
    protected long getUpdatePeriod() {
        // One day, 86,400,000 ms.
        return TimeUnit.DAYS.toMillis(1);
    }

    @Override
    protected String getUpdatePath() {
        return API.ApiMethod.GET_MENU.getPath();
    }

    public List<MenuItem> getMenuItems() {
        return menuItems;
    }

    @Override
    protected void parseAndSave(API.ApiResponse response) throws JsonProcessingException {
        if (response.getJson() != null) {
            // A copy of the old items is kept so that a parse failure can put them back before the
            // exception is rethrown.
            List<MenuItem> previousItems = new ArrayList<>(menuItems);
            menuItems.clear();

            try {
                JSONUtils.getMapper().readerForUpdating(this).treeToValue(response.getJson(), MenuItemsList.class);
            } catch (JsonProcessingException e) {
                menuItems = previousItems;
                throw e;
            }

            // Both tables are emptied and the list row is rewritten after parsing succeeds, so afterwards
            // the parsed items are the only ones stored.
            new Delete().from(MenuItem.class).execute();
            new Delete().from(MenuItemsList.class).execute();
            save();
            // If saveMultiple throws, setTransactionSuccessful is skipped and the finally block
            // ends the transaction without committing the item rows.
            try {
                ActiveAndroid.beginTransaction();
                saveMultiple(menuItems);
                ActiveAndroid.setTransactionSuccessful();
            } finally {
                ActiveAndroid.endTransaction();
            }
        }
    }
}
