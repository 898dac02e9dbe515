/*
 * Exposes app settings with lazy in-memory caching over the static SettingsRepository. Each getter
 * loads its value from the repository on first use and then returns the cached copy. Each setter
 * updates the cache and then persists the value, so reads after a write do not go back to the
 * repository. About data is loaded once and shared by the about text, email and phone getters.
 */
package com.zenberel.vedomosti.domain

import com.zenberel.vedomosti.data.repository.settings.SettingsRepository
import com.zenberel.vedomosti.model.cache.about.About
import java.io.File
import ru.vedomosti.android.R

class SettingsUseCase {
    /**
     * Null means not loaded yet. The cache is per instance, so separate instances each load once.
     */
    private var about: About? = null
    private var notificationsEnabled: Boolean? = null
    private var autoDownloadEnabled: Boolean? = null
    private var fontSize: FontSize? = null
    private var autorotateEnabled: Boolean? = null

    fun getAboutText(): String {
        if (about == null) {
            about = SettingsRepository.loadAbout()
        }
        return SettingsRepository.buildAboutHtml(about!!)
    }

    fun isNotificationsEnabled(): Boolean {
        if (notificationsEnabled == null) {
            // Reads the repository's autoload flag, the same flag that setNotificationsEnabled
            // writes.
            notificationsEnabled = SettingsRepository.isAutoloadEnabled()
        }
        return notificationsEnabled!!
    }

    fun isAutoDownloadEnabled(): Boolean {
        if (autoDownloadEnabled == null) {
            autoDownloadEnabled = SettingsRepository.isLoadNewNewspapersEnabled()
        }
        return autoDownloadEnabled!!
    }

    fun getContactEmail(): String {
        if (about == null) {
            about = SettingsRepository.loadAbout()
        }
        // Throws if the loaded About has no contact email; getContactPhone below does the same for
        // the phone.
        return about!!.contactEmail!!
    }

    fun getContactPhone(): String {
        if (about == null) {
            about = SettingsRepository.loadAbout()
        }
        return about!!.contactPhone!!
    }

    fun getFontSize(): FontSize {
        if (fontSize == null) {
            fontSize = FontSize.fromScale(SettingsRepository.getFontScale())
        }
        return fontSize!!
    }

    /**
     * Not cached, so each call asks the repository.
     */
    fun getLogFile(): File? {
        return SettingsRepository.getLogFile()
    }

    fun isAutorotateEnabled(): Boolean {
        if (autorotateEnabled == null) {
            autorotateEnabled = SettingsRepository.isAutorotateEnabled()
        }
        return autorotateEnabled!!
    }

    fun setNotificationsEnabled(enabled: Boolean) {
        notificationsEnabled = enabled
        SettingsRepository.setAutoloadEnabled(enabled)
    }

    fun setAutoDownloadEnabled(enabled: Boolean) {
        autoDownloadEnabled = enabled
        SettingsRepository.setLoadNewNewspapersEnabled(enabled)
    }

    fun setAutorotateEnabled(enabled: Boolean) {
        autorotateEnabled = enabled
        SettingsRepository.setAutorotateEnabled(enabled)
    }

    fun selectFontSize(fontSizeInd: Int): FontSize {
        // fontSizeInd is an ordinal in declaration order, 0 for MINIMUM through 3 for LARGEST. Any
        // other value throws before anything is stored.
        fontSize = FontSize.values()[fontSizeInd]
        SettingsRepository.setFontScale(fontSize!!.scale)
        return fontSize!!
    }

    /**
     * Each size pairs the scale persisted by the repository with a string resource for its label.
     */
    enum class FontSize(val scale: Float, val nameRes: Int) {
        MINIMUM(0.9f, R.string.minimum_font),
        MEDIUM(1.0f, R.string.medium_font),
        LARGE(1.1f, R.string.large_font),
        LARGEST(1.4f, R.string.largest_font);

        companion object {
            fun fromScale(scale: Float): FontSize {
                for (item in FontSize.values()) {
                    // Matches by exact float equality, so a stored 1.4 returns LARGEST, while an
                    // unlisted scale such as 1.2 falls through to MEDIUM.
                    if (item.scale == scale) {
                        return item
                    }
                }
                return MEDIUM
            }
        }
    }
}
