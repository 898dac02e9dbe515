/*
 * Builds the narrower components from per-host modules. A caller passes a module wrapping its
 * service, activity, fragment or worker, then calls the returned component's method with that same
 * object.
 */
package com.zenberel.vedomosti.di.components

import com.zenberel.vedomosti.di.modules.ActivityModule
import com.zenberel.vedomosti.di.modules.FragmentModule
import com.zenberel.vedomosti.di.modules.ServiceModule
import com.zenberel.vedomosti.di.modules.WorkerModule

interface ConfigPersistentComponent {
    fun serviceComponent(serviceModule: ServiceModule): ServiceComponent
    fun activityComponent(activityModule: ActivityModule): ActivityComponent
    fun fragmentComponent(fragmentModule: FragmentModule): FragmentComponent
    fun workerComponent(workerModule: WorkerModule): WorkerComponent
}
