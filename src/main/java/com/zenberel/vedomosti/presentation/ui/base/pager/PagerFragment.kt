/*
 * Base fragment that hosts a ViewPager whose page count and page fragments come from subclass
 * hooks. onViewCreated attaches an adapter built on the child fragment manager and then marks the
 * pager ready. A setPage call that arrives before then is held as one pending listener and
 * replayed at that point. View lookups go through a per-id cache that is emptied when the view is
 * destroyed. The options menu is replaced with a search action whose first text change is
 * forwarded to onQueryChanged.
 */
package com.zenberel.vedomosti.presentation.ui.base.pager

import android.os.Bundle
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.zenberel.vedomosti.presentation.ui.base.BaseFragment
import ru.vedomosti.android.R
import java.lang.ref.WeakReference

abstract class PagerFragment : BaseFragment(), PagerInterface.PagerView {

    private var page = 0
    private lateinit var adapter: ViewPagerFragmentAdapter

    private var createListener: OnCreateListener? = null

    private var queryHandled = false

    protected var autoSelect = false

    /**
     * Cache of views found by findView, keyed by id; clearViews empties it in onDestroyView so
     * views from a destroyed hierarchy are dropped.
     */
    val views: MutableMap<Int, View> = mutableMapOf()

    override fun setPage(page: Int, smoothScroll: Boolean) {
        this.page = page

        // Before onViewCreated has attached the adapter, the move is deferred; a later call
        // replaces an earlier pending one, so only the last requested page is applied.
        if (pagerReady) {
            (findView(com.zenberel.vedomosti.R.id.viewPager) as ViewPager).also {
                it.setCurrentItem(page, smoothScroll)
            }
        } else {
            createListener = OnCreateListener {
                (findView(com.zenberel.vedomosti.R.id.viewPager) as ViewPager).also {
                    it.setCurrentItem(page, smoothScroll)
                }
            }
        }
    }

    override fun clearViews() {
        views.clear()
    }

    open fun findView(id: Int): View? {
        // Returns the cached view if present, otherwise searches the fragment's view and caches a
        // hit; a miss, or no view at all, returns null and caches nothing.
        return views[id] ?: view?.findViewById<View?>(id)?.also {
            views[id] = it
        }
    }

    /**
     * Throws if rootView is missing or is not a RelativeLayout.
     */
    protected fun getRootLayout(): ViewGroup = findView(com.zenberel.vedomosti.R.id.rootView) as RelativeLayout

    open fun onQueryChanged(query: String?) {
    }

    /**
     * Empty hook, called by the adapter after each page is instantiated.
     */
    protected fun onItemInstantiated(){

    }

    private var pagerReady = false
    protected open fun onPagerReady() {
        pagerReady = true
        // Runs the deferred setPage once and drops it so it cannot replay later.
        createListener?.onReady()
        createListener = null
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Drops existing menu items before the search menu is inflated below.
        menu.clear()
        super.onCreateOptionsMenu(menu, inflater)

        inflater.inflate(R.menu.search, menu)

        (menu.findItem(R.id.actionSearch).actionView as SearchView).apply {
            setIconifiedByDefault(true)
            // Reset for each new SearchView so that its first text change is forwarded.
            queryHandled = false
            setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextChange(newText: String?): Boolean {
                    // Only the first text change of each new SearchView reaches onQueryChanged.
                    // Later changes return false and fall back to the SearchView default handling.
                    if (queryHandled) {
                        return false
                    }
                    queryHandled = true
                    onQueryChanged(newText)
                    return true
                }

                override fun onQueryTextSubmit(query: String?): Boolean {
                    // Returning false leaves submit handling to the SearchView default.
                    return false
                }

            })
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Needed for onCreateOptionsMenu to be called for this fragment.
        setHasOptionsMenu(true)
        return inflater.inflate(R.layout.view_pager_fragment, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The child fragment manager makes the page fragments children of this fragment.
        adapter = ViewPagerFragmentAdapter(childFragmentManager)
        (findView(com.zenberel.vedomosti.R.id.viewPager) as ViewPager).also {
            it.adapter = adapter
        }
        // Called only after the adapter is set, so a deferred setPage targets a populated pager.
        onPagerReady()
    }

    protected abstract fun getPageCount(): Int

    protected abstract fun createPageFragment(position: Int): Fragment

    inner class ViewPagerFragmentAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {

        /**
         * Weak references to live page objects by position, added in instantiateItem and removed
         * in destroyItem.
         */
        private val pageRefs = SparseArray<WeakReference<Any>>()

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            pageRefs.remove(position)
            super.destroyItem(container, position, `object`)
        }

        override fun getCount() = getPageCount()

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val item = super.instantiateItem(container, position)
            pageRefs.put(position, WeakReference(item))
            onItemInstantiated()
            return item
        }

        override fun getItem(position: Int) = createPageFragment(position)


    }

    /**
     * Fun interface so that setPage can build the pending action as a lambda.
     */
    private fun interface OnCreateListener {
        fun onReady()
    }
}
