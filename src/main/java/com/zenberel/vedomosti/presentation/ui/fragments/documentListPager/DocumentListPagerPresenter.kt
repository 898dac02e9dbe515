/*
 * Holds the rubric menu items for the pager and maps each position to a page fragment and to a
 * tracking event. initPages must run first, because every other method reads rubrics through a
 * non-null assertion and throws until it is set.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.documentListPager

import androidx.fragment.app.Fragment
import com.zenberel.utils.DorraRaService
import com.zenberel.vedomosti.VDApplication
import com.zenberel.vedomosti.model.cache.UniquePair
import com.zenberel.vedomosti.model.cache.menu.MobileMenuItem
import com.zenberel.vedomosti.presentation.ui.base.BasePresenter
import com.zenberel.vedomosti.presentation.ui.router.RouterInterface

class DocumentListPagerPresenter(private val router: RouterInterface, private val dorraRaService: DorraRaService) : BasePresenter<DocumentListPagerInterface.DocumentListPagerView>() {

    private var rubrics: Array<MobileMenuItem>? = null

    fun trackPage(position: Int) {
        // The event URL is a fixed base followed by the rubric's relative URL; a position outside
        // the array throws.
        dorraRaService.sendEvent("https://api.newsdesk.example" + rubrics!![position].relativeUrl)
    }

    fun createPageFragment(position: Int): Fragment{
        val rubric = rubrics!![position]
        // menu item 1 is the news feed
        return if (rubric.menuItemId != null && rubric.menuItemId == 1L) {
            view!!.createNewsList()
        } else {
            // On tablets, a relative URL containing "galleries" or "video" selects a flat list;
            // for example, "/video/latest" goes to createFlatList. Phones get a document list for
            // every rubric that is not the news feed.
            if (VDApplication.isTablet()) {
                if (rubric.relativeUrl!!.contains("galleries") || rubric.relativeUrl!!.contains("video")) {
                    view!!.createFlatList(UniquePair(rubric.menuItemId!!, rubric.relativeUrl!!))
                } else {
                    view!!.createDocumentList(UniquePair(rubric.menuItemId!!, rubric.relativeUrl!!))
                }
            } else {
                view!!.createDocumentList(UniquePair(rubric.menuItemId!!, rubric.relativeUrl!!))
            }
        }
    }

    fun getPageCount(): Int = rubrics!!.size

    fun navigateTo(query: String?) {
        router.openSearch(query)
    }

    fun initPages(rubrics: Array<MobileMenuItem>, page: Int) {
        this.rubrics = rubrics
        // With no view attached, the rubrics are still stored but the start page is not shown.
        view?.showPage(page)
    }
}
