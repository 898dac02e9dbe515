/*
 * Base for WorkManager workers that builds a worker-scoped injection component once, while the
 * worker is being constructed, from the application component and a module wrapping this worker.
 * Subclasses fetch it through getComponent to inject themselves.
 */
package com.zenberel.vedomosti.presentation.services.base

import android.content.Context

import androidx.work.Worker
import androidx.work.WorkerParameters

import com.zenberel.vedomosti.VDApplication
import com.zenberel.vedomosti.di.components.DaggerConfigPersistentComponent
import com.zenberel.vedomosti.di.components.WorkerComponent
import com.zenberel.vedomosti.di.modules.WorkerModule

abstract class BaseWorker(val context: Context, params: WorkerParameters) :
    Worker(context, params) {
    private val component: WorkerComponent = DaggerConfigPersistentComponent.builder()
        .applicationComponent(VDApplication.applicationComponent)
        .build()
        .workerComponent(WorkerModule(this))

    fun getComponent() = component
}
