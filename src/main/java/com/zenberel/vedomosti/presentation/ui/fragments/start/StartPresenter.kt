/*
 * Forwards the start screen's login and subscription requests to the injected router; it holds no
 * state and only delegates.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.start

import com.zenberel.vedomosti.presentation.ui.base.BasePresenter
import com.zenberel.vedomosti.presentation.ui.base.ViewContract
import com.zenberel.vedomosti.presentation.ui.router.RouterInterface

class StartPresenter(private val router: RouterInterface) : BasePresenter<ViewContract>() {

    fun openLogin(){
        router.openSignIn()
    }

    fun openSubscription(){
        router.openSubscriptions()
    }

}
