/*
 * Top-menu entries, each with a title resource, an icon resource used by TopItemViewHolder and an
 * open-in-main flag. The flag is true only for FAVORITES and NEWSPAPER, so only those two can
 * appear selected in the adapter.
 */
package com.zenberel.vedomosti.ui.menu;

import com.zenberel.vedomosti.VDApplication;

import ru.vedomosti.android.R;

public enum TopMenu implements MenuElement {

    PROFILE(R.string.menu_login, R.drawable.icn_profile, false),
    SUBSCRIPTION(R.string.menu_subscribe, R.drawable.icn_subscribe, false),
    FAVORITES(R.string.menu_favorites, R.drawable.icn_favorite, true),
    NEWSPAPER(R.string.menu_newspaper, R.drawable.icn_gazeta, true),
    SETTINGS(R.string.menu_setting, R.drawable.icn_settings, false);

    private int titleRes;
    private int iconRes;

    private boolean openInMain;
    
    TopMenu(int titleRes, int iconRes, boolean openInMain) {
        this.titleRes = titleRes;
        this.iconRes = iconRes;
        this.openInMain = openInMain;
    }

    public int getIconRes() {
        return iconRes;
    }

    /**
     * The title is read on each call; for PROFILE, TopItemViewHolder shows the signed-in user's
     * e-mail instead.
     */
    @Override
    public String getTitle() {
        return VDApplication.getInstance().getString(titleRes);
    }

    @Override
    public String getRelativePath() {
        return null;
    }

    @Override
    public boolean shouldOpenInMain() {
        return openInMain;
    }
}
