/*
 * Contract a list presenter uses to drive its screen: loading widgets (progress or swipe refresh),
 * the refresh callback, scroll restore per list id, and the offline, no-data and paywall
 * indicators.
 */
package com.zenberel.vedomosti.presentation.ui.base.updatableRecycler

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.zenberel.vedomosti.presentation.ui.base.ViewContract
import java.util.Date

interface UpdatableRecyclerInterface {
    interface UpdatableRecyclerView : ViewContract {

        fun showProgress(show: Boolean)

        fun restoreScrollPosition(listId: Long)

        fun setRefreshListener(listener: SwipeRefreshLayout.OnRefreshListener)

        fun setRefreshing(refreshing: Boolean)

        fun showOfflineIndicator(show: Boolean, date: Date?)

        fun showPaywall(show: Boolean)

        fun showNoDataOfflineIndicator(show: Boolean)
    }

}
