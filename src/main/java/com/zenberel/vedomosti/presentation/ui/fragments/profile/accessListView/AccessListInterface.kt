package com.zenberel.vedomosti.presentation.ui.fragments.profile.accessListView

import com.zenberel.vedomosti.model.user.SessionInfo
import com.zenberel.vedomosti.presentation.ui.base.ViewContract

/**
 * контракт взаимодействия между [AccessListFragment] и [AccessListPresenter]
 */

interface AccessListInterface {

    /**
     * For each load the presenter calls exactly one of these methods, on the main thread.
     */
    interface AccessListView : ViewContract {

        /**
         * показать список прав доступа
         */
        fun showAccessRights(sessionInfo: SessionInfo)

        /**
         * установить видимость индикатора отсутствия данных в офлайн-режиме
         */
        fun setOfflineIndicatorVisible(visible: Boolean)
    }
}
