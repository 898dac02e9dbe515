package com.zenberel.vedomosti.presentation.ui.fragments.newspaperRelease

import android.os.Bundle
import javax.inject.Inject

internal class AvailableNewspaperReleaseFragment : NewspaperReleaseListFragment() {
    companion object {
        fun newInstance() = AvailableNewspaperReleaseFragment()
    }

    @Inject lateinit var presenter: NewspaperReleasePresenter

    override fun loadReleases() {
        presenter.loadAvailableReleases()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come before attachView, because the lateinit presenter is not set until
        // then.
        fragmentComponent.injectAvailableNewspaperReleaseFragment(this)
        presenter.attachView(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
