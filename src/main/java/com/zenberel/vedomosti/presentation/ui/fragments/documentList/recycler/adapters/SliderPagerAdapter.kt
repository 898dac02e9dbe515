/*
 * Backs a ViewPager with views that are built elsewhere and handed in through addView.
 * instantiateItem attaches the stored view and returns it as the page key, and destroyItem only
 * detaches it, so the list keeps every view for reuse. The page count comes from listItem.top, so
 * addView must run once per top entry, in order, before pages are requested.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.documentList.recycler.adapters

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.zenberel.vedomosti.model.cache.lists.DocumentListListsItem
import java.util.LinkedList

class SliderPagerAdapter(private val context: Context, private val listItem: DocumentListListsItem) : PagerAdapter() {

    private val views: MutableList<View> = LinkedList<View>()

    override fun destroyItem(collection: ViewGroup, position: Int, view: Any) {
        collection.removeView(view as View)
    }

    override fun getCount(): Int {
        return listItem.top!!.size
    }

    /**
     * POSITION_UNCHANGED: pages keep their places on notifyDataSetChanged.
     */
    override fun getItemPosition(`object`: Any): Int {
        return PagerAdapter.POSITION_UNCHANGED
    }

    override fun instantiateItem(collection: ViewGroup, position: Int): Any {
        val view = views[position]
        collection.addView(view)

        return view
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        // An identity check is enough because instantiateItem returns the view itself as the page
        // object.
        return view === `object`
    }

    fun addView(view: View) {
        views.add(view)
    }
}
