/*
 * Declares a single entry point that takes a NotificationService and returns Unit.
 */
package com.zenberel.vedomosti.di.components

import com.zenberel.onesignal.service.NotificationService

interface ServiceComponent {
    fun injectNotificationService(service: NotificationService)
}
