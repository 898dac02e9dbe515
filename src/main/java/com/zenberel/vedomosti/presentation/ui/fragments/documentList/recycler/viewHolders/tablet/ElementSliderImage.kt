/*
 * Slider item that shows a document's picture. setImage picks the image variant for the current
 * screen type, makes the T view visible and starts a main-thread coroutine that asks viewEvents
 * for the image; if one comes back, it is loaded with Glide. Child views are looked up through a
 * cache keyed by id.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.documentList.recycler.viewHolders.tablet

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.zenberel.vedomosti.R
import com.zenberel.vedomosti.model.cache.document.Document
import com.zenberel.vedomosti.presentation.ui.fragments.documentList.assets.ItemHolder
import com.bumptech.glide.Glide
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ElementSliderImage(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {
    val viewCache = mutableMapOf<Int, View>()

    fun findCachedViewById(id: Int): View? {
        return viewCache[id] ?: findViewById<View>(id)?.also { viewCache[id] = it }
    }

    fun setImage(document: Document, viewEvents: ItemHolder.ViewEvents,position:Int) {
        // Nothing changes when the document has no image or no variant for the chosen screen type,
        // so T keeps its prior visibility.
        if (document.image == null) {
            return
        }

        val closeToScreenType = document.image!!.getCloseToScreenType(false)
        val variant = document.image!!.variants?.get(closeToScreenType)

        if (variant == null) {
            return
        }else{
            (findCachedViewById(R.id.T) as ImageView).visibility = View.VISIBLE
        }
        CoroutineScope(Dispatchers.Main).launch {

            // document.id must be non-null here; a null result from onLoadImageRequest skips
            // loading.
            viewEvents.onLoadImageRequest(variant, true, document.id!!)
                ?.let {
                    Glide.with(context.applicationContext)
                        .load(it)
                        .centerCrop()
                        .dontAnimate()
                        .placeholder(position)
                        .into(findCachedViewById(R.id.T) as ImageView?)
                }
        }


    }

    override fun onFinishInflate() {
        super.onFinishInflate()
    }
}
