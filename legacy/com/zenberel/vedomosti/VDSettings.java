/*
 * Stores the app's user settings in the default SharedPreferences through a single enum instance.
 * Getters read keys with built-in defaults, and setters write them with apply(). Only the autoload
 * flag is cached in memory, and setAutorotate also locks the current activity's orientation.
 * Notification hours are kept as separate hour and minute keys and passed around as two-element
 * arrays.
 */
package com.zenberel.vedomosti;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

import com.zenberel.vedomosti.ui.MainActivity;

public enum VDSettings {
    INSTANCE;

    /**
     * Obtained once, when the enum is first used, so VDApplication.getInstance() must already
     * return the application at that point.
     */
    private final SharedPreferences preferences;

    /**
     * Null means the value has not been read yet. After the first isAutoload it mirrors the stored
     * value, and only setAutoload updates it, so writes to the "autoload" key made by other means
     * are not seen.
     */
    private Boolean autoloadCache = null;

    private VDSettings() {
        preferences = PreferenceManager.getDefaultSharedPreferences(VDApplication.getInstance());
    }

    public static VDSettings getInstance() {
        return INSTANCE;
    }

    public boolean isAutorotate() {
        return preferences.getBoolean("autorotate", true);
    }

    public boolean isAutoload() {
        if (autoloadCache == null)
            autoloadCache = preferences.getBoolean("autoload", true);
        return autoloadCache;
    }

    public boolean isNotifyExchange() {
        return preferences.getBoolean("notifyexchange", true);
    }

    public boolean isNotifyCommunity() {
        return preferences.getBoolean("notifycommunity", true);
    }

    public boolean isNotifyFresh() {
        return preferences.getBoolean("notifyfresh", true);
    }

    public boolean isNotifyImportant() {
        return preferences.getBoolean("notifyimportant", true);
    }

    public boolean isNotifyTime() {
        return preferences.getBoolean("notifytime", false);
    }

    public float getFontScale() {
        return preferences.getFloat("font_scale", 1.0f);
    }

    public boolean isLoadNewNewspapers() {
        return preferences.getBoolean("LOAD_NEW_NEWSPAPERS", false);
    }

    /**
     * Turning autorotate off pins the orientation the device has now: landscape gives
     * SENSOR_LANDSCAPE, portrait gives SENSOR_PORTRAIT, and anything else leaves -1. Turning it on
     * stores -1, which Android treats as unspecified. The value is saved for getOrientation and
     * applied at once to the current activity, if there is one.
     */
    public void setAutorotate(boolean value) {
        int orientation = -1;
        if (!value) {
            int currentOrientation = VDApplication.getInstance().getResources().getConfiguration().orientation;
            if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
            } else if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
                orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
            }
        }

        preferences.edit()
                .putBoolean("autorotate", value)
                .putInt("orientation", orientation)
                .apply();

        Activity activity = MainActivity.getCurrentActivity();

        if (activity != null) {
            activity.setRequestedOrientation(orientation);
        }
    }

    public void setLoadNewNewspapers(boolean value) {
        preferences.edit().putBoolean("LOAD_NEW_NEWSPAPERS", value).apply();
    }

    public void setAutoload(boolean value) {
        preferences.edit().putBoolean("autoload", value).apply();
        autoloadCache = value;
    }

    public void setNotifyTime(boolean value) {
        preferences.edit().putBoolean("notifytime", value).apply();
    }

    public void setNotifyImportant(boolean value) {
        preferences.edit().putBoolean("notifyimportant", value).apply();
    }

    public void setNotifyFresh(boolean value) {
        preferences.edit().putBoolean("notifyfresh", value).apply();
    }

    public void setNotifyCommunity(boolean value) {
        preferences.edit().putBoolean("notifycommunity", value).apply();
    }

    public void setNotifyExchange(boolean value) {
        preferences.edit().putBoolean("notifyexchange", value).apply();
    }

    public void setFontScale(float value) {
        preferences.edit().putFloat("font_scale", value).apply();
    }

    /**
     * With autoload on, this returns true without checking connectivity. With it off, it is true
     * only while Wi-Fi is connected or connecting, so mobile data alone gives false.
     */
    public boolean isNetworkAvailable() {
        if (isAutoload()) {
            return true;
        } else {
            ConnectivityManager cm = (ConnectivityManager) VDApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo ni = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            return ni != null && ni.isConnectedOrConnecting();
        }
    }

    /**
     * Returns {hour, minute}, defaulting to 10:00 here and to 22:00 in getNotifyTo.
     */
    public int[] getNotifyFrom() {
        return new int[] {
                preferences.getInt("notifyfrom_hour", 10),
                preferences.getInt("notifyfrom_minute", 0)
        };
    }

    public int[] getNotifyTo() {
        return new int[] {
                preferences.getInt("notifyto_hour", 22),
                preferences.getInt("notifyto_minute", 0)
        };
    }

    /**
     * val must hold at least two entries, with the hour at index 0 and the minute at index 1. A
     * shorter array throws ArrayIndexOutOfBoundsException before apply(), so nothing is written.
     */
    public void setNotifyFrom(int[] val) {
        preferences.edit()
                .putInt("notifyfrom_hour", val[0])
                .putInt("notifyfrom_minute", val[1])
                .apply();
    }

    public void setNotifyTo(int[] val) {
        preferences.edit()
                .putInt("notifyto_hour", val[0])
                .putInt("notifyto_minute", val[1])
                .apply();
    }

    /**
     * -1 means no locked orientation, which is the value setAutorotate stores when autorotate is
     * on.
     */
    public int getOrientation() {
        return preferences.getInt("orientation", -1);
    }
}
