/*
 * Decides whether an automatic newspaper download should run and drives it, reporting each outcome
 * to the weakly held service. The settings check runs synchronously. A main-dispatcher coroutine
 * then checks the subscription, fetches the auto-download candidate, reports zero progress and
 * starts the archived download. That download's callbacks become progress, loaded or stopped
 * reports. A collected service reference makes any report a no-op.
 */
package com.zenberel.vedomosti.presentation.services.newspaperDownload

import com.zenberel.vedomosti.domain.NewspaperUseCase
import com.zenberel.vedomosti.domain.SessionUseCase
import com.zenberel.vedomosti.domain.SettingsUseCase
import com.zenberel.vedomosti.model.cache.newspaper.Newspaper
import com.zenberel.vedomosti.presentation.services.base.BaseServicePresenter

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class NewspaperDownloadPresenter(
    private val newspaperUseCase: NewspaperUseCase,
    private val settingsUseCase: SettingsUseCase,
    private val sessionUseCase: SessionUseCase
) : BaseServicePresenter<NewspaperDownloadInterface.NewspaperDownloadService>() {

    /**
     * Each early exit calls onDownloadStopped so the notification does not linger. The
     * auto-download check runs synchronously, before any coroutine starts.
     */
    fun onServiceStartCommand() {
        if (!settingsUseCase.isAutoDownloadEnabled()) {
            // Remove notification
            getService()?.onDownloadStopped()

            // Stop downloading right now if auto-download has been disabled
            return
        }

        CoroutineScope(Dispatchers.Main).launch {
            val subscribed = sessionUseCase.isSubscriber()

            if (!subscribed) {
                // Remove notification
                getService()?.onDownloadStopped()

                // Stop downloading right now if no user found or user isn't subscribed
                return@launch
            }

            val newspaper: Newspaper? = newspaperUseCase.getAutodownloadNewspaper()

            // Remove notification
            if (newspaper == null) {
                getService()?.onDownloadStopped()
                return@launch
            }

            // Progress 0 makes the service show an indeterminate bar before the first real report
            // arrives.
            getService()?.onProgress(newspaper, 0)


            // Error and no-access both end in onDownloadStopped, which only removes the progress
            // notification. Success and progress are re-posted onto the main dispatcher in new
            // scopes, while the two stop reports call the service directly on whatever thread
            // invokes them.
            newspaperUseCase.downloadArchivedNewspaper(newspaper, events = object :
                NewspaperUseCase.DownloadArchivedNewspaperEvents {
                override fun onError() {
                    getService()?.onDownloadStopped()
                }

                override fun onSuccess() {
                    CoroutineScope(Dispatchers.Main).launch {
                        getService()?.onNewspaperLoaded(newspaper)
                    }
                }

                override fun onNoAccess() {
                    getService()?.onDownloadStopped()
                }

                override fun onProgress(progress: Int) {
                    CoroutineScope(Dispatchers.Main).launch {
                        getService()?.onProgress(newspaper, progress)
                    }
                }
            })
        }
    }
}
