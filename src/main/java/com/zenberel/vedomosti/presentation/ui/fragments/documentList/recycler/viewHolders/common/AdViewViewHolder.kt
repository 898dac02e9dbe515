/*
 * Builds a banner ad view for the document list sized in the constructor: the widest of three
 * fixed dp widths that fits the screen, paired with the tallest of a 25 to 300 height list.
 * buildAdSizes makes the candidate sizes and computeAdSize picks one, while bind only makes the
 * row visible and calls bindAd. AdData pairs a placement with platform and device-type targeting
 * entries, and caller-supplied targeting is merged over them.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.documentList.recycler.viewHolders.common

import android.view.View
import android.widget.RelativeLayout

import com.zenberel.vedomosti.VDApplication
import com.zenberel.vedomosti.presentation.ui.fragments.documentList.assets.ItemHolder
import com.zenberel.vedomosti.presentation.ui.fragments.documentList.recycler.viewHolders.AbstractDocumentsListViewHolder
import com.zenberel.vedomosti.presentation.ui.views.ads.AdPlacement
import com.yandex.mobile.ads.banner.AdSize
import com.yandex.mobile.ads.banner.BannerAdView

import java.util.ArrayList
import java.util.HashMap

class AdViewViewHolder(view: View) : AbstractDocumentsListViewHolder(view) {
    private val rootView: View = view

    private class MAdSize(
            private val width: Int,
            private val height: Int
    ) {
        fun getHeight(): Int {
            return height
        }

        fun getWidth(): Int {
            return width
        }
    }

    class AdData {
        private val placement: AdPlacement
        private val targeting = HashMap<String, String>()

        constructor(placement: AdPlacement) {
            this.placement = placement
            targeting["mobile_app_platform"] = "android"
            targeting["mobile_app_device"] = if (VDApplication.isTablet()) "tablet" else "phone"
        }

        /**
         * Entries passed here overwrite the default platform and device keys when they share a
         * name; a null map keeps only the defaults.
         */
        constructor(placement: AdPlacement, targeting: HashMap<String, String>?) : this(placement) {
            if (targeting != null) this.targeting.putAll(targeting)
        }
    }

    private var bannerView: BannerAdView
    private var layoutParams: RelativeLayout.LayoutParams

    private val widths = intArrayOf(320, 600, 768)

    init {

        bannerView = BannerAdView(itemView.context)
        bannerView.setAdSize(computeAdSize())

        layoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)
    }

    private fun bindAd(holder: ItemHolder) {
    }

    private fun buildAdSizes(): Array<MAdSize> {
        val displayMetrics = VDApplication.instance!!.resources.displayMetrics
        // Pixels divided by density, truncated, gives width in dp; for example 1080 px at density
        // 2.625 is 411 dp.
        val screenWidthDp = (displayMetrics.widthPixels / displayMetrics.density).toInt()
        var maxOnScreenWidth = 0

        // The widths are ascending, so the last one that fits wins: 411 dp gives 320 and 800 dp
        // gives 768, while below 320 dp the width stays 0.
        for (availableWidth in widths) {
            if (availableWidth <= screenWidthDp) {
                maxOnScreenWidth = availableWidth
            }
        }

        val sizes = ArrayList<MAdSize>()
        var i = 25
        // Heights run 25, 50 and so on up to 300, giving twelve sizes that all share one width.
        while (i <= 300) {
            val size = MAdSize(maxOnScreenWidth, i)
            sizes.add(size)
            i += 25
        }
        return sizes.toTypedArray()
    }

    private fun computeAdSize(): AdSize {
        val availableSizes = buildAdSizes()
        if (availableSizes.isEmpty()) {
            return AdSize(0, 0)
        } else {
            // The last entry is the tallest, so the result is the chosen width by 300, for example
            // 320 by 300.
            return AdSize(
                    availableSizes[availableSizes.size - 1].getWidth(),
                    availableSizes[availableSizes.size - 1].getHeight()
            )
        }
    }

    override fun bind(itemHolder: ItemHolder) {
        itemView.visibility = View.VISIBLE
        bindAd(itemHolder)
    }
}
