/*
 * Shows the news list in a recycler view and forwards its lifecycle to an injected presenter,
 * which pushes items back through displayNews and appendNews. The presenter gets this view in
 * onCreate and is started in onViewCreated. In onDestroyView its job is cancelled and the view
 * cache cleared. The adapter is created once and kept, so later displays only swap its items.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.newsList

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zenberel.vedomosti.R
import com.zenberel.vedomosti.model.cache.document.NewsItem
import com.zenberel.vedomosti.presentation.ui.base.updatableRecycler.UpdatableRecyclerFragment
import com.zenberel.vedomosti.presentation.ui.fragments.newsList.recycler.adapter.NewsListAdapter

import javax.inject.Inject

class NewsListFragment :
    UpdatableRecyclerFragment(),
    NewsListInterface.NewsListView {

    companion object {
        fun newInstance(): NewsListFragment = NewsListFragment()
    }

    @JvmField
    val viewsById = mutableMapOf<Int, View>()

    @Inject
    lateinit var presenter: NewsListPresenter

    override fun clearViews() = viewsById.clear()

    /**
     * Caches each found view by id. With no view or no match, the lambda returns null from the
     * whole function, so nothing is stored and a later call looks again.
     */
    override fun findCachedView(viewId: Int): View? =
        viewsById.getOrPut(viewId) { this.view?.findViewById<View>(viewId) ?: return null }

    private var adapter: NewsListAdapter? = null

    override fun displayNews(newsItems: List<NewsItem>, events: NewsListAdapter.NewsListEvents) {
        if (adapter == null) {
            adapter = NewsListAdapter(activityContext, events)
        }

        adapter!!.setNews(newsItems)

        // The adapter and a new layout manager are attached on every display, which also binds
        // them to a recreated view.
        findCachedView(R.id.t1)?.run {
            with(this as RecyclerView) {
                this.adapter = this@NewsListFragment.adapter
                layoutManager = LinearLayoutManager(activityContext)
            }
        }

        adapter!!.notifyDataSetChanged()
    }

    override fun appendNews(newsItems: List<NewsItem>) {
        adapter?.setNews(newsItems)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fragmentComponent.injectNewsListFragment(this)
        presenter.attachView(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.cancelJob()
        clearViews()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        presenter.onLowMemory()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.initialize()
    }

}
