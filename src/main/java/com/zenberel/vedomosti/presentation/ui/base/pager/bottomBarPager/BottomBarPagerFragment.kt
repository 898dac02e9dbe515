/*
 * Extends the pager fragment with a BottomBar pinned to the bottom of the root layout. The bar is
 * built in onPagerReady before the superclass runs any deferred page change. The ViewPager gets a
 * 48dp bottom margin so pages end above the bar. View lookups use a separate cache, which
 * clearViews empties.
 */
package com.zenberel.vedomosti.presentation.ui.base.pager.bottomBarPager

import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.viewpager.widget.ViewPager
import com.zenberel.utils.DIP
import com.zenberel.vedomosti.R
import com.zenberel.vedomosti.presentation.ui.base.pager.PagerFragment
import com.zenberel.vedomosti.presentation.ui.views.bars.BottomBar

abstract class BottomBarPagerFragment: PagerFragment() {

    /**
     * Initialized in onPagerReady; the setters below throw if they are called before that.
     */
    lateinit var bottomBar: BottomBar

    val cachedViews: MutableMap<Int, View> = mutableMapOf()

    private fun setupBottomBar() {
        bottomBar = BottomBar(activityContext)
        val rl = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        }
        getRootLayout().addView(bottomBar, rl)
        (findView(R.id.viewPager) as ViewPager).layoutParams = (RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)).apply{
            setMargins(0, 0, 0, DIP.toPx(48))
        }
    }

    override fun clearViews() {
        cachedViews.clear()
    }

    override fun findView(id: Int): View? {
        return cachedViews[id] ?: view?.findViewById<View?>(id)?.also {
            cachedViews[id] = it
        }
    }

    override fun onPagerReady() {
        setupBottomBar()
        super.onPagerReady()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }

    fun setBottomBarClickListener(listener: View.OnClickListener) {
        bottomBar.setBottomBarClickListener(listener)
    }

    fun setBottomBarFavorite(favorite: Boolean) {
        bottomBar.setFavourite(favorite)
    }

}
