/*
 * Fetches the current session on the main dispatcher and sends it to the attached view. If the
 * session is missing or has no access rights, the view shows its offline indicator instead.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.profile.accessListView

import com.zenberel.vedomosti.domain.SessionUseCase
import com.zenberel.vedomosti.presentation.ui.base.BasePresenter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * презентер для [AccessListFragment]
 */

class AccessListPresenter(private val sessionUseCase: SessionUseCase) : BasePresenter<AccessListInterface.AccessListView>() {

    fun loadSessionInfo() {
        CoroutineScope(Dispatchers.Main).launch {
            val sessionInfo = sessionUseCase.getSession()

            // A null session, a null accessRights or an empty accessRights all take the else
            // branch.
            if (sessionInfo != null && !sessionInfo.accessRights.isNullOrEmpty()) {
                view?.showAccessRights(sessionInfo)
            } else {
                view?.setOfflineIndicatorVisible(true)
            }
        }
    }
}
