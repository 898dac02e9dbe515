/*
 * Shows a swipeable pager of news items, one page fragment per item, opening at the item whose id
 * was passed in. onCreate hands the arguments to the presenter, so its item array exists before
 * onViewCreated selects a page or the pager asks for pages. The page count and the page fragments
 * both come from the presenter. Every page that becomes visible, whether the first one or one
 * reached by swiping, is reported through presenter.openNewsAt.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.newsPager

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.zenberel.vedomosti.R
import com.zenberel.vedomosti.model.cache.document.NewsItem
import com.zenberel.vedomosti.presentation.ui.base.pager.bottomBarPager.BottomBarPagerFragment
import javax.inject.Inject

class NewsPagerFragment : BottomBarPagerFragment(), NewsPagerInterface.NewsPagerView {

    @Inject
    lateinit var presenter: NewsPagerPresenter

    // Views looked up by id, kept until the view is destroyed
    private val viewCache: MutableMap<Int, View> = LinkedHashMap()

    companion object {

        // Stores the items as a serializable array together with the id of the item to open;
        // onCreate reads both keys back under the same names.
        fun newInstance(news: Array<NewsItem>, newsItemId: Long): NewsPagerFragment {
            val args = Bundle()
            args.putSerializable("news_list", news)
            args.putLong("opened_id", newsItemId)
            val fragment = NewsPagerFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun clearFindViewByIdCache() {
        viewCache.clear()
    }

    /**
     * Finds the id in the current view hierarchy once and reuses the result afterwards; while the
     * fragment has no view it returns null and caches nothing.
     */
    override fun findView(id: Int): View? {
        var cached = viewCache[id]
        if (cached == null) {
            cached = view?.findViewById<View>(id) ?: return null
            viewCache[id] = cached
        }
        return cached
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fragmentComponent.injectNewsPagerFragment(this)
        presenter.attachView(this)
        presenter.setNews(arguments!!.getSerializable("news_list") as Array<NewsItem>, arguments!!.getLong("opened_id"))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cached views belong to the destroyed hierarchy, so they are dropped here and looked up
        // again when a new view is created.
        clearFindViewByIdCache()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.selectOpenedItem()
        // The listener is attached after the jump to the opened item, so that jump never reaches
        // onPageSelected; the posted openNewsAt runs after this callback and reports whichever
        // page the pager shows by then, so the first page is reported once.
        setupPageListener()
        (findView(R.id.viewPager) as ViewPager).post { presenter.openNewsAt((findView(R.id.viewPager) as ViewPager).currentItem) }
    }

    private fun setupPageListener() {
        (findView(R.id.viewPager) as ViewPager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageSelected(position: Int) {
                presenter.openNewsAt(position)
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }
        })
    }

    override fun setCurrentPage(position: Int) {
        (findView(R.id.viewPager) as ViewPager).setCurrentItem(position)
    }

    override fun createPageFragment(position: Int): Fragment {
        return presenter.createDocumentFragment(position)
    }

    override fun getPageCount(): Int {
        return presenter.getNewsCount()
    }

    /**
     * A search query typed while paging is passed on to the router's search screen, not applied to
     * the pager.
     */
    override fun onQueryChanged(query: String?) {
        presenter.navigateTo(query)
    }

}
