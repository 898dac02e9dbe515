/*
 * Keeps the parallel document ID and URL arrays for the pager and builds one document fragment per
 * position. It sends each selected page's URL to the DorraRaService and forwards back, search and
 * subscribe actions to the router. init must run before any method that reads the arrays, because
 * they are lateinit.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.documentPager

import androidx.fragment.app.Fragment
import com.zenberel.utils.DorraRaService
import com.zenberel.vedomosti.domain.SessionUseCase
import com.zenberel.vedomosti.model.cache.document.ListElement
import com.zenberel.vedomosti.presentation.ui.base.BasePresenter
import com.zenberel.vedomosti.presentation.ui.fragments.document.DocumentFragment
import com.zenberel.vedomosti.presentation.ui.router.RouterInterface
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DocumentPagerPresenter(private val router: RouterInterface,
                             private val sessionUseCase: SessionUseCase,
                             private val dorraRaService: DorraRaService) : BasePresenter<DocumentPagerInterface.DocumentPagerView>() {

    private var isArchived: Boolean = false
    lateinit var documents: LongArray
    lateinit var urls: Array<String>
    private var openedDocumentId: Long = 0

    fun onPageSelected(position: Int) {
        // Throws if urls has fewer entries than the pager has pages, because the page count comes
        // from documents.
        dorraRaService.sendEvent(this.urls[position])
    }

    fun getPageCount(): Int = documents.size

    fun createPageFragment(position: Int): Fragment {
        // Each page gets a fresh ListElement that carries only the ID and URL at this position,
        // plus the archive flag.
        val element = ListElement()
        element.id = documents[position]
        element.url = urls[position]
        return DocumentFragment.newInstance(element, isArchived)
    }

    fun init(documents: LongArray, urls: Array<String>, openedDocumentId: Long, isArchived: Boolean) {
        this.documents = documents
        this.urls = urls
        this.openedDocumentId = openedDocumentId
        this.isArchived = isArchived
    }

    fun onBack() {
        router.popBackStack()
    }

    fun onMenuCreated() {
        // The subscriber check runs on the main thread in a scope created for this call. The
        // result is dropped if the view has been detached by then.
        CoroutineScope(Dispatchers.Main).launch {
            val isSubscriber = sessionUseCase.isSubscriber()
            view?.setSubscriptionVisible(!isSubscriber)
        }
    }

    fun onSearch(query: String?) {
        router.openSearch(query)
    }

    fun onSubscribeClicked() {
        router.openSubscriptions()
    }

    fun scrollToOpenedDocument() {
        // Only the first matching ID moves the pager. When nothing matches, setCurrentPage is not
        // called.
        for (i in documents.indices) {
            if (documents[i] == openedDocumentId) {
                view?.setCurrentPage(i)
                break
            }
        }
    }

}
