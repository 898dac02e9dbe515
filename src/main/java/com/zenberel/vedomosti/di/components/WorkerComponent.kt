/*
 * Declares one entry point that takes a NewspaperDownloadService and returns Unit.
 */
package com.zenberel.vedomosti.di.components

import com.zenberel.vedomosti.presentation.services.newspaperDownload.NewspaperDownloadService

interface WorkerComponent {
    fun injectNewspaperDownloadService(service: NewspaperDownloadService)
}
