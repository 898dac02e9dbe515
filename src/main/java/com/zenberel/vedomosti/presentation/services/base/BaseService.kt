/*
 * Gives Android services an injection component in onCreate, built from the application-wide
 * component with a module wrapping the service, so subclasses may read component only after
 * super.onCreate has run.
 */
package com.zenberel.vedomosti.presentation.services.base

import android.app.Service

import com.zenberel.vedomosti.VDApplication
import com.zenberel.vedomosti.di.components.DaggerConfigPersistentComponent
import com.zenberel.vedomosti.di.components.ServiceComponent
import com.zenberel.vedomosti.di.modules.ServiceModule

abstract class BaseService : Service() {
    lateinit var component: ServiceComponent

    override fun onCreate() {
        super.onCreate()
        val applicationComponent = VDApplication.applicationComponent
        component = DaggerConfigPersistentComponent.builder()
            .applicationComponent(applicationComponent)
            .build()
            .serviceComponent(ServiceModule(this))
    }
}
