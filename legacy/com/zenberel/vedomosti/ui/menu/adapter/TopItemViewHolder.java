/*
 * Top-menu row holder that adds an icon to the title and expects TopMenu elements, since bind
 * casts to TopMenu for the icon. The title is replaced after the base bind, so the PROFILE row
 * shows the signed-in user's e-mail. Selection changes both the text colour and the icon tint.
 */
package com.zenberel.vedomosti.ui.menu.adapter;

import android.view.View;
import android.widget.ImageView;

import com.zenberel.vedomosti.VDApplication;
import com.zenberel.vedomosti.model.AuthorizationManager;
import com.zenberel.vedomosti.ui.menu.MenuElement;
import com.zenberel.vedomosti.ui.menu.TopMenu;

import ru.vedomosti.android.R;

class TopItemViewHolder extends MenuElementViewHolder {

    private ImageView iconView;

    TopItemViewHolder(View itemView) {
        super(itemView);
        iconView = (ImageView) itemView.findViewById(R.id.top_menu_icon);
    }

    @Override
    void bind(MenuElement element) {
        super.bind(element);
        // Runs after super.bind, which set the plain title; for PROFILE with a current user this
        // puts the e-mail in its place.
        titleView.setText(getTitleText());
        iconView.setImageResource(((TopMenu) element).getIconRes());
    }

    /**
     * Для пункта профиля показывает e-mail авторизованного пользователя, иначе заголовок пункта.
     */
    private String getTitleText() {
        if(element.equals(TopMenu.PROFILE)) {
            if(null == AuthorizationManager.getCurrentUser()) {
                return element.getTitle();
            } else {
                return AuthorizationManager.getCurrentUser().getEmail();
            }
        } else {
            return element.getTitle();
        }
    }

    @Override
    void setSelectedState(boolean selected) {
        int puddingBlue = VDApplication.getInstance().getResources().getColor(R.color.top_menu_title_color);
        int pinkGrey = VDApplication.getInstance().getResources().getColor(R.color.bottom_menu_background);
        if (selected) {
            titleView.setTextColor(VDApplication.getInstance().getResources().getColor(getSelectedColorRes()));
        } else {
            titleView.setTextColor(createTextColors());
        }
        // Selected icons are tinted with the bottom_menu_background colour, and the others with
        // top_menu_title_color, which is also the default title colour.
        iconView.setColorFilter(selected ? pinkGrey : puddingBlue);
    }

    @Override
    int getTitleId() {
        return R.id.top_menu_text;
    }

    @Override
    int getSelectedColorRes() {
        return R.color.black;
    }

    @Override
    int getDefaultColorRes() {
        return R.color.top_menu_title_color;
    }
}
