/*
 * Holds the subscription offers and paywall texts, with helpers that classify an offer by its
 * period string and build its button text. isMonthly and isAnnual match period ignoring case.
 * getActionText joins the price to a localized period phrase taken from
 * getPeriodLocalizedAlternative. getMonthlySubscription picks the first offer that isMonthly
 * accepts.
 */
package com.zenberel.vedomosti.model.cache.subscription

import android.content.Context
import android.text.TextUtils

import java.util.Locale


import ru.vedomosti.android.R

class SubscriptionList {


    var subscriptions: List<Subscription>? = null


    var paywall: Paywall? = null

    class Paywall {

        var startTrial: String? = null

        var description: String? = null

        var subtitle: String? = null

        var newspaperDescripton: String? = null

        var features: List<String>? = null

    }

    class Subscription {

        var productId: String? = null

        var nicePrice: String? = null

        var currency: String? = null

        var details: String? = null

        var discont: String? = null

        var period: String? = null

        var ammount: Long? = null


        fun isMonthly(): Boolean {
            // The emptiness check catches a null period first, so the !! is reached only with a
            // value; "FOR_MONTH" also matches.
            return !TextUtils.isEmpty(period) && period!!.equals("for_month", ignoreCase = true)
        }


        fun isAnnual(): Boolean {
            return !TextUtils.isEmpty(period) && period!!.equals("for_year", ignoreCase = true)
        }


        fun getActionText(context: Context): String {

            // A null nicePrice prints as 0; e.g. nicePrice "299" with period "for_month" gives
            // "299 в " followed by the one_month_alt string.
            return "${nicePrice ?: 0} в ${getPeriodLocalizedAlternative(context)}"
        }


        fun getPeriodLocalizedAlternative(context: Context): String {

            // Needs a non-null period, since !! throws otherwise; unlisted periods such as
            // "for_6month" yield an empty string.
            return when (period!!.lowercase(Locale.getDefault())) {
                "for_month" -> context.getString(R.string.one_month_alt)
                "for_3month" -> context.getString(R.string.three_month_full)
                "for_4month" -> context.getString(R.string.four_month_full)
                "for_5month" -> context.getString(R.string.five_month_full)
                "for_10month" -> context.getString(R.string.ten_month_full)
                "for_year" -> context.getString(R.string.twelve_months_alt)
                else -> ""
            }
        }
    }


    fun getMonthlySubscription(): Subscription? {
        // Needs subscriptions to be set; an empty list or one with no monthly offer gives null.
        return subscriptions!!.firstOrNull { item -> item.isMonthly() }

    }
}
