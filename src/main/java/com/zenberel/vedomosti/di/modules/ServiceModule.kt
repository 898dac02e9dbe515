/*
 * Creates a DocumentHandler for a service, passing it both the service and a new Router built from
 * that same service.
 */
package com.zenberel.vedomosti.di.modules

import android.app.Service
import com.zenberel.onesignal.handlers.DocumentHandler
import com.zenberel.vedomosti.presentation.ui.router.Router

class ServiceModule(private val service: Service) {
    fun provideDocumentHandler(): DocumentHandler {
        return DocumentHandler(service, Router(service))
    }
}
