/*
 * Holds app-wide settings in the default shared preferences and reads the About content from a
 * bundled JSON asset. The preferences are fetched once, when the object is first touched, from
 * VDApplication.instance, so that instance must exist before any call. Each getter supplies its
 * own default for a missing key. Setters write with apply, so values are visible at once while the
 * disk write happens later. Autorotate and orientation are stored together, with the orientation
 * derived from the current screen configuration, and getLogFile copies the logger's file to
 * external app storage.
 */
package com.zenberel.vedomosti.data.repository.settings

import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.preference.PreferenceManager
import androidx.core.content.ContextCompat
import com.zenberel.utils.AdvancedLogger
import com.zenberel.utils.Log
import com.zenberel.vedomosti.VDApplication
import com.zenberel.vedomosti.model.cache.about.About
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import org.json.JSONObject
import ru.vedomosti.android.R

object SettingsRepository {

    private val preferences = PreferenceManager.getDefaultSharedPreferences(VDApplication.instance!!)

    private const val AUTOLOAD_KEY = "autoload"
    private const val LOAD_NEW_NEWSPAPERS_KEY = "LOAD_NEW_NEWSPAPERS"
    private const val AUTOROTATE_KEY = "autorotate"
    private const val FONT_SCALE_KEY = "font_scale"
    private const val ORIENTATION_KEY = "orientation"

    private fun readStaticData(): String? {
        return readAsset("androidStaticData.json")
    }

    /**
     * Reads the whole asset into one buffer sized by available() and decodes it as UTF-8; any
     * IOException, such as a missing file, gives null.
     */
    private fun readAsset(fileName: String): String? {
        try {
            val assetManager = VDApplication.instance!!.assets
            val inputStream = assetManager.open(fileName)
            val size = inputStream.available()
            val buffer = ByteArray(size)
            inputStream.read(buffer)
            inputStream.close()
            return String(buffer, charset("UTF-8"))
        } catch (ex: IOException) {
            ex.printStackTrace()
            return null
        }
    }

    fun loadAbout(): About? {
        // A missing asset yields null. A missing about.html, feedback_email or feedback_phone key
        // instead makes JSONObject throw JSONException, which is not caught here.
        val json = JSONObject(readStaticData() ?: return null)
        val result = About()
        result.aboutApplicationHtml = json.getJSONObject("about").getString("html")
        result.contactEmail = json.getString("feedback_email")
        result.contactPhone = json.getString("feedback_phone")
        return result
    }

    fun buildAboutHtml(about: About): String {
        val aboutHtml = about.aboutApplicationHtml
        // With no HTML, an empty document is returned rather than null.
        if (aboutHtml == null) return "<html><head></head><body></body></html>"
        var result = aboutHtml
        try {
            val context = VDApplication.instance!!
            val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            val version = packageInfo!!.versionName
            result = result.replace("%version%", version)
            result = result.replace("%platform%", context.resources.getString(R.string.platform))
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return result
    }

    fun isAutoloadEnabled(): Boolean {
        return preferences.getBoolean(AUTOLOAD_KEY, true)
    }

    fun isLoadNewNewspapersEnabled(): Boolean {
        return preferences.getBoolean(LOAD_NEW_NEWSPAPERS_KEY, false)
    }

    fun isAutorotateEnabled(): Boolean {
        // When unset, autorotate defaults to on for tablets and off otherwise, as decided by
        // VDApplication.isTablet.
        return preferences.getBoolean(AUTOROTATE_KEY, VDApplication.isTablet())
    }

    fun getFontScale(): Float {
        return preferences.getFloat(FONT_SCALE_KEY, 1f)
    }

    fun getLogFile(): File? {
        try {
            val context = VDApplication.instance!!
            val file = AdvancedLogger.getLogFile(context)
            // The copy goes to log.txt in the first external files directory. An older copy is
            // deleted first, and any failure while copying is logged and turns into a null result.
            val newFile = File(ContextCompat.getExternalFilesDirs(context, null)[0], "log.txt")
            if (newFile.exists()) {
                newFile.delete()
            }
            FileInputStream(file).use { inputStream ->
                FileOutputStream(newFile).use { outputStream ->
                    val inChannel = inputStream.channel
                    val outChannel = outputStream.channel
                    inChannel.transferTo(0, inChannel.size(), outChannel)
                }
            }
            return newFile
        } catch (e: Exception) {
            Log.w("Cannot get logs file", e)
            return null
        }
    }

    fun getOrientation(): Int {
        // -1 means no orientation was ever saved; setAutorotateEnabled stores this value.
        return preferences.getInt(ORIENTATION_KEY, -1)
    }

    fun setAutoloadEnabled(isEnabled: Boolean) {
        preferences.edit().putBoolean(AUTOLOAD_KEY, isEnabled).apply()
    }

    fun setLoadNewNewspapersEnabled(isEnabled: Boolean) {
        preferences.edit().putBoolean(LOAD_NEW_NEWSPAPERS_KEY, isEnabled).apply()
    }

    fun setAutorotateEnabled(isEnabled: Boolean) {
        val context = VDApplication.instance!!
        val currentOrientation = context.resources.configuration.orientation

        // Turning autorotate on unlocks every orientation. Turning it off locks to the current
        // axis but still lets the sensor flip it: a device held in portrait gets SENSOR_PORTRAIT,
        // which also allows upside-down portrait. An undefined orientation falls back to
        // FULL_SENSOR.
        var newOrientation = ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR
        if (!isEnabled) {
            val isPortrait = currentOrientation == Configuration.ORIENTATION_PORTRAIT
            newOrientation = if (isPortrait) {
                ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
            } else if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
            } else {
                ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR
            }
        }

        // Both keys go in one edit, so the flag and the orientation are applied together.
        val editor = preferences.edit()
        editor.putBoolean(AUTOROTATE_KEY, isEnabled)
        editor.putInt(ORIENTATION_KEY, newOrientation)
        editor.apply()
    }

    fun setFontScale(scale: Float) {
        preferences.edit().putFloat(FONT_SCALE_KEY, scale).apply()
    }

}
