/*
 * Base fragment that registers itself with its `BaseActivity` host to receive activity results and
 * builds a dependency component for each fragment. It also adjusts the main activity's toolbar and
 * navigation button. `onResume` shows or hides the toolbar and action bar according to
 * `isToolbarHidden`. When `showHamburger` is set, it also installs a navigation button that calls
 * `onNavigateBack`, and `onPause` removes that button again.
 */
package com.zenberel.vedomosti.presentation.ui.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import androidx.fragment.app.Fragment
import com.zenberel.vedomosti.VDApplication
import com.zenberel.vedomosti.di.components.DaggerConfigPersistentComponent
import com.zenberel.vedomosti.di.components.FragmentComponent
import com.zenberel.vedomosti.di.modules.FragmentModule
import com.zenberel.vedomosti.presentation.ui.activities.main.MainActivity
import ru.vedomosti.android.R

open class BaseFragment : Fragment(), BaseActivity.ParentActivityEvents {
    /**
     * By default results are ignored; subclasses override this to handle them.
     */
    override fun onHostActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}

    lateinit var fragmentComponent: FragmentComponent
        private set
    private var hostActivity: Activity? = null
    protected val mainActivity: MainActivity?
        get() = hostActivity as? MainActivity
    protected open val isToolbarHidden: Boolean
        get() = false
    var showHamburger: Boolean = false
    lateinit var activityContext: Context

    override fun onAttach(context: Context) {
        super.onAttach(context)
        activityContext = context
        // Casting to `BaseActivity` throws if the host is another kind of activity. Each attach
        // replaces the host's registered fragment, so the fragment attached last receives the
        // results.
        if (context is Activity) {
            hostActivity = context
            (hostActivity as BaseActivity).setChildFragment(this)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fragmentComponent = DaggerConfigPersistentComponent.builder()
            .applicationComponent(VDApplication.applicationComponent).build()
            .fragmentComponent(FragmentModule(this))
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clears the existing items first, so the menu holds only the hamburger entries.
        menu.clear()
        inflater.inflate(R.menu.hamburger, menu)
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Subclasses that cache the views they look up empty that cache here.
     */
    open fun clearViews() {}

    /**
     * Fragments that keep their own cache of found views, beside any their base class keeps, empty
     * it here.
     */
    open fun clearFindViewByIdCache() {}

    override fun onPause() {
        super.onPause()
        if (showHamburger) {
            mainActivity?.setNavigationButton(false)
        }
    }

    override fun onResume() {
        super.onResume()
        // Both the toolbar view and the support action bar are switched, so the two stay in step.
        mainActivity?.toolbar?.visibility = if (isToolbarHidden) View.GONE else View.VISIBLE
        if (isToolbarHidden)
            mainActivity?.supportActionBar?.hide()
        else
            mainActivity?.supportActionBar?.show()
        if (showHamburger) {
            mainActivity?.setNavigationButton(true) { onNavigateBack() }
        }
    }

    open fun onNavigateBack() {}
}
