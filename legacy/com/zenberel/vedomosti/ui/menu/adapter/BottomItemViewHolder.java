/*
 * Row holder for bottom links that ignores selection; both colour resources are the same, so the
 * title keeps one colour whether it is pressed or not.
 */
package com.zenberel.vedomosti.ui.menu.adapter;

import android.view.View;

import ru.vedomosti.android.R;

class BottomItemViewHolder extends MenuElementViewHolder {

    BottomItemViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    int getTitleId() {
        return R.id.bottom_menu_title;
    }

    @Override
    void setSelectedState(boolean selected) {
        //Не должно апдейтиться
    }

    @Override
    int getSelectedColorRes() {
        return R.color.pinkish_grey;
    }

    @Override
    int getDefaultColorRes() {
        return R.color.pinkish_grey;
    }

}
