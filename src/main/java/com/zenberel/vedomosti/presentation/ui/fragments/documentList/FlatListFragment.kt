/*
 * Shows the document list for one UniquePair read from the fragment arguments. onViewCreated
 * injects and attaches the presenter, onResume hands it the pair, and the presenter answers
 * through showDocuments, which builds the adapter on first use and binds it to the RecyclerView
 * with id t1. Clicks leave through mainActivity, or through a host activity that implements
 * MenuAdapter.NavigationEvents. Found views stay cached until the view is destroyed.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.documentList

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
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
import com.zenberel.vedomosti.presentation.ui.fragments.documentList.recycler.adapters.FlatRecyclerListAdapter
import com.zenberel.vedomosti.presentation.ui.fragments.menu.recycler.MenuAdapter
import javax.inject.Inject

class FlatListFragment : UpdatableRecyclerFragment(), DocumentListInterface.DocumentListView
{
    companion object
    {
        // The pair is stored under the key "up", which onResume reads back, so both keys must stay
        // identical.
        fun newInstance(up: UniquePair): FlatListFragment
        {
            val fragment = FlatListFragment()

            val args = Bundle().apply {
                putSerializable("up", up)
            }
            fragment.arguments = args

            return fragment
        }
    }

    // Null until the first showDocuments call; later calls reuse the same instance and only push
    // new data into it.
    private var adapter: BaseDocumentsRecyclerListAdapter? = null

    @Inject
    lateinit var presenter: DocumentListPresenter


    private fun setupAdapter(list: DocumentList, events: ItemHolder.ViewEvents)
    {
        // Tablets get FlatRecyclerListAdapter and phones DocumentListAdapter; the list data is
        // pushed afterwards by showDocuments.
        adapter = if (VDApplication.isTablet())
        {
            FlatRecyclerListAdapter(activityContext, events)
        }
        else
        {
            DocumentListAdapter(activityContext, events)
        }
    }

    override fun onNavigateBack()
    {
        super.onNavigateBack()
        presenter.navigateBack()
    }

    override fun openListItem(up: UniquePair)
    {
        mainActivity?.openFlatList(up)
    }

    override fun openFeedItem(up: UniquePair)
    {
        mainActivity?.openUniquePair(up)
    }

    override fun openSection(index: Int)
    {
        val activity = activity
        // Reading activity once into a local lets the smart cast hold; a host that does not
        // implement NavigationEvents makes this a no-op.
        if (activity is MenuAdapter.NavigationEvents)
        {
            activity.onPositionSelected(index)
        }
    }

    override fun showDocuments(documentList: DocumentList, viewEvents: ItemHolder.ViewEvents)
    {
        if (adapter == null)
        {
            setupAdapter(documentList, viewEvents)
        }

        adapter!!.updateDocumentList(documentList)

        // Null when the fragment has no view, in which case neither the adapter nor the layout
        // manager is attached.
        val rv = findCachedView(R.id.t1) as RecyclerView?
        rv?.let {
            it.adapter = adapter
        }
        rv?.let {
            it.layoutManager = LinearLayoutManager(activityContext)
        }

        (findCachedView(R.id.t1) as RecyclerView).adapter!!.notifyDataSetChanged()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
    {
        showHamburger = true
        setHasOptionsMenu(true)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView()
    {
        super.onDestroyView()

        presenter.cancelJob()
        presenter.unsubscribe()

        // Cached views belong to the destroyed hierarchy; without clearing, findCachedView would
        // keep returning them after a new view is created.
        clearViews()
    }

    override fun onLowMemory()
    {
        super.onLowMemory()
        presenter.dispose()
    }

    override fun onPause()
    {
        super.onPause()
        // Paired with onResume, which calls onFragmentMadeVisible again, so each return to the
        // foreground asks the presenter anew.
        presenter.unsubscribe()
    }

    override fun onResume()
    {
        super.onResume()

        val up = arguments!!.getSerializable("up") as UniquePair
        presenter.onFragmentMadeVisible(up)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)

        // Injection must come first, since attachView goes through the lateinit presenter.
        fragmentComponent.injectFlatListFragment(this)
        presenter.attachView(this)
    }

    private val viewCache: MutableMap<Int, View?> = mutableMapOf()

    override fun clearViews()
    {
        viewCache.clear()
    }


    override fun findCachedView(key: Int): View?
    {
        // A hit returns the cached view; a miss falls back to findViewById and stores only a
        // non-null result, so an id not yet present is looked up again next time, and null comes
        // back while the fragment has no view.
        return viewCache[key] ?: view?.findViewById<View>(key)?.also { viewCache[key] = it }
    }

}
