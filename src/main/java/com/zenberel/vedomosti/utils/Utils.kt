package com.zenberel.vedomosti.utils

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.provider.Settings
import android.text.Spanned
import androidx.core.text.HtmlCompat
import com.zenberel.utils.Log

/**
 * Device state and small helpers, read through the context the instance is built with.
 */
class Utils(private val context: Context) {

    @Suppress("DEPRECATION")
    private val activeNetwork: NetworkInfo?
        get() = (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo

    fun isNetworkConnected(): Boolean = activeNetwork?.isConnected == true

    @Suppress("DEPRECATION")
    fun isOnCellularNetwork(): Boolean = activeNetwork?.type == ConnectivityManager.TYPE_MOBILE

    fun getIfAutoRotationEnabled(): Boolean =
        Settings.System.getInt(context.contentResolver, Settings.System.ACCELEROMETER_ROTATION, 0) == 1

    fun getScreenWidth(): Int = context.resources.displayMetrics.widthPixels

    /**
     * Null for null text.
     */
    fun htmlToSpanned(html: String?): Spanned? =
        html?.let { HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_LEGACY) }

    /**
     * The system navigation bar's height in pixels, 0 where the system names none.
     */
    val navigationBarHeight: Int
        get() {
            val id = context.resources.getIdentifier("navigation_bar_height", "dimen", "android")
            return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
        }

    /**
     * Opens the URL held by the string resource in a browser. With no app to open it, the
     * failure is logged.
     */
    fun openLinkByResId(activityContext: Context, resId: Int) {
        try {
            activityContext.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(activityContext.getString(resId))))
        } catch (e: ActivityNotFoundException) {
            Log.logException(e)
        }
    }
}
