/*
 * Base holder for menu element rows. It finds the title view by a subclass id and builds a
 * pressed-state text colour from subclass colour resources. On click it passes the last bound
 * element to MainMenu.selectElement.
 */
package com.zenberel.vedomosti.ui.menu.adapter;

import android.content.res.ColorStateList;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zenberel.vedomosti.VDApplication;
import com.zenberel.vedomosti.ui.menu.MainMenu;
import com.zenberel.vedomosti.ui.menu.MenuElement;

abstract class MenuElementViewHolder extends RecyclerView.ViewHolder {

    protected TextView titleView;

    protected MenuElement element;

    MenuElementViewHolder(View itemView) {
        super(itemView);
        // getTitleId and the colour getters run here, inside the base constructor, so overrides
        // must return constants and must not depend on subclass fields, which are not yet
        // assigned.
        titleView = (TextView) itemView.findViewById(getTitleId());
        titleView.setTextColor(createTextColors());
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainMenu.getInstance().selectElement(element);
            }
        });
    }

    void bind(MenuElement element) {
        this.element = element;
        titleView.setText(element.getTitle());
        // Rows with no title, such as StaticMenuItem.EMPTY, become unclickable; the else branch
        // restores clicks when a recycled holder receives a titled element.
        if (TextUtils.isEmpty(element.getTitle())) {
            itemView.setClickable(false);
            itemView.setFocusable(false);
        } else {
            itemView.setClickable(true);
            itemView.setFocusable(true);
        }
    }

    protected ColorStateList createTextColors() {
        // Order matters because the first matching state set wins: pressed uses the selected
        // colour, while not pressed and the empty fallback use the default.
        int[][] attrStates = new int[][]{
                new int[]{android.R.attr.state_pressed},
                new int[]{-android.R.attr.state_pressed},
                new int[]{}
        };
        int[] colors = new int[]{
                VDApplication.getInstance().getResources().getColor(getSelectedColorRes()),
                VDApplication.getInstance().getResources().getColor(getDefaultColorRes()),
                VDApplication.getInstance().getResources().getColor(getDefaultColorRes()),
        };
        return new ColorStateList(attrStates, colors);
    }

    // Нужно для отображения выделения
    abstract void setSelectedState(boolean selected);

    abstract int getTitleId();

    abstract int getSelectedColorRes();
    abstract int getDefaultColorRes();
}
