/*
 * Declares the view contracts that SettingsPresenter drives: the main settings screen, which shows
 * the switches and the contact phone and can refresh the main screen, and the font size screen.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.settings

import com.zenberel.vedomosti.domain.SettingsUseCase
import com.zenberel.vedomosti.presentation.ui.base.ViewContract

interface SettingsInterface {
    interface MainSettings : ViewContract {
        fun refreshMain()
        fun showPhone(phone: String)
        fun setPushSwitch(enabled: Boolean)
        fun setAutorotateSwitch(enabled: Boolean)
    }

    interface FontSizeView : ViewContract {
        fun showFontSize(fontSize: SettingsUseCase.FontSize)
    }
}
