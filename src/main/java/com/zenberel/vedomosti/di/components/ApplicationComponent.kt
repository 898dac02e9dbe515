/*
 * Exposes the application-wide Context and DorraRaService through no-argument getters.
 */
package com.zenberel.vedomosti.di.components

import android.content.Context
import com.zenberel.utils.DorraRaService

interface ApplicationComponent {
    fun context(): Context
    fun dorraRaService(): DorraRaService
}
