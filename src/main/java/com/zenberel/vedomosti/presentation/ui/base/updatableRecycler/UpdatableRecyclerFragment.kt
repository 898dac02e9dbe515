/*
 * Builds a list screen: a vertical layout with an offline banner on top and, below it, a frame
 * that stacks a swipe-to-refresh list under empty-data, offline-no-data and paywall overlays, all
 * hidden but the list at first. Presenters drive it through the view contract, and each show
 * method flips one view's visibility. Views exist only after onCreateView, so the show and refresh
 * methods must not run before it. Scroll positions live in shared companion state keyed by list
 * id: restoreScrollPosition chooses the current list and onPause saves its position, so the
 * restore call must come first for anything to be saved.
 */
package com.zenberel.vedomosti.presentation.ui.base.updatableRecycler

import android.os.Bundle
import android.util.LongSparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.zenberel.utils.ui.TextViewPlus
import com.zenberel.vedomosti.R
import com.zenberel.vedomosti.presentation.ui.base.BaseFragment
import com.zenberel.vedomosti.presentation.ui.tabletlayoutmanager.CustomLayoutManager
import com.zenberel.vedomosti.presentation.ui.views.progress.ColoredProgressView
import java.text.SimpleDateFormat
import java.util.Date
import java.util.LinkedHashMap
import java.util.Locale

abstract class UpdatableRecyclerFragment: BaseFragment(), UpdatableRecyclerInterface.UpdatableRecyclerView {

