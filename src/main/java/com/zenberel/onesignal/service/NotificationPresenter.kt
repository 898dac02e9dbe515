/*
 * Offers each push payload to the document handler and then the newspaper-download handler,
 * stopping at the first one that accepts it. If neither accepts it, the attached service displays
 * it. Each handler gets a callback that fetches notification images through the image use case.
 */
package com.zenberel.onesignal.service

import com.onesignal.OSNotificationPayload
import com.zenberel.onesignal.handlers.DocumentHandler
import com.zenberel.onesignal.handlers.NewspaperDownloadHandler
import com.zenberel.onesignal.handlers.NotificationHandler
import com.zenberel.vedomosti.domain.ImageUseCase
import com.zenberel.vedomosti.presentation.services.base.BaseServicePresenter

class NotificationPresenter(
        private val documentHandler: DocumentHandler,
        private val newspaperDownloadHandler: NewspaperDownloadHandler,
        private val imageUseCase: ImageUseCase
    ) : BaseServicePresenter<NotificationInterface.NotificationService>()
{
    fun handlePayload(payload: OSNotificationPayload) {
        // The order matters: documentHandler is asked first, so it takes any payload that both
        // handlers would accept.
        val handlers = arrayOf<NotificationHandler>(documentHandler,newspaperDownloadHandler)
        for(handler in handlers) //NotificationHandlers
        {
            if(handler.handleNotification(payload, object : NotificationHandler.NotificationHandlerEvents {
                    override suspend fun loadImage(imageUrl: String): ByteArray? {
                        return imageUseCase.getNotificationImage(imageUrl)
                    }
                }))
            {
                // A true result means the handler took the payload, so the default display is
                // skipped.
                return
            }
        }
        // If no service is attached, the payload is dropped without being shown.
        getService()?.showNotification(payload)
    }
}
