/*
 * Shows the presenter's about HTML in a WebView. The fragment injects itself and attaches to the
 * presenter in onCreate, so aboutHtml can be read once the view exists.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.settings.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import com.zenberel.vedomosti.R
import com.zenberel.vedomosti.presentation.ui.base.BaseFragment
import com.zenberel.vedomosti.presentation.ui.base.ViewContract
import com.zenberel.vedomosti.presentation.ui.fragments.settings.SettingsPresenter

class AboutFragment : BaseFragment(), ViewContract {
    lateinit var presenter: SettingsPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fragmentComponent.injectAboutFragment(this)
        presenter.attachView(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? = inflater.inflate(ru.vedomosti.android.R.layout.fragment_about, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The asset-folder base URL makes relative images, styles and links in the HTML resolve to
        // files bundled in the app's assets; the null last argument sets no history URL.
        requireView().findViewById<WebView>(R.id.w2).loadDataWithBaseURL(
            "file:///android_asset/",
            presenter.aboutHtml,
            "text/html",
            "utf-8",
            null,
        )
    }

    companion object {
        fun newInstance() = AboutFragment()
    }
}
