/*
 * Groups the callbacks the download presenter uses to report a loaded newspaper, a progress
 * percentage or a stopped download back to its service.
 */
package com.zenberel.vedomosti.presentation.services.newspaperDownload

import com.zenberel.vedomosti.model.cache.newspaper.Newspaper
import com.zenberel.vedomosti.presentation.services.base.ServiceContract

object NewspaperDownloadInterface {
    interface NewspaperDownloadService : ServiceContract {

        fun onNewspaperLoaded(newspaper: Newspaper)
        fun onProgress(newspaper: Newspaper, progress: Int)
        fun onDownloadStopped()
    }
}
