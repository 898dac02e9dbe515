/*
 * Fragment that hosts one page per rubric in a ViewPager and serves as the view for
 * DocumentListPagerPresenter. The presenter holds the rubric array and decides which fragment each
 * position gets, calling back into the create methods here. newInstance puts the rubrics and the
 * start page into arguments. onCreate injects the presenter and attaches this view; onViewCreated
 * then passes the arguments to initPages before calling super. getPageCount and createPageFragment
 * throw until initPages has stored the rubrics. Resume and pause switch the activity's search on
 * and off while this pager is in front.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.documentListPager

import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import androidx.viewpager.widget.ViewPager
import com.zenberel.vedomosti.R
import com.zenberel.vedomosti.model.cache.UniquePair
import com.zenberel.vedomosti.model.cache.menu.MobileMenuItem
import com.zenberel.vedomosti.presentation.ui.base.pager.PagerFragment
import com.zenberel.vedomosti.presentation.ui.fragments.documentList.DocumentListFragment
import com.zenberel.vedomosti.presentation.ui.fragments.documentList.FlatListFragment
import com.zenberel.vedomosti.presentation.ui.fragments.newsList.NewsListFragment

class DocumentListPagerFragment : PagerFragment(), DocumentListPagerInterface.DocumentListPagerView {

    companion object {
        /**
         * A null page becomes 0, so the pager opens on the first rubric.
         */
        fun newInstance(rubrics: Array<MobileMenuItem>, page: Int?): DocumentListPagerFragment {
            return DocumentListPagerFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("rubrics", rubrics)
                    putInt("page", page ?: 0)
                }
            }
        }
    }

    /**
     * Set by injection in onCreate; using it before then throws because it is lateinit.
     */
    lateinit var presenter: DocumentListPagerPresenter

    override fun createNewsList(): NewsListFragment = NewsListFragment.newInstance()

    override fun createDocumentList(uniquePair: UniquePair): DocumentListFragment =
            DocumentListFragment.newInstance(uniquePair)

    override fun createFlatList(uniquePair: UniquePair): FlatListFragment =
            FlatListFragment.newInstance(uniquePair)


    /**
     * Selects the menu entry with the same index as the page, so the menu and the pager stay in
     * step.
     */
    override fun showPage(page: Int) {
        mainActivity?.selectMenuItem(page)
        setPage(page)
    }

    override fun getPageCount(): Int = presenter.getPageCount()

    override fun createPageFragment(position: Int) = presenter.createPageFragment(position)

    override fun onQueryChanged(query: String?) {
        presenter.navigateTo(query)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fragmentComponent.injectDocumentListPagerFragment(this)
        presenter.attachView(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.cancelJob()
        mainActivity?.refreshContent()
    }

    override fun onPause() {
        super.onPause()
        mainActivity?.setSearchVisible(false)
    }

    override fun onResume() {
        super.onResume()

        mainActivity?.setSearchVisible(true)
        activity?.apply {
            // The n2 button is optional in the activity layout; its click selects position 1, and
            // the listener is set again on every resume.
            findViewById<ImageButton?>(R.id.n2)?.setOnClickListener { mainActivity?.onPositionSelected(1) }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The arguments must come from newInstance; without them the assertion throws, and a
        // different type fails the cast.
        val rubrics = arguments!!.getSerializable("rubrics") as Array<MobileMenuItem>
        val page = arguments!!.getInt("page")

        presenter.initPages(rubrics, page)
        super.onViewCreated(view, savedInstanceState)

        mainActivity?.setLogoVisible(true)

        // Every page change updates the menu selection and sends a tracking event for the rubric
        // at that position.
        view.findViewById<ViewPager>(R.id.viewPager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {
                mainActivity?.selectMenuItem(position)
                presenter.trackPage(position)
            }
        })

        // the initially shown page does not fire onPageSelected, so report it once the pager is ready
        view.findViewById<ViewPager>(R.id.viewPager).post { presenter.trackPage(view.findViewById<ViewPager>(R.id.viewPager).currentItem) }
    }
}
