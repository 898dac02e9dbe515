package com.zenberel.vedomosti

import android.app.Application
import android.content.res.Configuration
import android.preference.PreferenceManager
import android.util.DisplayMetrics
import com.facebook.FacebookSdk
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.zenberel.vedomosti.di.components.ApplicationComponent
import com.zenberel.vedomosti.di.components.DaggerApplicationComponent
import com.zenberel.vedomosti.di.modules.ApplicationModule
import com.zenberel.vedomosti.utils.Utils
import org.solovyev.android.checkout.Billing

/**
 * The application: builds the application component and the billing object, and answers the
 * screen and device questions the screens ask.
 */
class VDApplication : Application(), androidx.work.Configuration.Provider {

    lateinit var billing: Billing
        private set

    val isPortrait: Boolean
        get() = resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT

    val isLowDensity: Boolean
        get() = resources.displayMetrics.densityDpi <= DisplayMetrics.DENSITY_LOW

    /**
     * Stored in the default preferences, so the start screen is offered once per install.
     */
    val isStartingScreenShown: Boolean
        get() = PreferenceManager.getDefaultSharedPreferences(this).getBoolean(STARTING_SCREEN_SHOWN_KEY, false)

    fun markStartingScreenShown() {
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean(STARTING_SCREEN_SHOWN_KEY, true).apply()
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        applicationComponent = DaggerApplicationComponent.builder()
            .setApplicationModule(ApplicationModule(this))
            .build()
        billing = Billing(this, object : Billing.DefaultConfiguration() {
            // The store's licence key is not in the code: this placeholder is no key, so no
            // purchase verifies.
            override fun getPublicKey(): String = "none"
        })
        // Library manifests are not merged, so their start-up providers don't run: the Facebook
        // SDK (BaseActivity logs app activation through it) is started here, and WorkManager
        // starts on demand from getWorkManagerConfiguration.
        FacebookSdk.sdkInitialize(this)
    }

    override fun getWorkManagerConfiguration(): androidx.work.Configuration = androidx.work.Configuration.Builder().build()

    companion object {
        private const val STARTING_SCREEN_SHOWN_KEY = "starting_screen_shown"

        /**
         * Set in onCreate; null before the application has been created.
         */
        var instance: VDApplication? = null
            private set

        lateinit var applicationComponent: ApplicationComponent
            private set

        // Also read from Java (AdPlacement).
        @JvmStatic
        fun isTablet(): Boolean = instance!!.resources.configuration.smallestScreenWidthDp >= 600

        fun getScreenWidth(): Int = Utils(instance!!).getScreenWidth()

        fun isOnline(): Boolean = Utils(instance!!).isNetworkConnected()

        /**
         * The toolbar logo is shown beside the sign-in screen only on tablets.
         */
        fun shouldShowLogo(): Boolean = isTablet()

        /**
         * Push messages come through Google Play services; without them there is nothing to
         * switch.
         */
        val isPushAvailable: Boolean
            get() = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(instance!!) == ConnectionResult.SUCCESS
    }
}