    /**
     * Companion state is shared by every instance of every subclass, so a saved position outlives
     * the fragment that wrote it.
     */
    private companion object {
        /**
         * Important!!! Do not use now
         *
         * Stores scroll positions where the key is listId and value is the saved scroll position
         */
        @Suppress("DEPRECATION")
        @Deprecated("Do not use now")
        private val scrollPositions = LongSparseArray<Int>()

        @Suppress("DEPRECATION")
        @Deprecated("use injection")
        private val dateFormat = SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault())
    }

    /**
     * Stays null until restoreScrollPosition runs; while it is null, onPause saves nothing.
     */
    private var currentListId: Long? = null
    protected lateinit var swipeToRefreshLayout: SwipeRefreshLayout
    private lateinit var frameLayout: FrameLayout
    private lateinit var noDataOfflineModeIndicator: View
    private lateinit var emptyDataView: View
    private lateinit var offlineModeIndicator: TextViewPlus
    private lateinit var paywall: View
    /**
     * Overridable factories for the overlays; onCreateView hides each result and stacks it over
     * the list in frameLayout.
     */
    protected open fun createEmptyDataView(inflater: LayoutInflater, container: ViewGroup?): View {
        return inflater.inflate(ru.vedomosti.android.R.layout.empty_data, container, false)
    }

    protected open fun createNoDataOfflineView(inflater: LayoutInflater, container: ViewGroup?): View {
        return inflater.inflate(ru.vedomosti.android.R.layout.no_data_offline_mode_indicator, frameLayout, false)
    }

    protected open fun createPaywallView(inflater: LayoutInflater, container: ViewGroup?): View {
        return inflater.inflate(ru.vedomosti.android.R.layout.paywall_view_holder, container, false)
    }

    /**
     * Paywall click hooks that do nothing by default; showPaywall(true) wires them up.
     */
    open fun onPaywallButtonClicked() {

    }

    open fun onPaywallLinkClicked() {

    }

    /**
     * Views added to frameLayout later are drawn on top, so the paywall covers the offline-no-data
     * view, which covers the empty view, which covers the list.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(ru.vedomosti.android.R.layout.recycler_view, container, false)
        frameLayout = FrameLayout(activityContext)
        frameLayout.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT
        ).apply {
            // Weight 1 lets the frame take all the height the offline banner leaves in the
            // vertical LinearLayout.
            weight = 1f
        }

        // The inflated recycler layout becomes the refresh layout's only child, so the pull
        // gesture works on the whole list.
        swipeToRefreshLayout = SwipeRefreshLayout(activityContext, null).apply {
            addView(view)
            visibility = View.VISIBLE
        }
        noDataOfflineModeIndicator = createNoDataOfflineView(inflater, frameLayout).apply {
            visibility = View.GONE
        }
        emptyDataView = createEmptyDataView(inflater, frameLayout).apply {
            visibility = View.GONE
        }
        // Placed above frameLayout in the vertical layout returned below, so it never covers the list.
        offlineModeIndicator = (inflater.inflate(ru.vedomosti.android.R.layout.offline_mode_indicator, null, false) as TextViewPlus).apply {
            visibility = View.GONE
        }
        paywall = createPaywallView(inflater, frameLayout).apply {
            visibility = View.GONE
        }

        frameLayout.apply {
            addView(swipeToRefreshLayout)
            addView(emptyDataView)
            addView(noDataOfflineModeIndicator)
            addView(paywall)
        }
        // The offline indicator sits above the content, which takes the height left below it.
        return LinearLayout(activityContext).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            addView(offlineModeIndicator, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
            addView(frameLayout)
        }
    }

    /**
     * Emptying the cache drops views of the destroyed hierarchy; otherwise findCachedView would
     * keep returning them after the view is recreated.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }

    override fun onPause() {
        super.onPause()
        if (currentListId == null) {
            return
        }
        val layoutManager = (findCachedView(R.id.t1) as RecyclerView).layoutManager
        // CustomLayoutManager reports its own item number; other managers fall back to the first
        // fully visible position, or 0 when the manager is not a LinearLayoutManager.
        val currentPosition = if (layoutManager is CustomLayoutManager) {
            layoutManager.currentItemNumber
        } else {
            (layoutManager as? LinearLayoutManager)?.findFirstCompletelyVisibleItemPosition() ?: 0
        }
        scrollPositions.put(currentListId!!, currentPosition)
    }

    /**
     * While the progress view shows, swipe refresh is disabled so a pull cannot start a second
     * load. If the progress view is not found, neither the progress view nor the swipe state
     * changes.
     */
    override fun showProgress(show: Boolean) {
        val progress = findCachedView(R.id.V) as ColoredProgressView?
        if (progress != null) {
            val visibility: Int
            if (show) {
                visibility = View.VISIBLE
                swipeToRefreshLayout.isEnabled = false
            } else {
                visibility = View.GONE
                swipeToRefreshLayout.isEnabled = true
            }
            progress.visibility = visibility
        }

    }


    /**
     * The first call for a list id stores 0, so it scrolls nothing then, and a later call scrolls
     * to the top unless onPause saved another position. If the recycler is not found, the id is
     * still recorded.
     */
    override fun restoreScrollPosition(listId: Long) {
        currentListId = listId
        val pos = scrollPositions.get(listId)

        if (pos != null) {
            val recyclerView =
                findCachedView(R.id.t1) as RecyclerView?
            recyclerView?.layoutManager?.scrollToPosition(pos)
        } else {
            scrollPositions.put(listId, 0)
        }
    }

    /**
     * Maps view ids to views found under the fragment's root view; clearViews empties it.
     */
    private val viewCache: MutableMap<Int, View> = LinkedHashMap()

    override fun clearViews() {
        viewCache.clear()
    }

    override fun setRefreshListener(listener: SwipeRefreshLayout.OnRefreshListener) {
        swipeToRefreshLayout.setOnRefreshListener(listener)
    }

    /**
     * The click listeners are set again on each show, and each call replaces the previous ones.
     */
    override fun showPaywall(show: Boolean) {
        if (show) {
            paywall.findViewById<Button>(R.id.X0).setOnClickListener {
                onPaywallButtonClicked()
            }
            paywall.findViewById<LinearLayout>(R.id.Z0).setOnClickListener {
                onPaywallLinkClicked()
            }
        }
        paywall.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun showNoDataOfflineIndicator(show: Boolean) {
        noDataOfflineModeIndicator.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * Checks the cache first, then the current root view. A miss is not cached, so a later call
     * looks again, and it returns null while there is no root view.
     */
    open fun findCachedView(viewId: Int): View? {
        var view = viewCache[viewId]
        if (view == null) {
            view = getView()?.findViewById(viewId)
            if (view != null) {
                viewCache[viewId] = view
            }
        }

        return view
    }

    override fun setRefreshing(refreshing: Boolean) {
        swipeToRefreshLayout.isRefreshing = refreshing
    }

    /**
     * The date is formatted with the dd.MM.yyyy HH:mm pattern in the default locale and placed
     * into the string resource's format placeholder; the text changes only when the banner is
     * shown.
     */
    override fun showOfflineIndicator(show: Boolean, date: Date?) {
        val visibility: Int

        if (show) {
            visibility = View.VISIBLE
            var indicatorText = getString(ru.vedomosti.android.R.string.offline_mode_indicator_text)
            indicatorText = String.format(indicatorText, dateFormat.format(date))
            offlineModeIndicator.text = indicatorText
        } else {
            visibility = View.GONE
        }
        offlineModeIndicator.visibility = visibility
    }

}
