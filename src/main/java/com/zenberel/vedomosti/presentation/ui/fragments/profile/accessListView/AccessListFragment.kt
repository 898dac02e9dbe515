/*
 * Shows the session's access rights as a vertical list, or an offline no-data indicator when there
 * are none. onCreate injects the presenter and attaches this fragment as its view. onCreateView
 * builds both views, and onViewCreated sets the layout manager and asks the presenter to load. The
 * presenter then calls back either showAccessRights or setOfflineIndicatorVisible, so both
 * callbacks rely on onCreateView having run first.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.profile.accessListView

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenberel.vedomosti.model.user.SessionInfo
import com.zenberel.vedomosti.presentation.ui.base.BaseFragment
import com.zenberel.vedomosti.presentation.ui.fragments.profile.recycler.adapters.AccessListAdapter
import ru.vedomosti.android.R
import javax.inject.Inject

/**
 * Экран с просмотром информации о правах доступа
 */

class AccessListFragment : BaseFragment(), AccessListInterface.AccessListView {

    @Inject
    lateinit var presenter: AccessListPresenter

    /**
     * Assigned in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var recyclerView: RecyclerView
    private lateinit var noDataOfflineModeIndicator: View

    override fun showAccessRights(sessionInfo: SessionInfo) {
        // Each call builds a new adapter, which replaces the whole list rather than updating it.
        recyclerView.adapter = AccessListAdapter(sessionInfo)
    }

    override fun setOfflineIndicatorVisible(visible: Boolean) {
        noDataOfflineModeIndicator.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come before attachView, because presenter is lateinit until then.
        fragmentComponent.injectAccessListFragment(this)
        presenter.attachView(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Built in code rather than inflated, so it has no layout file of its own.
        recyclerView = RecyclerView(activityContext)
        noDataOfflineModeIndicator = inflater.inflate(R.layout.no_data_offline_mode_indicator, container, false)
        // Stays hidden unless the presenter reports missing data.
        noDataOfflineModeIndicator.visibility = View.GONE

        // The indicator is added second, so it is drawn on top of the list when visible.
        return FrameLayout(activityContext).apply {
            addView(recyclerView)
            addView(noDataOfflineModeIndicator)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The layout manager is set before loading starts, so the adapter from showAccessRights
        // can lay out rows.
        recyclerView.layoutManager = LinearLayoutManager(activityContext, LinearLayoutManager.VERTICAL, false)

        presenter.loadSessionInfo()
    }

    companion object {
        fun newInstance(): AccessListFragment {
            return AccessListFragment()
        }
    }
}
