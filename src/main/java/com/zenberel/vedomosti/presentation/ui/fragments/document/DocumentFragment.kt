/*
 * Displays one document in a RecyclerView as the view side of DocumentPresenter, passing
 * lifecycle, scroll and bottom-bar actions to the presenter and drawing what it sends back.
 * newInstance puts the ListElement and the archived flag into the arguments. onCreate injects and
 * attaches the presenter, and onViewCreated hands it the element. A visibility hint that arrives
 * before the view exists is parked in pendingCreationEvents and replayed right after that binding.
 * showDocument and showMultimediaDocument use VDApplication.isTablet() to pick the phone or tablet
 * adapter and layout manager.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.document

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zenberel.vedomosti.VDApplication
import com.zenberel.vedomosti.model.cache.document.ListElement
import com.zenberel.vedomosti.model.cache.openedDocument.OpenedDocument
import com.zenberel.vedomosti.presentation.social.SharePopupHelper
import com.zenberel.vedomosti.presentation.ui.base.pager.bottomBarPager.BottomBarPagerFragment
import com.zenberel.vedomosti.presentation.ui.base.updatableRecycler.UpdatableRecyclerFragment
import com.zenberel.vedomosti.presentation.ui.fragments.document.recycler.adapters.BaseDocumentAdapter
import com.zenberel.vedomosti.presentation.ui.fragments.document.recycler.adapters.DocumentContentAdapter
import com.zenberel.vedomosti.presentation.ui.fragments.document.recycler.adapters.DocumentContentAdapterTablet
import com.zenberel.vedomosti.presentation.ui.fragments.document.recycler.adapters.MultimediaDocumentContentAdapter
import com.zenberel.vedomosti.presentation.ui.fragments.document.recycler.adapters.MultimediaDocumentContentAdapterTablet
import com.zenberel.vedomosti.presentation.ui.tabletlayoutmanager.CustomLayoutManager
import com.zenberel.vedomosti.presentation.ui.views.alerts.CustomAlertDialog

import javax.inject.Inject


import ru.vedomosti.android.R

class DocumentFragment : UpdatableRecyclerFragment(), DocumentInterface.DocumentView {
    @Inject
    lateinit var presenter: DocumentPresenter
    /**
     * Assigned only on the tablet path of setupLayoutManager, so it stays null on phones.
     */
    private var layoutManager: RecyclerView.LayoutManager? = null
    /**
     * Looked up again on every access; it is null whenever the fragment has no view, which is why
     * most callers use ?.
     */
    private val recycler_view: RecyclerView? get() = view?.findViewById(R.id.t1)
    /**
     * Uses requireView, so reading it without a view throws IllegalStateException; it serves as
     * the parent passed to the share dialog.
     */
    private val container: ViewGroup get() = requireView().findViewById(R.id.container)

    /**
     * Holds one deferred visibility notification; only the latest hint before view creation is
     * kept, and it is consumed once in onViewCreated.
     */
    private var pendingCreationEvents: FragmentCreationEvents? = null
    /**
     * Turns true in onViewCreated; setUserVisibleHint uses it to choose between notifying the
     * presenter now and deferring.
     */
    private var viewCreated = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come before attachView, because presenter is lateinit and reading it
        // earlier throws UninitializedPropertyAccessException.
        fragmentComponent.injectDocumentFragment(this)
        presenter.attachView(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        setHasOptionsMenu(true)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The update subscription is dropped together with the view, while the presenter stays
        // attached from onCreate for a later view.
        presenter.unsubscribeUpdates()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        // Low memory goes through the same presenter path as the reload button.
        presenter.onReloadClicked()
    }

    override fun onResume() {
        super.onResume()
        recycler_view?.invalidate()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewCreated = true

        // Requires the arguments written by newInstance; a fragment built any other way fails here
        // with a NullPointerException or ClassCastException.
        val element = arguments!!.getSerializable(EXTRA_DOCUMENT) as ListElement
        // The element is bound before the pending visibility event fires, so fragmentBecameVisible
        // always runs after bindElement.
        presenter.bindElement(element, arguments!!.getBoolean(EXTRA_IS_ARCHIVED))
        pendingCreationEvents?.onReady()
        // Cleared so the deferred notification fires only once.
        pendingCreationEvents = null

        // The view exists inside onViewCreated, so the non-null assertion holds here.
        recycler_view!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Only vertical movement counts, and every non-zero step calls the presenter
                // again, so a single fling can trigger many onDocumentShown calls.
                if (dy != 0) {
                    presenter.onDocumentShown()
                }
            }
        })
    }

    /**
     * Hints that the fragment is hidden are ignored. A visible hint notifies the presenter at once
     * if the view exists, otherwise it is deferred until onViewCreated.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            if (viewCreated) {
                presenter.fragmentBecameVisible()
            } else {
                // The view is not created yet, so notify the presenter once it is
                pendingCreationEvents = object : FragmentCreationEvents {
                    override fun onReady() {
                        presenter.fragmentBecameVisible()
                    }
                }
            }
        }
    }

    /**
     * Each call builds a new layout manager. The tablet one is also kept in the layoutManager
     * field.
     */
    private fun setupLayoutManager() {
        if (!VDApplication.isTablet()) {
            recycler_view?.setLayoutManager(LinearLayoutManager(activityContext))
        } else {
            layoutManager = CustomLayoutManager()
            recycler_view?.setLayoutManager(layoutManager)
        }
    }

    /**
     * Ids other than the three listed are ignored.
     */
    private fun onActionItemClick(button: View) {
        when (button.id) {
            R.id.item_font -> presenter.onFontClicked()
            R.id.item_share -> presenter.onShareClicked()
            R.id.item_favourites -> presenter.setFavoriteClicked()
        }
    }

    override fun setBottomBarListener() {
        // The cast throws if the parent is missing or is not a BottomBarPagerFragment, so this
        // fragment must be hosted inside that pager.
        val pagerFragment = parentFragment as BottomBarPagerFragment
        pagerFragment.setBottomBarClickListener { button -> onActionItemClick(button) }
    }

    override fun showFavorite(favorite: Boolean) {
        val pagerFragment = parentFragment as BottomBarPagerFragment
        pagerFragment.setBottomBarFavorite(favorite)
    }

    override fun showAuthorizationNeeded() {
        CustomAlertDialog.Builder(activityContext).setMessage(R.string.action_needs_authorization).setPositiveButton(R.string.ok, null).show()
    }

    override fun showShareDialog(shareInfo: SharePopupHelper.ShareInfo, shareEvents: SharePopupHelper.ShareEvents) {
        val helper = SharePopupHelper()
        // activity!! requires the fragment to be attached when the presenter asks for the dialog.
        helper.showShareDialog(activity!!, container, shareInfo, shareEvents)
    }

    override fun showFavoriteAddSuccess() {
        CustomAlertDialog.Builder(activityContext).setMessage(R.string.favorite_add_success).setPositiveButton(R.string.ok, null).show()
    }

    override fun showFavoriteAddFail() {
        CustomAlertDialog.Builder(activityContext).setMessage(R.string.favorite_add_fail).setPositiveButton(R.string.ok, null).show()
    }

    override fun showFavoriteRemoveSuccess() {
        CustomAlertDialog.Builder(activityContext).setMessage(R.string.favorite_remove_success).setPositiveButton(R.string.ok, null).show()
    }

    override fun showFavoriteRemoveFail() {
        CustomAlertDialog.Builder(activityContext).setMessage(R.string.favorite_remove_fail).setPositiveButton(R.string.ok, null).show()
    }

    /**
     * Each call replaces the adapter and the layout manager. The adapter is set first and filled
     * with the document, then the layout manager is attached, and finally the whole data set is
     * refreshed.
     */
    override fun showDocument(openedDocument: OpenedDocument, boxEvents: BaseDocumentAdapter.ListModel.BoxEvents) {
        val adapter = if (!VDApplication.isTablet()) {
            DocumentContentAdapter(activityContext, boxEvents)
        } else {
            DocumentContentAdapterTablet(activityContext, boxEvents)
        }

        recycler_view?.setAdapter(adapter)
        adapter.updateOpenedDocument(openedDocument)
        setupLayoutManager()

        recycler_view?.adapter?.notifyDataSetChanged()
    }

    /**
     * Same steps as showDocument, but with the multimedia adapters.
     */
    override fun showMultimediaDocument(openedDocument: OpenedDocument, boxEvents: BaseDocumentAdapter.ListModel.BoxEvents) {
        val adapter = if (!VDApplication.isTablet()) {
            MultimediaDocumentContentAdapter(activityContext, boxEvents)
        } else {
            MultimediaDocumentContentAdapterTablet(activityContext, boxEvents)
        }

        recycler_view?.setAdapter(adapter)
        adapter.updateOpenedDocument(openedDocument)
        setupLayoutManager()

        recycler_view?.adapter?.notifyDataSetChanged()
    }

    override fun showCommentsError() {
        CustomAlertDialog.Builder(activityContext).setMessage(R.string.error_getting_comments).setPositiveButton(R.string.ok, null).show()
    }

    /**
     * One-shot callback used to replay a visibility change once the view has been created.
     */
    interface FragmentCreationEvents {
        fun onReady()
    }

    companion object {
        /**
         * Argument keys shared by newInstance and onViewCreated.
         */
        private const val EXTRA_DOCUMENT = "element"
        private const val EXTRA_IS_ARCHIVED = "is_archived"

        /**
         * The only shown way to supply the arguments that onViewCreated reads with !!.
         */
        fun newInstance(element: ListElement, isArchived: Boolean): DocumentFragment {
            val fragment = DocumentFragment()
            val args = Bundle()
            args.putSerializable(EXTRA_DOCUMENT, element)
            args.putBoolean(EXTRA_IS_ARCHIVED, isArchived)
            fragment.arguments = args
            return fragment
        }
    }
}
