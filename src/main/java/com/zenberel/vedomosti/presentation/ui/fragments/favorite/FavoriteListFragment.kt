/*
 * Shows the favourites list in a recycler and adds a search box to the toolbar. The presenter
 * drives the list. Its onStart runs once the view exists, and showFavorites has an effect only
 * after setupAdapter has put a FavoriteListAdapter on the recycler. Search text reaches the
 * presenter at most once between resumes, guarded by searchActive.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.favorite

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenberel.vedomosti.model.cache.document.ListElement
import com.zenberel.vedomosti.presentation.ui.base.updatableRecycler.UpdatableRecyclerFragment
import com.zenberel.vedomosti.presentation.ui.fragments.favorite.assets.FavoriteEvents
import com.zenberel.vedomosti.presentation.ui.fragments.favorite.recycler.adapters.FavoriteListAdapter
import ru.vedomosti.android.R
import javax.inject.Inject

class FavoriteListFragment : UpdatableRecyclerFragment(), FavoriteListInterface.FavoriteListView {


    @Inject lateinit var presenter: FavoriteListPresenter
    /**
     * False after each resume. It becomes true once a query change has been forwarded to the
     * presenter.
     */
    private var searchActive: Boolean = false

    override fun createNoDataOfflineView(inflater: LayoutInflater, container: ViewGroup?): View {
        val v = inflater.inflate(R.layout.empty_favourites, container, false)
        // The button in the empty-favourites layout is hidden in the offline no-data state.
        v.findViewById<Button>(com.zenberel.vedomosti.R.id.b).visibility = View.GONE
        return v
    }

    // region LIFECYCLE

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fragmentComponent.injectFavoriteListFragment(this)
        // Injection comes first so that presenter is set before attachView uses it.
        presenter.attachView(this)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clearing first removes items already in the shared menu before the search item is added.
        menu.clear()
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.search, menu)
        val searchView = menu.findItem(R.id.actionSearch).actionView as SearchView
        searchView.setIconifiedByDefault(true)
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Returning false leaves submit handling to the SearchView's default behaviour.
            override fun onQueryTextSubmit(query: String?): Boolean = false
            override fun onQueryTextChange(newText: String?): Boolean {
                // Only a change that arrives while searchActive is false reaches the presenter.
                // The flag is set before the call, so later changes return false and are not
                // forwarded until the fragment resumes again.
                if (isSearchActive()) {
                    return false
                }
                setSearchActive(true)
                presenter.search(newText)
                return true
            }
        })
    }

    override fun onResume() {
        super.onResume()
        setSearchActive(false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The options menu is requested here, before super, so onCreateOptionsMenu is called for
        // this fragment.
        setHasOptionsMenu(true)
        super.onViewCreated(view, savedInstanceState)
        // Called after super so that the view exists when the presenter calls setupAdapter, which
        // uses requireView.
        presenter.onStart()
    }

    override fun setupAdapter(favoriteEvents: FavoriteEvents) {
        // requireView throws when there is no view. Each call installs a new adapter, which
        // discards the items held by the previous one.
        requireView().findViewById<RecyclerView>(com.zenberel.vedomosti.R.id.t1).layoutManager = LinearLayoutManager(activityContext, LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(com.zenberel.vedomosti.R.id.t1).adapter = FavoriteListAdapter(favoriteEvents)
    }

    override fun showFavorites(documentList: List<ListElement>, hasMore: Boolean) {
        // The nullable cast yields null when there is no view or no adapter yet, and the items are
        // then dropped without error.
        val adapter = view?.findViewById<RecyclerView>(com.zenberel.vedomosti.R.id.t1)?.adapter as FavoriteListAdapter?
        adapter?.setItems(documentList, hasMore)
    }

    fun isSearchActive(): Boolean {
        return searchActive
    }

    fun setSearchActive(searchActive: Boolean) {
        this.searchActive = searchActive
    }

    companion object {
        fun newInstance(): FavoriteListFragment {
            return FavoriteListFragment()
        }
    }
}
