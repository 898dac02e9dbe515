package com.zenberel.vedomosti.presentation.ui.base.updatableRecycler

import com.zenberel.vedomosti.presentation.ui.base.BasePresenter

abstract class UpdatableRecyclerPresenter<T : UpdatableRecyclerInterface.UpdatableRecyclerView>: BasePresenter<T>() {
    /**
     * Records which indicator started the current load, so stopLoadWidget hides that one. Before
     * any start, stopping hides the progress.
     */
    private var loadWidgetType = LoadWidgetType.PROGRESS

    /**
     * Starts the list once its view is attached; lists without their own start do nothing.
     */
    open fun initialize() {}

    /**
     * Lets a list drop what it keeps in memory when the system runs low.
     */
    open fun onLowMemory() {}

    fun stopLoadWidget() {
        when (loadWidgetType) {
            LoadWidgetType.SWIPE -> view?.setRefreshing(false)
            LoadWidgetType.PROGRESS -> view?.showProgress(false)
        }
    }

    fun startProgressLoad() {
        // With no attached view, only the recorded type changes.
        view?.showProgress(true)
        loadWidgetType = LoadWidgetType.PROGRESS
    }

    fun startSwipeLoad() {
        view?.setRefreshing(true)
        loadWidgetType = LoadWidgetType.SWIPE
    }

    private enum class LoadWidgetType{
        SWIPE,
        PROGRESS
    }
}
