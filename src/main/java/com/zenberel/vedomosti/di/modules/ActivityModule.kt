/*
 * Supplies a Router for an activity, and each provideRouter call builds a new Router from the held
 * activity.
 */
package com.zenberel.vedomosti.di.modules

import android.app.Activity
import androidx.appcompat.app.AppCompatActivity
import com.zenberel.vedomosti.presentation.ui.base.BaseActivity
import com.zenberel.vedomosti.presentation.ui.router.Router
import com.zenberel.vedomosti.presentation.ui.router.RouterInterface

class ActivityModule(private val activity: Activity) {
    private val baseActivity = activity as? BaseActivity

    fun provideRouter(): RouterInterface {
        // The unchecked cast throws ClassCastException unless the activity is an
        // AppCompatActivity.
        return Router(activity as AppCompatActivity)
    }
}
