/*
 * Hosts a search field in the toolbar menu and a results list, and sends each text change to an
 * injected SearchPresenter, which pushes results back through the SearchInterface.SearchView
 * calls. The query lives in the fragment's arguments bundle. newInstance writes the starting value
 * and onCreateOptionsMenu pre-fills the field from it. onPause writes the current text back, and
 * onResume reads it and hands it to the presenter. The adapter exists only from onViewCreated on,
 * so display calls that use it must come after that.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.search

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenberel.utils.DIP
import com.zenberel.vedomosti.VDApplication
import com.zenberel.vedomosti.model.cache.search.SearchResult
import com.zenberel.vedomosti.presentation.ui.base.BaseFragment
import com.zenberel.vedomosti.presentation.ui.fragments.search.assets.SearchHolder
import com.zenberel.vedomosti.presentation.ui.fragments.search.recycler.adapters.SearchAdapter
import javax.inject.Inject
import ru.vedomosti.android.R

class SearchFragment : BaseFragment(), SearchInterface.SearchView, SearchView.OnQueryTextListener {
    companion object {
        private val searchQueryKey = "search_query"
        /**
         * A null query is stored as is; onResume and onCreateOptionsMenu both turn it into an
         * empty string.
         */
        fun newInstance(searchQuery: String?): SearchFragment {
            val fragment = SearchFragment()
            val bundle = Bundle()
            bundle.putString(searchQueryKey, searchQuery)
            fragment.arguments = bundle
            return fragment
        }
    }

    @Inject
    lateinit var presenter: SearchPresenter
    private lateinit var searchView: SearchView
    private lateinit var adapter: SearchAdapter

    /**
     * Latest text from the search field, copied into the arguments in onPause; null until onResume
     * or a text change sets it.
     */
    private var query: String? = null

    /**
     * These views are looked up again on every access; the three requireView() ones throw if the
     * fragment has no view, while resultsList just yields null.
     */
    private val progressBar: View get() = requireView().findViewById(R.id.q1)
    private val nothingFoundContainer: View get() = requireView().findViewById(R.id.Q0)
    private val nothingFoundText: TextView get() = requireView().findViewById(R.id.R0)
    private val resultsList: View? get() = view?.findViewById(R.id.t1)

    override fun showSearchResult(searchResult: SearchResult, events: SearchHolder.SearchEvents) {
        adapter.setSearchResult(searchResult, events)
    }

    override fun showProgress(visible: Boolean) {
        progressBar.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun appendSearchItems(searchResult: SearchResult) {
        // Throws if the appended result has no item list; the items go after those the adapter
        // already shows.
        adapter.addSearchItems(searchResult.searchResult!!)
    }

    override fun showNothingFoundContainer(visible: Boolean) {
        nothingFoundContainer.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun showNothingFound(message: String) {
        nothingFoundText.text = getString(R.string.nothing_was_found, message)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to come first, since presenter is a lateinit field and attachView() would
        // throw without it.
        fragmentComponent.injectSearchFragment(this)
        presenter.attachView(this)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Drops items already in the menu so only the search menu inflated below remains.
        menu.clear()
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.search, menu)

        val searchItem = menu.findItem(R.id.actionSearch)
        searchView = searchItem.actionView as SearchView
        var q = arguments!!.getString(searchQueryKey)

        if (q == null) {
            q = ""
        }
        // The text listener is attached only further down, so this pre-fill does not reach
        // onQueryTextChange; the presenter gets the same value from onResume.
        searchView.setQuery(q, false)

        val toolbarHeight = mainActivity!!.toolbar.height
        val screenWidth = VDApplication.getScreenWidth()
        // Leaves one toolbar height of the screen width free, e.g. 1080 px wide with a 168 px
        // toolbar gives at most 912 px.
        searchView.maxWidth = screenWidth - toolbarHeight
        // The built-in magnifier icon is emptied and shrunk to nothing, since the icon is drawn on
        // the text field instead.
        val img = searchView.findViewById<ImageView>(R.id.search_mag_icon)
        img.adjustViewBounds = true
        img.maxWidth  = 0
        img.setImageDrawable(null)
        img.layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)

        val tv = searchView.findViewById<EditText>(R.id.search_src_text)
        tv.compoundDrawablePadding = DIP.toPx(10)
        // Drawable resource shown at the start of the search field
        tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icn_search, 0, 0, 0)

        val layoutParams = tv.layoutParams as LinearLayout.LayoutParams
        layoutParams.gravity = Gravity.CENTER_VERTICAL
        tv.requestLayout()

        searchView.setIconifiedByDefault(false)
        searchView.isSubmitButtonEnabled = false
        searchView.setOnQueryTextListener(this)


        // Replaces the close button's own handling: setQuery clears the text, which now also
        // passes an empty query through onQueryTextChange, and only then is presenter.clearQuery
        // called.
        val btn = searchView.findViewById<AppCompatImageView>(R.id.search_close_btn)
        btn.setOnClickListener {
            searchView.setQuery(null, true)
            presenter.clearQuery()
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Without this the system never calls onCreateOptionsMenu, so the search field would not
        // be built.
        setHasOptionsMenu(true)
        return inflater.inflate(R.layout.search_fragment, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        // Saves the typed text so onResume and a later onCreateOptionsMenu start from it, e.g.
        // typing oil, leaving and returning re-sends oil to the presenter.
        arguments!!.putString(searchQueryKey, query)
    }

    override fun onResume() {
        super.onResume()
        // Null becomes empty, so the presenter receives a non-null query here.
        query = arguments!!.getString(searchQueryKey) ?: ""
        presenter.setQuery(query)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mainActivity?.setLogoVisible(false)
        adapter = SearchAdapter(activityContext)
        (resultsList as RecyclerView?)?.let {
            it.layoutManager = LinearLayoutManager(activityContext, LinearLayoutManager.VERTICAL, false)
            it.adapter = adapter
        }
    }

    override fun onQueryTextChange(newText: String?): Boolean {
        query = newText
        // Every keystroke goes to the presenter; returning true marks the change as handled.
        presenter.setQuery(newText)
        return true
    }

    /**
     * Returning false leaves submit to the SearchView default; searching is driven by text
     * changes.
     */
    override fun onQueryTextSubmit(query: String?): Boolean {
        return false
    }


}
