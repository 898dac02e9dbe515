/*
 * Shows a single newspaper issue as a list, either the issue whose id was passed in or, without an
 * id, the presenter's last one. The presenter pushes data back through showNewspaper, which builds
 * a phone or tablet adapter on first use and binds it to the recycler with id t1. The lifecycle
 * drives the presenter: attach in onCreate, load in onViewCreated, unsubscribe updates in onPause,
 * cancel its job in onDestroyView. The options menu action and the paywall callbacks only forward
 * to presenter navigation.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.newspaper

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenberel.vedomosti.R
import com.zenberel.vedomosti.VDApplication
import com.zenberel.vedomosti.model.cache.newspaper.Newspaper
import com.zenberel.vedomosti.presentation.ui.base.updatableRecycler.UpdatableRecyclerFragment
import com.zenberel.vedomosti.presentation.ui.fragments.documentList.assets.ItemHolder
import com.zenberel.vedomosti.presentation.ui.fragments.documentList.recycler.adapters.BaseDocumentsRecyclerListAdapter
import com.zenberel.vedomosti.presentation.ui.fragments.newspaper.recycler.adapters.NewspaperRecyclerListAdapter
import com.zenberel.vedomosti.presentation.ui.fragments.newspaper.recycler.adapters.NewspaperRecyclerListAdapterTablet
import javax.inject.Inject

class NewspaperFragment : UpdatableRecyclerFragment(), NewspaperInterface.NewspaperView {

    @Inject
    lateinit var presenter: NewspaperPresenter

    /**
     * Created on the first showNewspaper call and reused after that; its concrete type depends on
     * VDApplication.isTablet().
     */
    private var adapter: BaseDocumentsRecyclerListAdapter? = null

    // Views looked up by id, kept until the view is destroyed
    private val viewCache: MutableMap<Int, View> = LinkedHashMap()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fragmentComponent.injectNewspaperFragment(this)
        presenter.attachView(this)
    }

    companion object {

        /**
         * Only the presence of this key matters: newInstance leaves it out, and onViewCreated then
         * loads the last issue instead of a given one.
         */
        private val newspaperIdArg = "newspaper_id"

        fun newInstance(): NewspaperFragment {
            val args = Bundle()
            val fragment = NewspaperFragment()
            fragment.arguments = args
            return fragment
        }

        fun newInstanceWithId(id: Long): NewspaperFragment {
            val args = Bundle()
            args.putLong(newspaperIdArg, id)
            val fragment = NewspaperFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun clearFindViewByIdCache() {
        viewCache.clear()
    }

    /**
     * Resolves the id in the current view once and caches the view until onDestroyView; returns
     * null without caching when no view exists.
     */
    override fun findCachedView(id: Int): View? {
        var cached = viewCache[id]
        if (cached == null) {
            cached = view?.findViewById<View>(id) ?: return null
            viewCache[id] = cached
        }
        return cached
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A stored id, including 0, selects that issue; if the key is absent, the presenter loads
        // the last issue instead.
        if (arguments!!.containsKey(newspaperIdArg)) {
            presenter.onNewspaperViewCreated(arguments!!.getLong(newspaperIdArg))
        } else {
            presenter.onLastNewspaperViewCreated()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Needed so onCreateOptionsMenu is called for this fragment.
        setHasOptionsMenu(true)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clearing first removes items added by other screens before this fragment's newspaper
        // menu is inflated.
        menu.clear()
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(ru.vedomosti.android.R.menu.newspaper, menu)
        // The item's action view carries the click handler that opens releases; if the item has no
        // action view, no listener is set.
        val action = menu.findItem(ru.vedomosti.android.R.id.actionSaveToOffline).actionView
        action?.setOnClickListener { presenter.openReleases() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The presenter's running job is cancelled with the view, so it cannot deliver a result to
        // a view that no longer exists.
        presenter.cancelJob()
        clearFindViewByIdCache()
    }

    /**
     * Tablets get NewspaperRecyclerListAdapterTablet and other devices
     * NewspaperRecyclerListAdapter, both bound to the same viewEvents.
     */
    private fun setupAdapter(viewEvents: ItemHolder.ViewEvents) {
        adapter = if (VDApplication.isTablet())
            NewspaperRecyclerListAdapterTablet(requireContext(), viewEvents)
        else
            NewspaperRecyclerListAdapter(requireContext(), viewEvents)
    }

    /**
     * The viewEvents argument is used only when the adapter is first built; later calls keep the
     * first handlers. Each call also sets the layout manager and adapter on t1 again and then
     * refreshes the whole list. The adapter casts below rely on isTablet() giving the same answer
     * as when setupAdapter ran.
     */
    override fun showNewspaper(newspaper: Newspaper, viewEvents: ItemHolder.ViewEvents) {
        if (adapter == null) {
            setupAdapter(viewEvents)
        }
        if (VDApplication.isTablet()) {
            (adapter as NewspaperRecyclerListAdapterTablet).setNewspaper(newspaper)
            (findCachedView(R.id.t1) as RecyclerView?)?.let {
                it.layoutManager = LinearLayoutManager(requireContext())
                it.adapter = adapter
            }
        } else {
            (adapter as NewspaperRecyclerListAdapter).setNewspaper(newspaper)
            (findCachedView(R.id.t1) as RecyclerView?)?.let {
                it.layoutManager = LinearLayoutManager(requireContext())
                it.adapter = adapter
            }
        }
        (findCachedView(R.id.t1) as RecyclerView?)?.adapter?.notifyDataSetChanged()
    }

    override fun onPaywallButtonClicked() {
        presenter.openSubscriptions()
    }

    override fun onPaywallLinkClicked() {
        presenter.openSignIn()
    }

    /**
     * Updates stop whenever the screen pauses, not only when the view is destroyed.
     */
    override fun onPause() {
        super.onPause()
        presenter.unsubscribeUpdates()
    }
}
