/*
 * Shows the profile screen as a list and reports the result of a purchase restore as short toasts,
 * with all logic held in an injected ProfilePresenter. The fragment injects itself and attaches to
 * the presenter in onCreate. It starts the presenter's update subscription once the layout exists
 * and ends it when the view is destroyed, so redraws in between have a recycler to fill. The
 * presenter drives the screen only through showProfile, showRestoreSuccess and showRestoreError.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.profile.profileView

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenberel.vedomosti.model.user.SessionInfo
import com.zenberel.vedomosti.presentation.ui.base.BaseFragment
import com.zenberel.vedomosti.presentation.ui.fragments.profile.recycler.adapters.ProfileAdapter
import javax.inject.Inject
import ru.vedomosti.android.R

class ProfileFragment : BaseFragment(), ProfileInterface.ProfileView {
    @Inject
    lateinit var presenter: ProfilePresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must run before attachView on the next line, because presenter is a lateinit
        // field and reading it before injection throws.
        fragmentComponent.injectProfileFragment(this)
        presenter.attachView(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_profile, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Subscribing here rather than in onCreate means the first drawProfile call comes after
        // inflation, so showProfile can find the recycler.
        presenter.subscribe()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.unsubscribe()
    }

    override fun showProfile(sessionInfo: SessionInfo, profileEvents: ProfileAdapter.ProfileEvents) {
        // If the view is already gone, the lookup is skipped and nothing is drawn; each call sets
        // a new adapter, which replaces the list shown before.
        val recycler = view?.findViewById<RecyclerView>(com.zenberel.vedomosti.R.id.m1)
        recycler?.apply {
            adapter = ProfileAdapter(sessionInfo, profileEvents)
            layoutManager = LinearLayoutManager(activityContext)
        }
    }

    override fun showRestoreSuccess() {
        // Each toast uses activityContext.
        Toast.makeText(activityContext, R.string.subscription_was_restored, Toast.LENGTH_SHORT).show()
    }

    override fun showRestoreError() {
        Toast.makeText(activityContext, R.string.failed_to_restore_purchase, Toast.LENGTH_SHORT).show()
    }

    companion object {
        /**
         * No arguments or Bundle are set, so the fragment gets all its data through the presenter.
         */
        fun create(): ProfileFragment {
            val frag = ProfileFragment()
            return frag
        }
    }
}
