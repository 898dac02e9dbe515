/*
 * Shows the two newspaper release lists in a ViewPager with two tab buttons and leaves every
 * decision to NewspaperReleasePagerPresenter. onCreate injects the presenter and attaches this
 * fragment as its view, onCreateView builds the page list once, and onViewCreated connects the
 * pager listener, the adapter and the tab buttons. Swipes and tab taps both go to the presenter.
 * The presenter then calls back setCurrentPage and the two tab-active setters to move the pager
 * and restyle the buttons.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.newspaperReleasePager

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.zenberel.utils.DIP
import com.zenberel.vedomosti.presentation.ui.base.BaseFragment
import com.zenberel.vedomosti.presentation.ui.fragments.newspaperReleasePager.NewspaperReleasePagerInterface.NewspaperReleasePagerView
import javax.inject.Inject
import ru.vedomosti.android.R

class NewspaperReleasePagerFragment : BaseFragment(), NewspaperReleasePagerView {
    @Inject
    lateinit var presenter: NewspaperReleasePagerPresenter

    /**
     * Lives as long as the fragment instance, not its view. Without it, a second onCreateView
     * would append both pages again and getCount() would report 4.
     */
    private var pagesInitialized = false

    /**
     * Looked up on each access and null while the fragment has no view, so setCurrentPage does
     * nothing then. The button getters use requireView and throw IllegalStateException instead.
     */
    private val pager_tabs: ViewPager? get() = view?.findViewById(R.id.pager_tabs)
    private val availableTabButton: Button get() = requireView().findViewById(R.id.availableTabButton)
    private val downloadedTabButton: Button get() = requireView().findViewById(R.id.downloadedTabButton)

    /**
     * Built on childFragmentManager so page fragments belong to this fragment. getCount() and getItem() take
     * count and pages from the presenter.
     */
    private inner class NewspaperReleasesPagerAdapter : FragmentStatePagerAdapter(this@NewspaperReleasePagerFragment.childFragmentManager) {
        override fun getCount(): Int {
            return presenter.getPageCount()
        }

        override fun getItem(position: Int): Fragment {
            return presenter.getPageFragment(position)
        }
    }

    override fun setDownloadedTabActive(state: Boolean) {
        styleTab(downloadedTabButton, state)
    }

    override fun setCurrentPage(page: Int) {
        pager_tabs?.currentItem = page
    }

    override fun setAvailableTabActive(state: Boolean) {
        styleTab(availableTabButton, state)
    }

    private fun styleTab(button: Button, active: Boolean) {
        // An active tab gets casal text on tab_background, and an inactive one gets fuscous_gray
        // text on list_selector.
        button.setTextColor(resources.getColor(if (active) R.color.casal else R.color.fuscous_gray))
        button.setBackgroundResource(if(active) R.drawable.tab_background else R.drawable.list_selector)
        // Reapplied after the background change, because setting a background drawable can replace
        // the view's padding with the drawable's own.
        button.setPadding(0, DIP.toPx(7), 0, 0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come before attachView, since presenter is lateinit and unset until then.
        fragmentComponent.injectNewspaperReleasePagerFragment(this)
        presenter.attachView(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Pages must exist before the adapter is set in onViewCreated, as getCount() reads their count.
        if (!pagesInitialized) {
            presenter.initPages()
            pagesInitialized = true
        }

        return inflater.inflate(R.layout.view_pager_tabs_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Only onPageSelected is forwarded, so swipes and tab taps both end in the presenter's show methods.
        pager_tabs!!.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            // When a tab tap moves the pager, this fires again and reruns the same show method.
            // That call sets the page already shown, which does not fire another selection.
            override fun onPageSelected(position: Int) { presenter.onPageSelected(position) }
            override fun onPageScrollStateChanged(state: Int) {}
        })
        pager_tabs!!.adapter = NewspaperReleasesPagerAdapter()

        availableTabButton.setOnClickListener { presenter.onAvailableTabSelected() }

        downloadedTabButton.setOnClickListener { presenter.onDownloadedTabSelected() }
    }

    companion object {
        fun newInstance(): NewspaperReleasePagerFragment {
            return NewspaperReleasePagerFragment()
        }
    }
}
