/*
 * Saves the automatic download flag through settingsUseCase and closes the screen through the
 * router one second after a choice. The only state is closeJob, the pending close. Each click
 * writes the flag, cancels any earlier close, and starts a new one. cancelJob lets the view cancel
 * the close when it is torn down.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.newspaper.newspaperAutoloadSettings

import com.zenberel.vedomosti.domain.SettingsUseCase
import com.zenberel.vedomosti.presentation.ui.base.BasePresenter
import com.zenberel.vedomosti.presentation.ui.base.ViewContract
import com.zenberel.vedomosti.presentation.ui.router.RouterInterface
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import javax.inject.Inject

class NewspaperAutoloadSettingsPresenter @Inject constructor(private val settingsUseCase: SettingsUseCase,
                                                             private val router: RouterInterface): BasePresenter<ViewContract>() {

    private var closeJob: Job? = null

    fun onNoClicked() {
        settingsUseCase.setAutoDownloadEnabled(false)
        // The setting is saved at once; the screen is popped one second later on the main thread,
        // unless the screen's view is destroyed first (cancelJob).
        closeJob?.cancel()
        closeJob = CoroutineScope(Dispatchers.Main).launch {
            delay(1000)
            router.popBackStack()
        }
    }

    fun onYesClicked() {
        settingsUseCase.setAutoDownloadEnabled(true)
        // Cancelling first means repeated taps restart the wait and only one pop happens. For
        // example, Yes at 0 ms and No at 600 ms save false and pop once at 1600 ms.
        closeJob?.cancel()
        // The scope is created per call and is not tied to any lifecycle, so closeJob is the only
        // handle that can stop it.
        closeJob = CoroutineScope(Dispatchers.Main).launch {
            delay(1000)
            router.popBackStack()
        }
    }

    override fun cancelJob() {
        closeJob?.cancel()
    }

}
