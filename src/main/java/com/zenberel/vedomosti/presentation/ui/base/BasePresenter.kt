/*
 * Holds the view weakly, so `view` turns null once the view is collected, and keeps the coroutine
 * job that `cancelJob` stops.
 */
package com.zenberel.vedomosti.presentation.ui.base

import kotlinx.coroutines.Job
import java.lang.ref.WeakReference

abstract class BasePresenter<T : ViewContract> {
    private lateinit var mvpView: WeakReference<T>

    open fun attachView(view: T) {
        mvpView = WeakReference(view)
    }

    /**
     * Throws if read before `attachView`.
     */
    val view: T?
        get() = mvpView.get()

    var job: Job? = null

    open fun cancelJob(){
        job?.cancel()
    }
}
