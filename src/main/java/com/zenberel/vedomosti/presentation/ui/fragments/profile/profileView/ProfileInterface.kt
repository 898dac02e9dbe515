/*
 * Declares what a profile presenter calls on its screen: drawing the profile with a set of event
 * callbacks, and reporting whether a purchase restore succeeded.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.profile.profileView

import com.zenberel.vedomosti.model.user.SessionInfo
import com.zenberel.vedomosti.presentation.ui.base.ViewContract
import com.zenberel.vedomosti.presentation.ui.fragments.profile.recycler.adapters.ProfileAdapter

interface ProfileInterface {
    interface ProfileView: ViewContract {
        fun showProfile(sessionInfo: SessionInfo, profileEvents: ProfileAdapter.ProfileEvents)
        fun showRestoreSuccess()
        fun showRestoreError()
    }
}
