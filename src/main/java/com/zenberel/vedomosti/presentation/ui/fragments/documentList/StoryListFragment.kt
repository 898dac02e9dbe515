/*
 * Story variant of DocumentListFragment. It chooses story adapters by device type, empties the
 * options menu before the base class fills it, and keeps its own cache of looked-up views, which
 * is cleared together with the view.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.documentList

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import com.zenberel.vedomosti.VDApplication
import com.zenberel.vedomosti.model.cache.UniquePair
import com.zenberel.vedomosti.model.cache.lists.DocumentList
import com.zenberel.vedomosti.presentation.ui.fragments.documentList.assets.ItemHolder
import com.zenberel.vedomosti.presentation.ui.fragments.documentList.recycler.adapters.StoryAdapter
import com.zenberel.vedomosti.presentation.ui.fragments.documentList.recycler.adapters.StoryTabletAdapter

class StoryListFragment : DocumentListFragment()
{

    /**
     * The base onNavigateBack is replaced rather than extended, so only navigateBack runs.
     */
    override fun onNavigateBack()
    {
        presenter.navigateBack()
    }

    override fun createAdapter(documentList: DocumentList, viewEvents: ItemHolder.ViewEvents)
    {
        // Phones get StoryAdapter built from activityContext and tablets get StoryTabletAdapter
        // built from activity, which throws if the fragment is not attached; the adapter is stored
        // with setAdapter and then loaded with the list.
        val adapter = if (!VDApplication.isTablet())
        {
            StoryAdapter(activityContext, viewEvents)
        }
        else
        {
            StoryTabletAdapter(activity!!, viewEvents)
        }
        setAdapter(adapter)
        getAdapter()!!.updateDocumentList(documentList)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater)
    {
        // Clearing first removes items already placed in the menu, so only what the base call adds
        // remains.
        menu.clear()
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
    {
        setHasOptionsMenu(true)
        showHamburger = true

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView()
    {
        super.onDestroyView()
        // Runs after the base teardown so the cache no longer holds views of the destroyed
        // hierarchy.
        clearViews()
    }

    private val viewCache: MutableMap<Int, View?> = mutableMapOf()

    override fun clearViews()
    {
        viewCache.clear()
    }


    override fun findCachedView(key: Int): View?
    {
        // Only non-null lookups are cached, so missing ids are retried on later calls.
        return viewCache[key] ?: view?.findViewById<View>(key)?.also { viewCache[key] = it }
    }

    companion object
    {
        fun newInstance(up: UniquePair): StoryListFragment
        {
            val fragment = StoryListFragment()

            val args = Bundle().apply {
                putSerializable("up", up)
            }
            fragment.arguments = args

            return fragment
        }
    }

}
