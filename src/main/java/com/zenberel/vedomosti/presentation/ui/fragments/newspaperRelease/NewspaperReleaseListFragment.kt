/*
 * Base for the release list screens, which load data only once the page is visible to the user and
 * has a view. setUserVisibleHint either loads at once or parks a callback in
 * pendingCreationEvents, and onViewCreated fires that callback, marks the view ready and hooks the
 * adapter to the recycler view. The presenter answers through showReleases or selectPagerPage.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.newspaperRelease

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenberel.vedomosti.model.cache.newspaper.Newspaper
import com.zenberel.vedomosti.presentation.ui.base.BaseFragment
import com.zenberel.vedomosti.presentation.ui.fragments.newspaperRelease.recycler.NewspaperReleaseAdapter
import com.zenberel.vedomosti.presentation.ui.fragments.newspaperRelease.recycler.NewspaperReleaseItem
import com.zenberel.vedomosti.presentation.ui.fragments.newspaperRelease.recycler.viewHolder.NewspaperReleaseViewHolder
import com.zenberel.vedomosti.presentation.ui.fragments.newspaperReleasePager.NewspaperReleasePagerFragment
import java.util.LinkedList
import ru.vedomosti.android.R

abstract class NewspaperReleaseListFragment : BaseFragment(), NewspaperReleaseInterface.NewspaperReleaseView {
    /**
     * Callback run once the view exists, used to defer a load requested while the fragment had no
     * view.
     */
    interface FragmentCreationEvents {
        fun onFragmentCreated()
    }

    private var adapter: NewspaperReleaseAdapter? = null
    private var pendingCreationEvents: FragmentCreationEvents? = null

    /**
     * True between onViewCreated and onDestroyView; decides whether a visibility change loads now
     * or waits.
     */
    private var viewReady = false

    /**
     * Subclasses ask their presenter for their own set of releases here.
     */
    abstract fun loadReleases(): Unit

    override fun showReleases(releaseList: List<Newspaper>, cellDisplayMode: NewspaperReleaseViewHolder.CellDisplayMode, newspaperViewEvents: NewspaperReleaseViewHolder.NewspaperViewEvents) {
        val items = LinkedList<NewspaperReleaseItem>()
        // Every item shares the same events handler and display mode, so a list of three releases
        // yields three items that differ only in their newspaper.
        releaseList.map { items.add(NewspaperReleaseItem(it, newspaperViewEvents, cellDisplayMode)) }
        adapter!!.setItems(items)
    }

    override fun selectPagerPage(page: Int) {
        val parent = parentFragment
        // Only a NewspaperReleasePagerFragment parent is moved; with any other parent or none, the
        // request is ignored.
        if (parent != null && parent is NewspaperReleasePagerFragment) {
            parent.setCurrentPage(page)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = inflater.inflate(R.layout.newspaper_releases_fragment, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
        // Both are reset, so a visibility change without a view waits for the next onViewCreated
        // before loading.
        viewReady = false
        pendingCreationEvents = null
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        pendingCreationEvents?.onFragmentCreated()
        viewReady = true

        // The adapter outlives the view, so a recreated view reuses the existing adapter with its
        // items.
        if (adapter == null) {
            adapter = NewspaperReleaseAdapter(activityContext)
        }

        val recyclerView = requireView().findViewById<RecyclerView>(com.zenberel.vedomosti.R.id.releasesRecyclerView)
        recyclerView.layoutManager = LinearLayoutManager(activityContext, RecyclerView.VERTICAL, false)
        recyclerView.adapter = adapter
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            // Turning invisible does nothing; a later visible call without a view replaces any
            // earlier pending callback.
            if (viewReady) {
                loadReleases()
            } else pendingCreationEvents = object : FragmentCreationEvents {
                // Loading is postponed until the view has been created
                override fun onFragmentCreated() {
                    loadReleases()
                }
            }
        }
    }
}
