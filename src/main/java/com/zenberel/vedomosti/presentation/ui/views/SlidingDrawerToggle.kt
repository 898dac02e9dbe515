/*
 * Extends the action bar drawer toggle. Opening or closing the drawer rebuilds the activity's
 * options menu and resyncs the indicator, and sliding the drawer shifts a view of the activity
 * along with it.
 */
package com.zenberel.vedomosti.presentation.ui.views

import android.view.View
import android.widget.LinearLayout
import androidx.annotation.StringRes
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.drawerlayout.widget.DrawerLayout
import com.zenberel.vedomosti.R
import com.zenberel.vedomosti.presentation.ui.activities.main.MainActivity

class SlidingDrawerToggle(
    private val mainActivity: MainActivity,
    drawerLayout: DrawerLayout,
    @StringRes openDrawerContentDescRes: Int,
    @StringRes closeDrawerContentDescRes: Int
) :
    ActionBarDrawerToggle(mainActivity, drawerLayout, openDrawerContentDescRes, closeDrawerContentDescRes) {
    override fun onDrawerOpened(drawerView: View) {
        super.onDrawerOpened(drawerView)
        mainActivity.invalidateOptionsMenu()
        syncState()
    }

    override fun onDrawerClosed(drawerView: View) {
        super.onDrawerClosed(drawerView)
        mainActivity.invalidateOptionsMenu()
        syncState()
    }

    override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
        super.onDrawerSlide(drawerView, slideOffset)
        // The offset is the drawer's visible width, negated: a 300 px drawer at slideOffset 0.5
        // gives -150 px. Zero duration applies it at once, and the cast throws if the R.id.y0 view
        // is missing or is not a LinearLayout.
        val offset = drawerView.width * slideOffset * -(1).toFloat()
        (mainActivity.findViewById<View>(R.id.y0) as LinearLayout)
            .animate().setDuration(0).translationX(offset)
    }
}
