/*
 * Decides whether to ask the user to rate the current app version, using SharedPreferences that
 * hold a per-version count of read materials and the last version the user was asked about.
 * incrementMaterialsReadedCount raises the count for the running version, shouldRateCurrentVersion
 * checks both values, and setRatedCurrentVersion records that this version has been asked. Version
 * names come from Utils.getVersionName.
 */
package com.zenberel.vedomosti.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenberel.vedomosti.utils.Utils;

public class AppRater {
    // Небольшая утилита, которая предоставляет доступ к решению, нужно ли просить пользователя оценить версию приложения
    // 1) если текущую версию еще ни разу не просили оценить;
    // 2) пользователь прочитал более 30 материалов

    private static final String APP_RATER_PREFS = "APP_RATER_PREFS";
    /**
     * Key prefix for the read count. The version name is appended so each version counts
     * separately; for version "2.1" the key is "MATERIALS_READED2.1".
     */
    private static final String MATERIALS_READED = "MATERIALS_READED";
    private static final String LAST_SHOWN_VERSION = "LAST_SHOWN_VERSION";

    /**
     * The count must be strictly greater than this, so the 31st material read is the first that
     * qualifies.
     */
    private static final int MATERIALS_READED_COUNT_BEFORE_PROPOSAL = 30;

    public static boolean shouldRateCurrentVersion(final Context context) {
        SharedPreferences settings = context.getSharedPreferences(APP_RATER_PREFS, Context.MODE_APPEND);
        String lastShownVersion = settings.getString(LAST_SHOWN_VERSION, null);
        // Returns true only when this version was never recorded as asked (a null lastShownVersion
        // means never asked, and the comparison ignores case) and more than 30 materials were read
        // in this version.
        String currentVersion = Utils.getVersionName();

        // Проверяем а не спрашивали ли уже для этой версии
        // Проверяем количество прочитанных статей
        return !(lastShownVersion != null && currentVersion.equalsIgnoreCase(lastShownVersion)) && getMaterialsReadedCount(context) > MATERIALS_READED_COUNT_BEFORE_PROPOSAL;
    }

    public static void setRatedCurrentVersion(final Context context) {
        String currentVersion = Utils.getVersionName();
        SharedPreferences settings = context.getSharedPreferences(APP_RATER_PREFS, Context.MODE_APPEND);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(LAST_SHOWN_VERSION, currentVersion);
        // commit writes synchronously before returning.
        editor.commit();
    }

    private static int getMaterialsReadedCount(Context context) {
        String currentVersion = Utils.getVersionName();
        SharedPreferences settings = context.getSharedPreferences(APP_RATER_PREFS, Context.MODE_APPEND);
        return settings.getInt(MATERIALS_READED + currentVersion, 0);
    }

    public static void incrementMaterialsReadedCount(Context context) {
        String currentVersion = Utils.getVersionName();
        // Reads the current version's count, adds one and stores it back under the same versioned
        // key, so a new version starts again from 0.
        int materialsReaded = getMaterialsReadedCount(context) + 1;
        SharedPreferences settings = context.getSharedPreferences(APP_RATER_PREFS, Context.MODE_APPEND);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(MATERIALS_READED + currentVersion, materialsReaded);
        editor.commit();
    }
}
