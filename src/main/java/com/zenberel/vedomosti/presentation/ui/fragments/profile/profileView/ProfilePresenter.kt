/*
 * Loads the current session and hands it to the view together with a callback object that sends
 * each profile action to navigation, purchase restore, sign-out or settings. subscribe registers
 * an UpdateQueue listener and draws once. Each SESSION_UPDATED event then redraws, and unsubscribe
 * removes the listener. Sign-out and restore run in their own main-thread coroutines. A successful
 * sign-out posts SESSION_UPDATED and leaves the screen.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.profile.profileView

import com.zenberel.vedomosti.domain.SessionUseCase
import com.zenberel.vedomosti.domain.SettingsUseCase
import com.zenberel.vedomosti.domain.UpdateQueue
import com.zenberel.vedomosti.presentation.purchase.PurchasesHelperInterface
import com.zenberel.vedomosti.presentation.ui.base.BasePresenter
import com.zenberel.vedomosti.presentation.ui.fragments.profile.recycler.adapters.ProfileAdapter
import com.zenberel.vedomosti.presentation.ui.router.RouterInterface
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class ProfilePresenter(
    private val router: RouterInterface,
    private val sessionUseCase: SessionUseCase,
    private val purchaseHelper: PurchasesHelperInterface,
    private val settingsUseCase: SettingsUseCase
) : BasePresenter<ProfileInterface.ProfileView>() {
    fun subscribe() {
        // The key "profile" must match the string given to removeListener in unsubscribe, or the
        // listener stays registered.
        UpdateQueue.addListener("profile") {
            if (it == UpdateQueue.UpdateType.SESSION_UPDATED) {
                // This cancels a sign-out job that onSignOutClick may have started, then redraws
                // from the new session.
                job?.cancel()
                drawProfile()
            }
        }
        drawProfile()
    }

    fun unsubscribe() {
        UpdateQueue.removeListener("profile")
    }

    private fun drawProfile() {
        // Each draw starts a fresh coroutine on Dispatchers.Main, so the session lookup and the
        // view call happen on the main thread.
        CoroutineScope(Dispatchers.Main).launch {
            // With no attached view or no session, the coroutine returns early and the list on
            // screen stays as it was.
            val view = view ?: return@launch
            val info = sessionUseCase.getSession() ?: return@launch
            view.showProfile(info, object : ProfileAdapter.ProfileEvents {
                override fun onRegisterClick() {
                    router.openSignUpStart()
                }

                override fun onRestorePurchasesClick() {
                    purchaseHelper.restorePurchases { item ->
                        CoroutineScope(Dispatchers.Main).launch {
                            val result = sessionUseCase.linkSession(item)
                            // A true result refreshes the session info before the success toast; a
                            // false result shows only the error toast.
                            if(result) {
                                sessionUseCase.updateSessionInfo()
                                // view is read again, since the view may have gone by the
                                // time the restore finishes.
                                this@ProfilePresenter.view?.showRestoreSuccess()
                            } else {
                                this@ProfilePresenter.view?.showRestoreError()
                            }
                        }
                    }
                }

                override fun onPauseSubscriptionClick() {
                    router.openSubscriptionManagement()
                }

                override fun onProfileClick() {
                    router.openAccessList()
                }

                override fun onLoginClick() {
                    router.openSignIn()
                }

                override fun onSignOutClick() {
                    // The coroutine is stored in job so that the SESSION_UPDATED listener in
                    // subscribe can cancel it; a second click replaces the stored reference.
                    job = CoroutineScope(Dispatchers.Main).async {
                        sessionUseCase.signOut(object : SessionUseCase.SignOutEvents{
                            override fun onSignedOut() {
                                // Posting SESSION_UPDATED to UpdateQueue listeners comes first;
                                // the router then pops the profile screen.
                                UpdateQueue.notifyListeners(UpdateQueue.UpdateType.SESSION_UPDATED)
                                router.popBackStack()
                            }
                            override fun onError() {
                                // A sign-out error keeps the session and screen unchanged and
                                // shows the user nothing.
                                return
                            }

                        })
                    }
                }

                override fun onSubscribeClick() {
                    router.openSubscriptions()
                }

                override fun setAutoDownloadEnabled(checked: Boolean) {
                   // The auto-download switch reads and writes the newspaper auto-download setting.
                   settingsUseCase.setAutoDownloadEnabled(checked)
                }

                override fun isAutoDownloadEnabled(): Boolean {
                    // The switch state is read from settingsUseCase on every call and is not
                    // cached in the presenter.
                    return settingsUseCase.isAutoDownloadEnabled()
                }
            })
        }
    }
}
