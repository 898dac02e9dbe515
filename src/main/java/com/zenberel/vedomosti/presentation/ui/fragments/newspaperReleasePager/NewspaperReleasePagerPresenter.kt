/*
 * Keeps an ordered list of page types. A type's index serves both as its pager position and as the
 * key for which fragment to build. initPages must run once before any other call, after which
 * AVAILABLE is page 0 and DOWNLOADED is page 1. Page selections and tab taps end in showAvailable
 * or showDownloaded, which move the pager and restyle both tabs through the nullable view.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.newspaperReleasePager

import androidx.fragment.app.Fragment
import com.zenberel.vedomosti.presentation.ui.base.BasePresenter
import com.zenberel.vedomosti.presentation.ui.fragments.newspaperRelease.AvailableNewspaperReleaseFragment
import com.zenberel.vedomosti.presentation.ui.fragments.newspaperRelease.DownloadedNewspaperReleaseFragment
import com.zenberel.vedomosti.presentation.ui.fragments.newspaperReleasePager.NewspaperReleasePagerInterface.NewspaperReleasePagerView
import java.util.LinkedList

class NewspaperReleasePagerPresenter : BasePresenter<NewspaperReleasePagerView>() {
    private enum class PageType {
        AVAILABLE,
        DOWNLOADED
    }

    private val pages: LinkedList<PageType> = LinkedList()

    fun initPages() {
        pages.add(PageType.AVAILABLE)
        pages.add(PageType.DOWNLOADED)
    }

    fun getPageCount(): Int {
        return pages.size
    }

    private fun showAvailable() {
        // indexOf returns -1 if initPages has not run. Each view call is skipped while view is
        // null.
        view?.setCurrentPage(pages.indexOf(PageType.AVAILABLE))
        view?.setDownloadedTabActive(false)
        view?.setAvailableTabActive(true)
    }

    private fun showDownloaded() {
        view?.setCurrentPage(pages.indexOf(PageType.DOWNLOADED))
        view?.setAvailableTabActive(false)
        view?.setDownloadedTabActive(true)
    }

    fun onPageSelected(pageIndex: Int) {
        // An index outside 0 until pages.size throws IndexOutOfBoundsException.
        when (pages[pageIndex]) {
            PageType.AVAILABLE -> showAvailable()
            PageType.DOWNLOADED -> showDownloaded()
        }
    }

    fun onAvailableTabSelected() {
        showAvailable()
    }

    fun onDownloadedTabSelected() {
        showDownloaded()
    }

    fun getPageFragment(page: Int): Fragment {
        return when (pages[page]) {
            // Builds a new fragment on every call.
            PageType.AVAILABLE -> AvailableNewspaperReleaseFragment.newInstance()
            PageType.DOWNLOADED -> DownloadedNewspaperReleaseFragment.newInstance()
        }
    }
}
