/*
 * Hosts a bottom bar whose layout is inflated into this view, with font, favourites and share
 * items. A tap on any of the three items goes through one internal listener to onItemClick, which
 * passes the tapped view on to the listener set from outside. setFavourite keeps the favourite
 * flag and its icon in step, while setDocument stores the current document and resets the flag.
 */
package com.zenberel.vedomosti.presentation.ui.views.bars

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.zenberel.vedomosti.model.cache.document.Document

import ru.vedomosti.android.R

class BottomBar(context: Context) : LinearLayout(context) {

    private var favourite: Boolean = false
    private var document: Document? = null
    private var bottomBarClickListener: View.OnClickListener? = null
    /**
     * One instance serves all three items, so every tap reaches onItemClick with this bar and the
     * tapped view.
     */
    private val internalClickListener = View.OnClickListener { v -> onItemClick(this@BottomBar, v) }

    init {
        setup(context, null)
    }

    private fun onItemClick(bar: BottomBar, item: View) {
        when (item.id) {
            R.id.item_font -> {
            }
            R.id.item_favourites -> bar.favourite
            R.id.item_share -> {
            }
        }
        // The tapped item is forwarded for every id, including ids outside the three branches;
        // nothing happens when no outside listener is set.
        bottomBarClickListener?.onClick(item)
    }

    private fun setup(context: Context, attrs: AttributeSet?) {
        // Attaching to this bar makes the inflated items its children, which the findViewById
        // calls below depend on.
        LayoutInflater.from(context).inflate(R.layout.menu_bottom_bar, this, true)
        findViewById<View>(R.id.item_font).setOnClickListener(internalClickListener)
        findViewById<View>(R.id.item_favourites).setOnClickListener(internalClickListener)
        findViewById<View>(R.id.item_share).setOnClickListener(internalClickListener)
    }

    /**
     * The flag and the icon change together here, switching between the active and the normal
     * favourite drawable.
     */
    fun setFavourite(isFavourite: Boolean) {
        this.favourite = isFavourite
        findViewById<ImageView>(R.id.item_favourites).apply {
            setImageResource(if (isFavourite) R.drawable.icn_favorite_active else R.drawable.icn_favorite)
        }
    }

    fun setBottomBarClickListener(listener: View.OnClickListener?) {
        bottomBarClickListener = listener
    }

    fun setCommentsCount(count: Int) {
    }

    /**
     * Only the stored flag is reset; the icon keeps its last state until setFavourite is called.
     */
    fun setDocument(document: Document) {
        this.document = document
        this.favourite = false
    }
}
