/*
 * Drawer toggle for MainActivity that keeps the options menu and the main content in step with the
 * drawer. Two overrides rebuild the menu after the superclass handling, and each slide event
 * shifts the activity's mainView sideways by the width of the drawer that is showing.
 */
package com.zenberel.vedomosti.ui;

import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.View;

class SlidingDrawerToggle extends ActionBarDrawerToggle {
    private MainActivity activity;

    SlidingDrawerToggle(MainActivity activity, DrawerLayout drawerLayout, int drawerOpened, int drawerClosed) {
        super(activity, drawerLayout, drawerOpened, drawerClosed);
        this.activity = activity;
    }

    @Override
    public void a(View drawerView) {
        super.a(drawerView);
        // Обновление слой меню
        activity.invalidateOptionsMenu();
        a();
    }

    @Override
    public void b(View drawerView) {
        super.b(drawerView);
        // Обновление слой меню
        activity.invalidateOptionsMenu();
        a();
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        super.onDrawerSlide(drawerView, slideOffset);
        // The offset is the drawer width times the slide fraction: a 300 px drawer at 0.5 moves
        // the content 150 px. A zero duration applies it at once on every event.
        float moveFactor = (drawerView.getWidth() * slideOffset);
        activity.mainView.animate().setDuration(0).translationX(moveFactor);
    }
}
