/*
 * Fixed bottom links of the menu, each pairing a title resource with an external URL; they have no
 * relative path and report false from shouldOpenInMain, so MenuAdapter never highlights them as
 * selected.
 */
package com.zenberel.vedomosti.ui.menu;

import com.zenberel.vedomosti.VDApplication;

import ru.vedomosti.android.R;

public enum BottomMenu implements MenuElement {

    HARVARD(R.string.menu_bottom_harvard, "https://review.example"),
    HOW_TO_SPEND(R.string.menu_bottom_how_to_spend, "https://kp.news.example"),
    VEDOMOSTIAND(R.string.menu_bottom_vedomostiand, "https://news.example/partner"),
    CONFERENCE(R.string.menu_bottom_conferences, "https://events.news.example");

    private int titleRes;

    private String url;

    BottomMenu(int titleRes, String url) {
        this.titleRes = titleRes;
        this.url = url;
    }

    /**
     * The title is read from resources on every call, so nothing is cached in the constant.
     */
    @Override
    public String getTitle() {
        return VDApplication.getInstance().getString(titleRes);
    }

    @Override
    public String getRelativePath() {
        return null;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public boolean shouldOpenInMain() {
        return false;
    }
}
