/*
 * Presenter base that holds its service weakly; getService returns null once collected and throws
 * if setService never ran.
 */
package com.zenberel.vedomosti.presentation.services.base

import java.lang.ref.WeakReference

abstract class BaseServicePresenter<S : ServiceContract> {
    private lateinit var mvpService: WeakReference<S>

    open fun setService(serviceContract: S) {
        mvpService = WeakReference(serviceContract)
    }

    fun getService(): S? {
        return mvpService.get()
    }
}
