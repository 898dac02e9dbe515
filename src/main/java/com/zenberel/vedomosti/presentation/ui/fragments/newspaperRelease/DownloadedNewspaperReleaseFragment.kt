package com.zenberel.vedomosti.presentation.ui.fragments.newspaperRelease

import android.os.Bundle
import javax.inject.Inject

/**
 * Shows the list of downloaded releases.
 */
internal class DownloadedNewspaperReleaseFragment : NewspaperReleaseListFragment() {
    companion object {
        fun newInstance() = DownloadedNewspaperReleaseFragment()
    }

    @Inject lateinit var presenter: NewspaperReleasePresenter

    override fun loadReleases() {
        presenter.loadDownloadedReleases()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come before attachView, because the lateinit presenter is not set until
        // then.
        fragmentComponent.injectDownloadedNewspaperReleaseFragment(this)
        presenter.attachView(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
