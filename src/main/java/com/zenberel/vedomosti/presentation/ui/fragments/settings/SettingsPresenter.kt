/*
 * Turns settings screen actions into router calls and SettingsUseCase reads and writes, then
 * pushes stored values back to the attached view. The view is held as a plain ViewContract, so
 * each view-updating method casts it to MainSettings or FontSizeView and returns early when no
 * view is attached.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.settings

import com.zenberel.vedomosti.domain.SettingsUseCase
import com.zenberel.vedomosti.presentation.ui.base.BasePresenter
import com.zenberel.vedomosti.presentation.ui.base.ViewContract
import com.zenberel.vedomosti.presentation.ui.router.RouterInterface
import com.zenberel.vedomosti.utils.PhoneNumberUtils

class SettingsPresenter(
    private val router: RouterInterface,
    private val settingsUseCase: SettingsUseCase,
) : BasePresenter<ViewContract>() {

    fun openFontSize() {
        router.openFontSize()
    }

    fun openEditorial() {
        // The back stack is popped before the page opens; openManagement follows the same order.
        router.popBackStack()
        router.openUrl("https://www.newspaper.example/info/editorial")
    }

    fun openManagement() {
        router.popBackStack()
        router.openUrl("https://www.newspaper.example/info/management")
    }

    fun openAbout() {
        router.openAbout()
    }

    fun sendEmail() {
        router.sendEmail(settingsUseCase.getLogFile(), settingsUseCase.getContactEmail())
    }

    fun openFeedback() {
        router.openStoreListing()
    }

    fun saveSwitchState(value: Boolean) {
        settingsUseCase.setNotificationsEnabled(value)
    }

    /**
     * Unlike saveSwitchState, this also tells the main view to refresh so that the new rotation
     * setting is applied.
     */
    fun setAutorotateEnabled(value: Boolean) {
        settingsUseCase.setAutorotateEnabled(value)
        (view as SettingsInterface.MainSettings?)?.refreshMain()
    }

    fun callSupport() {
        // The number is normalized only for dialing; showPhone displays the stored form.
        router.dialPhone(PhoneNumberUtils.normalizePhoneNumber(settingsUseCase.getContactPhone()))
    }

    val aboutHtml: String
        get() = settingsUseCase.getAboutText()

    fun loadSettings() {
        with(view as SettingsInterface.MainSettings?) {
            this ?: return
            setPushSwitch(settingsUseCase.isNotificationsEnabled())
            setAutorotateSwitch(settingsUseCase.isAutorotateEnabled())
            showPhone(settingsUseCase.getContactPhone())
        }
    }

    /**
     * progress is the seek bar position; the use case maps it to a FontSize, which is shown back
     * to the view.
     */
    fun changeFontSize(progress: Int) {
        with(view as SettingsInterface.FontSizeView?) {
            this ?: return
            showFontSize(settingsUseCase.selectFontSize(progress))
        }
    }

    fun loadFontSize() {
        with(view as SettingsInterface.FontSizeView?) {
            this ?: return
            showFontSize(settingsUseCase.getFontSize())
        }
    }
}
