/*
 * Logs the four subscription-screen actions to Facebook App Events. Each enum constant maps to a
 * fixed event name, and all of them go through one logger created with the instance.
 */
package com.zenberel.vedomosti.analytics

import android.content.Context
import com.facebook.appevents.AppEventsLogger

class FacebookAnalytics(context: Context) {

    /**
     * Built once from the given context and reused for every event this instance sends.
     */
    private val logger: AppEventsLogger = AppEventsLogger.newLogger(context)

    /**
     * Every branch sends the value 1.0, so only the name string tells the events apart.
     * ANOTHER_SUBSCRIPTION_CLICKED is sent as "another_subscription_button_clicked".
     */
    fun logEvent(facebookEventsTypes: FacebookEventsTypes) {
        when (facebookEventsTypes) {
            FacebookEventsTypes.SUBSCRIPTION_TAB_OPENED -> logger.logEvent(
                    "subscription_tab_opened",
                    1.0
            )
            FacebookEventsTypes.MONTH_SUBSCRIPTION_BUTTON_CLICKED -> logger.logEvent(
                    "month_subscription_button_clicked",
                    1.0
            )
            FacebookEventsTypes.YEAR_SUBSCRIPTION_BUTTON_CLICKED -> logger.logEvent(
                    "year_subscription_button_clicked",
                    1.0
            )
            FacebookEventsTypes.ANOTHER_SUBSCRIPTION_CLICKED -> logger.logEvent(
                    "another_subscription_button_clicked",
                    1.0
            )
        }
    }

    enum class FacebookEventsTypes {
        SUBSCRIPTION_TAB_OPENED,
        MONTH_SUBSCRIPTION_BUTTON_CLICKED,
        YEAR_SUBSCRIPTION_BUTTON_CLICKED,
        ANOTHER_SUBSCRIPTION_CLICKED
    }
}
