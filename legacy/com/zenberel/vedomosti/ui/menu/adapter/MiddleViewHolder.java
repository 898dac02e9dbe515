/*
 * Two-column middle row holder: a selected row gets a fixed black title, and the others are white,
 * turning black while pressed.
 */
package com.zenberel.vedomosti.ui.menu.adapter;

import android.view.View;

import com.zenberel.vedomosti.VDApplication;

import ru.vedomosti.android.R;

class MiddleViewHolder extends MenuElementViewHolder {

    MiddleViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    void setSelectedState(boolean selected) {
        // A plain colour replaces the state list, so the pressed effect returns only when an
        // unselected bind restores createTextColors.
        if (selected) {
                titleView.setTextColor(VDApplication.getInstance().getResources().getColor(getSelectedColorRes()));
        } else {
            titleView.setTextColor(createTextColors());
        }
    }

    @Override
    int getTitleId() {
        return R.id.middle_menu_title;
    }

    @Override
    int getSelectedColorRes() {
        return R.color.black;
    }

    @Override
    int getDefaultColorRes() {
        return  R.color.white;
    }
}
