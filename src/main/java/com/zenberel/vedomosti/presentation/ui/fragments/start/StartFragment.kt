package com.zenberel.vedomosti.presentation.ui.fragments.start

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.zenberel.vedomosti.presentation.ui.activities.main.MainActivity
import com.zenberel.vedomosti.presentation.ui.base.BaseFragment
import com.zenberel.vedomosti.presentation.ui.base.ViewContract
import com.zenberel.vedomosti.presentation.ui.views.StickyButtonView

import ru.vedomosti.android.R

import javax.inject.Inject

class StartFragment : BaseFragment(), ViewContract {

    //region Of view

    override fun isToolbarHidden() = true

    //endregion

    //region Presenter

    @Inject
    lateinit var presenter: StartPresenter

    //endregion

    //region Fragment lifecycle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to come before attachView, because presenter is lateinit and reading it
        // earlier throws UninitializedPropertyAccessException.
        fragmentComponent.injectStartFragment(this)
        presenter.attachView(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_start, container, false)
        // Listeners are bound to the newly inflated view, so they are set again each time the view
        // is recreated.
        view.findViewById<View>(R.id.starter_subscribe_button).setOnClickListener {onSubscribeClick(it)}
        view.findViewById<View>(R.id.starter_skip_button).setOnClickListener {onSkipClick(it)}
        view.findViewById<View>(R.id.starter_close_button).setOnClickListener {onCloseClick(it)}
        view.findViewById<StickyButtonView>(R.id.starter_sticky_login).setOnClickListener {onLoginClick(it)}
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    //endregion

    //region Button listeners

    private fun onSubscribeClick(view: View){
        presenter.openSubscription()
    }

    private fun onSkipClick(view: View){
        // Skip and close both only reload the menu. When mainActivity is null the tap does
        // nothing.
        mainActivity?.reloadMenu()
    }

    private fun onCloseClick(view: View){
        mainActivity?.reloadMenu()
    }

    private fun onLoginClick(view: View){
        presenter.openLogin()
    }

    //endregion

    //region Static fabrique

    companion object {
        fun newInstance(): StartFragment {
            return StartFragment()
        }
    }

    //endregion

}
