/*
 * Vertical block that inflates the paywall content into itself, wires its subscribe button and
 * login area to caller lambdas, and sets its title text from the chosen paywall type. Layout and
 * strings come from one R class and view ids from another.
 */
package com.zenberel.vedomosti.presentation.ui.views

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import com.zenberel.utils.ui.TextViewPlus
import ru.vedomosti.android.R

class Paywall(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
	val viewCache: MutableMap<Int, View> = LinkedHashMap()

	fun findCachedView(id: Int): View? {
		// Caches a found view by id; a missing view is not cached, so it is looked up again next
		// time.
		return viewCache[id] ?: findViewById<View>(id)?.apply { viewCache[id] = this }
	}

	init {
		inflateContent()
	}

	private fun inflateContent() {
		inflate(context, R.layout.item_paywall, this)
		orientation = VERTICAL
	}

	/**
	 * Both casts throw if the button or login layout is missing.
	 */
	fun setClickListeners(subscribeClickListener:() -> Unit, loginClickListener:() -> Unit) {
		(findCachedView(com.zenberel.vedomosti.R.id.button) as Button).setOnClickListener { v -> subscribeClickListener() }
		(findCachedView(com.zenberel.vedomosti.R.id.paywall_login_layout) as LinearLayout).setOnClickListener { v -> loginClickListener() }
	}

	/**
	 * DOCUMENT puts the subscribers-only description in the title; NEWSPAPER puts the newspaper
	 * title there and hides the point-news block, throwing if that block is missing.
	 */
	fun setPaywallType(paywallType: PaywallType) {
		var description: String? = null
		when (paywallType) {
			PaywallType.DOCUMENT -> if (TextUtils.isEmpty(description)) {
				description = context.getString(R.string.paywall_description_subscribers_only)
			}
			PaywallType.NEWSPAPER -> {
				if (TextUtils.isEmpty(description)) {
					description = context.getString(R.string.paywall_title_newspaper)
				}
				findCachedView(com.zenberel.vedomosti.R.id.point_news_layout)!!.visibility = View.GONE
			}
		}
		(findCachedView(com.zenberel.vedomosti.R.id.paywall_text_title) as TextViewPlus).text = description
	}

	enum class PaywallType {
		DOCUMENT, NEWSPAPER
	}
}
