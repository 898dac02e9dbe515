/*
 * Shows a document list in the RecyclerView with id R.id.t1. On tablets it uses a tablet adapter
 * with a CustomLayoutManager, and on phones a phone adapter with a LinearLayoutManager. The
 * presenter is injected and attached in onCreate. It is started from onViewCreated with the
 * UniquePair stored in the arguments, and it then calls showDocuments each time a list loads.
 * Views are found through a per-fragment cache. onDestroyView clears that cache, cancels the
 * presenter's job and removes its update listener.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.documentList

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zenberel.vedomosti.R
import com.zenberel.vedomosti.VDApplication
import com.zenberel.vedomosti.model.cache.UniquePair
import com.zenberel.vedomosti.model.cache.lists.DocumentList
import com.zenberel.vedomosti.presentation.ui.base.updatableRecycler.UpdatableRecyclerFragment
import com.zenberel.vedomosti.presentation.ui.fragments.documentList.assets.ItemHolder
import com.zenberel.vedomosti.presentation.ui.fragments.documentList.recycler.adapters.BaseDocumentsRecyclerListAdapter
import com.zenberel.vedomosti.presentation.ui.fragments.documentList.recycler.adapters.DocumentListAdapter
import com.zenberel.vedomosti.presentation.ui.fragments.documentList.recycler.adapters.DocumentListTabletAdapter
import com.zenberel.vedomosti.presentation.ui.tabletlayoutmanager.CustomLayoutManager

import com.bumptech.glide.Glide

import java.util.LinkedHashMap

import javax.inject.Inject

open class DocumentListFragment : UpdatableRecyclerFragment(), DocumentListInterface.DocumentListView {

    /**
     * Set by fragmentComponent in onCreate, and must be injected before attachView is called.
     */
    @Inject
    lateinit var presenter: DocumentListPresenter

    /**
     * Created on the first showDocuments call and reused afterwards; subclasses can replace it
     * through setAdapter or by overriding createAdapter.
     */
    private var adapter: BaseDocumentsRecyclerListAdapter? = null
    /**
     * Assigned only on tablets, where each showDocuments call builds a new manager copied from the
     * previous one.
     */
    private var layoutManager: RecyclerView.LayoutManager? = null
    /**
     * Kept so the listener added by the previous showDocuments call can be removed before a new
     * one is added, which stops repeated calls from stacking listeners.
     */
    private var scrollListener: RecyclerView.OnScrollListener? = null
    /**
     * Maps view ids to views already found; an id is stored only when its lookup succeeds, so an
     * id that was not found is searched again on the next call.
     */
    private val cachedViews = LinkedHashMap<Int, View>()

    protected fun getAdapter(): BaseDocumentsRecyclerListAdapter? = adapter

    override fun openSection(position: Int) {
        mainActivity?.onPositionSelected(position)
    }

    override fun openFeedItem(uniquePair: UniquePair) {
        mainActivity?.openUniquePair(uniquePair)
    }

    /**
     * Creates the adapter if there is none, gives it the new list, attaches a layout manager and
     * the adapter to the RecyclerView, and finally marks the whole data set as changed.
     */
    override fun showDocuments(documentList: DocumentList, viewEvents: ItemHolder.ViewEvents) {
        if (adapter == null) {
            createAdapter(documentList, viewEvents)
        }
        // Not null here because the branch above assigns it, unless an override of createAdapter
        // leaves it null.
        adapter!!.updateDocumentList(documentList)

        if (VDApplication.isTablet()) {
            val myLayoutManager: CustomLayoutManager?
            val previousCustomManager = layoutManager
            // On a repeat call the new manager is copied from the old one and pointed at the
            // current adapter; the first call uses a fresh manager.
            if (previousCustomManager != null) {
                myLayoutManager = CustomLayoutManager.copyOf(previousCustomManager as CustomLayoutManager)
                myLayoutManager.adapter = adapter
            } else {
                myLayoutManager = CustomLayoutManager()
            }
            layoutManager = myLayoutManager

            val recyclerView = findCachedView(R.id.t1) as RecyclerView?
            if (recyclerView != null) {
                recyclerView.layoutManager = myLayoutManager
                recyclerView.adapter = adapter
            }

            // Removes the listener registered by the previous call before replacing it.
            scrollListener?.let { (findCachedView(R.id.t1) as RecyclerView).removeOnScrollListener(it) }
            scrollListener = object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    if (!VDApplication.isTablet()) {
                        return
                    }
                    // Once scrolling settles, resumes Glide requests on the application context.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        Glide.with(activityContext.applicationContext).resumeRequests()
                    }
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    if (VDApplication.isTablet()) {
                    }
                }
            }
            (findCachedView(R.id.t1) as RecyclerView).addOnScrollListener(scrollListener!!)
        } else {
            val rv = findCachedView(R.id.t1) as RecyclerView?
            if (rv != null) {
                rv.layoutManager = LinearLayoutManager(activityContext)
                rv.adapter = adapter
            }
        }
        (findCachedView(R.id.t1) as RecyclerView).adapter!!.notifyDataSetChanged()
    }

    /**
     * Chooses the adapter type by device form factor; this implementation ignores documentList,
     * which is passed on for overrides.
     */
    protected open fun createAdapter(documentList: DocumentList, viewEvents: ItemHolder.ViewEvents) {
        adapter = if (VDApplication.isTablet()) {
            DocumentListTabletAdapter(activityContext, viewEvents)
        } else {
            DocumentListAdapter(activityContext, viewEvents)
        }
    }

    protected fun setAdapter(adapter: BaseDocumentsRecyclerListAdapter?) {
        this.adapter = adapter
    }

    override fun clearViews() {
        cachedViews.clear()
    }

    /**
     * Checks the cache first, then the fragment's root view; returns null when the fragment has no
     * view or the id is not found.
     */
    override fun findCachedView(id: Int): View? {
        var view: View? = cachedViews[id]
        if (view != null) {
            return view
        }
        val mainView = this.view
        if (mainView != null) {
            view = mainView.findViewById(id)
            if (view != null) {
                cachedViews[id] = view
                return view
            }
        }
        return null
    }

    override fun openListItem(uniquePair: UniquePair) {
        mainActivity?.openFlatList(uniquePair)
    }

    /**
     * Injection has to come before attachView because presenter is lateinit.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fragmentComponent.injectDocumentListFragment(this)
        presenter.attachView(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.cancelJob()
        presenter.unsubscribe()
        clearViews()
    }

    /**
     * Clears the document list use case's cache when memory is low.
     */
    override fun onLowMemory() {
        super.onLowMemory()
        presenter.dispose()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Needs the arguments set by newInstance; the cast fails for a fragment created without
        // them.
        presenter.onFragmentMadeVisible(arguments!!.getSerializable(UNIQUE_PAIR_KEY) as UniquePair)
    }

    companion object {
        private const val UNIQUE_PAIR_KEY = "up"

        /**
         * Stores the UniquePair under UNIQUE_PAIR_KEY so that onViewCreated can start loading for
         * it.
         */
        fun newInstance(uniquePair: UniquePair): DocumentListFragment {
            val documentListFragment = DocumentListFragment()
            val arguments = Bundle()
            arguments.putSerializable(UNIQUE_PAIR_KEY, uniquePair)
            documentListFragment.arguments = arguments
            return documentListFragment
        }
    }
}
