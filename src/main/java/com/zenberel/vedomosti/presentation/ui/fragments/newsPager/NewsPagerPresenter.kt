/*
 * Holds the item array and opened id for the news pager and answers the fragment's page queries
 * from that array. setNews must run first, because every other method reads the lateinit array.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.newsPager

import androidx.fragment.app.Fragment
import com.zenberel.utils.DorraRaService
import com.zenberel.vedomosti.model.cache.document.NewsItem
import com.zenberel.vedomosti.presentation.ui.base.BasePresenter
import com.zenberel.vedomosti.presentation.ui.fragments.document.DocumentFragment
import com.zenberel.vedomosti.presentation.ui.router.RouterInterface
import javax.inject.Inject

class NewsPagerPresenter @Inject constructor(
    private val router: RouterInterface,
    private val dorraRaService: DorraRaService
) : BasePresenter<NewsPagerInterface.NewsPagerView>() {

    private lateinit var news: Array<NewsItem>
    private var openedId: Long = 0

    /**
     * Sends the page's url as an event through dorraRaService; the url must be non-null.
     */
    fun openNewsAt(position: Int) {
        dorraRaService.sendEvent(news[position].url!!)
    }

    fun createDocumentFragment(position: Int): Fragment {
        return DocumentFragment.newInstance(news[position], false)
    }

    fun getNewsCount(): Int {
        return news.size
    }

    fun navigateTo(query: String?) {
        router.openSearch(query)
    }

    /**
     * Moves the view to the first item whose id equals openedId, for example ids [10, 20, 30] with
     * openedId 20 give page 1; with no match the page is left unchanged.
     */
    fun selectOpenedItem() {
        for (i in news.indices) {
            if (news[i].id == openedId) {
                view?.setCurrentPage(i)
                break
            }
        }
    }

    fun setNews(news: Array<NewsItem>, openedId: Long) {
        this.news = news
        this.openedId = openedId
    }
}
