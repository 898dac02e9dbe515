/*
 * Base activity that builds a dependency component for each activity, runs a billing checkout for
 * its lifetime and tracks which activity is resumed. `onCreate` builds the component and starts
 * the checkout, and `onDestroy` stops it. `onActivityResult` passes each result first to the
 * registered child fragment, then to the checkout. `onResume` and `onPause` set and clear a shared
 * current activity in the companion, and every listener of the observer is told of each change.
 */
package com.zenberel.vedomosti.presentation.ui.base

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import com.facebook.appevents.AppEventsLogger
import com.zenberel.utils.Observer
import com.zenberel.vedomosti.VDApplication
import com.zenberel.vedomosti.di.components.ActivityComponent
import com.zenberel.vedomosti.di.components.DaggerConfigPersistentComponent
import com.zenberel.vedomosti.di.modules.ActivityModule
import org.solovyev.android.checkout.ActivityCheckout
import org.solovyev.android.checkout.Checkout

abstract class BaseActivity : AppCompatActivity() {
    /**
     * Assigned only in `onCreate`; reading it earlier throws.
     */
    lateinit var activityComponent: ActivityComponent
        private set
    lateinit var checkout: ActivityCheckout

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the fragment registered last through `setChildFragment` receives the result; when
        // none is registered, nothing is forwarded.
        parentActivityEvents?.onHostActivityResult(requestCode, resultCode, data)
        checkout.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        activityComponent = DaggerConfigPersistentComponent.builder()
            .applicationComponent(VDApplication.applicationComponent).build()
            .activityComponent(ActivityModule(this))
        checkout = Checkout.forActivity(this, VDApplication.instance!!.billing)
        // Started here and stopped in `onDestroy`, so the checkout lives exactly as long as the
        // activity.
        checkout.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        checkout.stop()
    }

    override fun onPause() {
        super.onPause()
        // Pairs with `activateApp` in `onResume` for the Facebook app-events logger.
        AppEventsLogger.deactivateApp(VDApplication.instance)
        // If another activity has already resumed before this one pauses, it stays current instead
        // of being cleared.
        if (currentActivity === this) {
            setCurrentActivity(null)
        }
    }

    override fun onResume() {
        super.onResume()
        AppEventsLogger.activateApp(VDApplication.instance)
        setCurrentActivity(this)
    }

    /**
     * A single slot: each `setChildFragment` call replaces the previous fragment.
     */
    private var parentActivityEvents: ParentActivityEvents? = null

    fun setChildFragment(childFragment: ParentActivityEvents) {
        parentActivityEvents = childFragment
    }

    interface ParentActivityEvents {
        fun onHostActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    override fun onStop() {
        super.onStop()
    }

    companion object {

        val currentActivityObserver: Observer<OnCurrentActivityChangedListener> = Observer()

        /**
         * Notifies each registered listener: `onActivityChanged` with the activity when it is
         * non-null, otherwise `onNoActivity`. Setting the same activity again notifies the
         * listeners again.
         */
        fun setCurrentActivity(activity: Activity?) {
            currentActivity = activity
            if (currentActivity != null) {
                for (listener in currentActivityObserver.listeners) {
                    listener.onActivityChanged(activity!!)
                }
            } else {
                for (listener in currentActivityObserver.listeners) {
                    listener.onNoActivity()
                }
            }
        }

        /**
         * Returns reference to current activity. If no activity is resumed, returns null
         *
         * @return current activity
         */
        var currentActivity: Activity? = null
            private set
    }

    /**
     * Observer interface for "current activity" values
     */
    interface OnCurrentActivityChangedListener {
        fun onNoActivity()
        fun onActivityChanged(activity: Activity)
    }
}
