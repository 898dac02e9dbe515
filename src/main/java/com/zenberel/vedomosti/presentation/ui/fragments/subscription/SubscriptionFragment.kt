/*
 * Lists the available subscriptions and reports purchase results with toasts. After injection and
 * attachView in onCreate, onViewCreated asks the presenter to load subscriptions. The presenter
 * answers through the SubscriptionView callbacks: showProducts fills the recycler, showEmptyState
 * swaps it for an error text, and the purchase callbacks show short toasts. The sticky login
 * button is routed to the presenter's sign-in.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.subscription

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zenberel.vedomosti.model.cache.subscription.SubscriptionList
import com.zenberel.vedomosti.presentation.ui.base.BaseFragment
import com.zenberel.vedomosti.presentation.ui.fragments.subscription.recycler.adapter.SubscriptionsAdapter
import com.zenberel.vedomosti.presentation.ui.fragments.subscription.recycler.assets.SubscriptionEvents
import com.zenberel.vedomosti.presentation.ui.views.StickyButtonView

import ru.vedomosti.android.R

import javax.inject.Inject

class SubscriptionFragment : BaseFragment(), SubscriptionInterface.SubscriptionView {

    //region Of View

    override val isToolbarHidden: Boolean
        get() = true

    //endregion

    //region Presenter

    @Inject
    lateinit var presenter: SubscriptionPresenter

    //endregion

    //region Adapter

    private var adapter: SubscriptionsAdapter? = null

    //endregion

    //region Fragment's lifecycle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to come before attachView because presenter is lateinit.
        fragmentComponent.injectSubscriptionFragment(this)
        presenter.attachView(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_subscriptions, container, false)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Loading starts here rather than in onCreate because the show methods look up children of
        // view, which is only non-null once onCreateView has returned.
        presenter.loadSubscriptions()
        view.findViewById<StickyButtonView>(com.zenberel.vedomosti.R.id.subscriptions_sticky_login).setOnClickListener {onLoginClick(it)}
    }

    //endregion

    //region Button listeners

    private fun onLoginClick(view: View) {
        presenter.openSignIn()
    }

    //endregion

    //region Purchases

    override fun showProducts(productList: SubscriptionList, subscriptionEvents: SubscriptionEvents) {
        // A new adapter is built on each call, so a repeated load replaces the shown list instead
        // of adding to it.
        adapter = SubscriptionsAdapter(activityContext)
        val recyclerView = view?.findViewById<RecyclerView>(com.zenberel.vedomosti.R.id.subscriptions_recycler)
        recyclerView?.run {
            layoutManager = LinearLayoutManager(activityContext, LinearLayoutManager.VERTICAL, false)
            // Inside run, the bare name adapter resolves to RecyclerView.adapter, so the
            // fragment's own field has to be qualified with this@SubscriptionFragment.
            adapter = this@SubscriptionFragment.adapter
        }
        adapter?.setSubscriptions(productList, subscriptionEvents)
    }

    override fun showPurchaseSuccess() {
        Toast.makeText(activityContext, R.string.success_to_purchase, Toast.LENGTH_SHORT).show()
    }

    override fun showPurchaseError() {
        Toast.makeText(activityContext, R.string.failed_to_purchase, Toast.LENGTH_SHORT).show()
    }

    override fun showEmptyState() {
        // Both lookups are null-safe, so a call that arrives after the view is destroyed changes
        // nothing.
        view?.findViewById<View>(com.zenberel.vedomosti.R.id.subscriptions_recycler)?.let {
            it.visibility = View.GONE
        }
        view?.findViewById<View>(com.zenberel.vedomosti.R.id.subscriptions_error_text)?.let {
            it.visibility = View.VISIBLE
        }
    }

    //endregion

    //region Static fabric

    companion object {
        fun newInstance(): SubscriptionFragment {
            return SubscriptionFragment()
        }
    }

    //endregion

}
