package com.zenberel.vedomosti.presentation.ui.fragments.menu

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zenberel.vedomosti.model.cache.menu.ApplicationMenuItem
import com.zenberel.vedomosti.model.cache.menu.MobileMenu
import com.zenberel.vedomosti.model.cache.menu.MobileMenuItem
import com.zenberel.vedomosti.presentation.ui.base.BaseFragment
import com.zenberel.vedomosti.presentation.ui.fragments.menu.recycler.MenuAdapter
import com.zenberel.vedomosti.presentation.ui.views.progress.ColoredProgressView

import javax.inject.Inject

import ru.vedomosti.android.R

/**
 * Shows the menu the presenter hands back. loadMenu goes through the presenter, which stores the
 * menu, calls drawMenu and then hides progress.
 */
class MenuFragment : BaseFragment(), MenuInterface.MenuView {

    @Inject
    lateinit var presenter: MenuPresenter

    private var adapter: MenuAdapter? = null
    /**
     * Stays null when the host context does not implement NavigationEvents. The adapter calls it
     * with ?., so clicks then notify nobody.
     */
    private var navigationEvents: MenuAdapter.NavigationEvents? = null

    override fun loadMenu(mobileMenu: MobileMenu) {
        presenter.presentMenu(mobileMenu)
    }

    override fun setSelectedPosition(position: Int) {
        adapter?.selectItem(position)
    }

    override fun updateApplicationMenu(applicationMenuList: List<ApplicationMenuItem>) {
        // Does nothing until drawMenu has built the adapter. The list is set before concatMenu
        // runs, and every row is redrawn afterwards.
        adapter?.menu?.setApplicationMenu(applicationMenuList)
        adapter?.menu?.concatMenu()
        adapter?.notifyDataSetChanged()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        (context as? MenuAdapter.NavigationEvents)?.let { navigationEvents = it }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come first: presenter is lateinit, and reading it earlier throws
        // UninitializedPropertyAccessException.
        fragmentComponent.injectMenuFragment(this)
        presenter.attachView(this)
    }

    override fun drawMenu(mobileMenu: MobileMenu) {
        // Each call builds a new adapter, so the previous selection and bound holders are dropped.
        // requireView throws if this runs outside the view's lifetime.
        adapter = MenuAdapter(mobileMenu, navigationEvents)
        val recyclerView = requireView().findViewById<RecyclerView>(com.zenberel.vedomosti.R.id.menu_recycler_view)
        recyclerView.invalidate()
        recyclerView.overScrollMode = View.OVER_SCROLL_NEVER
        val manager = GridLayoutManager(requireContext(), 2)
        // Rubric items share a row two by two, every other item spans the full width
        manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // Spans are out of 2: for example, two MobileMenuItem rows take 1 + 1, and any other
            // item takes 2 alone.
            override fun getSpanSize(position: Int): Int {
                val menu = mobileMenu.getMenuFromAllBy(position)
                return if (menu is MobileMenuItem) 1 else 2
            }
        }
        recyclerView.layoutManager = manager
        recyclerView.adapter = adapter
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_menu, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancelled together with the view, since drawMenu and showProgress call requireView,
        // which throws after onDestroyView.
        presenter.cancelJob()
    }

    override fun showProgress(isShow: Boolean) {
        // GONE, not INVISIBLE, so the hidden progress view takes no layout space.
        if (isShow)
            requireView().findViewById<ColoredProgressView>(com.zenberel.vedomosti.R.id.menu_progress_view).apply { visibility = View.VISIBLE }
        else
            requireView().findViewById<ColoredProgressView>(com.zenberel.vedomosti.R.id.menu_progress_view).apply { visibility = View.GONE }
    }
}
