/*
 * Hosts a pager of documents. The ID array, the URL array, the opened ID and the archive flag
 * travel through fragment arguments into the presenter, which then supplies the page count and the
 * page fragments. onCreate must run before the pager asks for pages, because the presenter's
 * arrays are set only in init. Once the view exists, the presenter jumps to the opened document,
 * the page listener is attached and the starting page is reported by hand. The toolbar's
 * subscription item stays hidden until the presenter finds the user is not a subscriber.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.documentPager

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.zenberel.vedomosti.presentation.ui.base.pager.bottomBarPager.BottomBarPagerFragment
import ru.vedomosti.android.R
import javax.inject.Inject

class DocumentPagerFragment : BottomBarPagerFragment(), DocumentPagerInterface.DocumentPagerView {

    @Inject lateinit var presenter: DocumentPagerPresenter
    lateinit var subscriptionItem: MenuItem

    override fun getPageCount(): Int = presenter.getPageCount()

    override fun createPageFragment(position: Int): Fragment = presenter.createPageFragment(position)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        autoSelect = true
        fragmentComponent.injectDocumentPagerFragment(this)
        // The view is attached before init and before the menu is built, so presenter callbacks
        // that use the view find it already set.
        presenter.attachView(this)
        setHasOptionsMenu(true)
        // arguments!! and the two array !! throw when the fragment was not built through
        // newInstance. The URL array is indexed by the same position as the ID array, so it needs
        // at least as many entries.
        val args = arguments!!
        presenter.init(args.getLongArray(ARG_DOCUMENT_ID_LIST)!!, args.getStringArray(ARG_URL_LIST)!!, args.getLong(ARG_DOCUMENT_ID), args.getBoolean(ARG_IS_ARCHIVED))
    }

    override fun onQueryChanged(query: String?) {
        presenter.onSearch(query)
    }

    override fun onNavigateBack() {
        presenter.onBack()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clearing first removes items already in the shared menu before the document menu is
        // inflated.
        menu.clear()
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.document, menu)
        subscriptionItem = menu.findItem(R.id.toolbar_item_subscribe)
        presenter.onMenuCreated()
        // The item is hidden at once. The coroutine started by onMenuCreated is dispatched to the
        // main thread after this method returns, so its result is applied later and is not
        // overwritten by this line.
        subscriptionItem.isVisible = false
        // The click is taken from the item's action view, so the listener goes on that view and
        // not on the menu item.
        subscriptionItem.actionView?.setOnClickListener { onSubscriptionClick(it) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mainActivity?.setLogoVisible(false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showHamburger = true
        // Jumping before the listener is added keeps this jump from reaching the listener, and the
        // explicit call below reports the starting page once. Example: IDs [10, 20, 30] with
        // opened ID 20 move the pager to page 1, then onPageSelected(1) sends urls[1]. An ID that
        // is not in the list leaves the pager on its current item.
        presenter.scrollToOpenedDocument()
        setupViewPager()
        presenter.onPageSelected(requireView().findViewById<ViewPager>(com.zenberel.vedomosti.R.id.viewPager).getCurrentItem())
    }

    override fun setSubscriptionVisible(visible: Boolean) {
        subscriptionItem.isVisible = visible
    }

    override fun setCurrentPage(page: Int) {
        // requireView throws if this is called while the fragment has no view.
        requireView().findViewById<ViewPager>(com.zenberel.vedomosti.R.id.viewPager).currentItem = page
    }


    private fun setupViewPager() {
        requireView().findViewById<ViewPager>(com.zenberel.vedomosti.R.id.viewPager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {
                presenter.onPageSelected(position)
            }
        })
    }

    private fun onSubscriptionClick(v: View) {
        presenter.onSubscribeClicked()
    }



    companion object {

        private const val ARG_DOCUMENT_ID = "document_id"
        private const val ARG_DOCUMENT_ID_LIST = "documents"
        private const val ARG_URL_LIST = "urls"
        private const val ARG_IS_ARCHIVED = "is_archived"

        fun newInstance(documents: LongArray, urls: Array<String>, openedDocumentId: Long, isArchived: Boolean): DocumentPagerFragment {
            val fragment = DocumentPagerFragment()
            val args = Bundle()
            args.putLongArray(ARG_DOCUMENT_ID_LIST, documents)
            args.putStringArray(ARG_URL_LIST, urls)
            args.putLong(ARG_DOCUMENT_ID, openedDocumentId)
            args.putBoolean(ARG_IS_ARCHIVED, isArchived)
            fragment.arguments = args
            return fragment
        }
    }
}
