/*
 * Fixed middle-menu entries. Their titles are resolved once, when the constants are built, and
 * their relative path comes from their API method. EMPTY has neither and serves as the padding
 * cell added by the adapter; every entry opens in the main window.
 */
package com.zenberel.vedomosti.ui.menu;

import com.zenberel.vedomosti.VDApplication;
import com.zenberel.vedomosti.api.API;

import ru.vedomosti.android.R;

/**
 * Статические пункты меню
 */
public enum StaticMenuItem implements MenuElement {

    /**
     * Все элементы статического меню
     */
    MAIN(R.string.main, API.ApiMethod.GET_MAIN),
    NEWS(R.string.menu_news, API.ApiMethod.GET_FAST_NEWS),
    EMPTY(0, null);

    private String title;

    private API.ApiMethod apiMethod;

    StaticMenuItem(int titleRes, API.ApiMethod apiMethod) {
        // A zero resource id leaves the title null, and MenuElementViewHolder then makes that row
        // unclickable.
        if (titleRes == 0) {
            title = null;
        } else {
            title = VDApplication.getInstance().getString(titleRes);
        }
        this.apiMethod = apiMethod;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getRelativePath() {
        return apiMethod == null ? null : apiMethod.getPath();
    }

    /**
     * Matches the name case-insensitively and falls back to MAIN: "news" gives NEWS, while null or
     * "sport" gives MAIN.
     */
    public static StaticMenuItem valueOfIgnoreCase(String newsType) {
        StaticMenuItem result = MAIN;
        for (StaticMenuItem item : StaticMenuItem.values()) {
            if (item.name().equalsIgnoreCase(newsType)) return item;
        }
        return result;
    }

    @Override
    public boolean shouldOpenInMain() {
        return true;
    }
}
