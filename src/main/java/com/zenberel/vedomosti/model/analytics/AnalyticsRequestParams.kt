/*
 * Collects analytics event parameters and turns them into a query map by reflection, so each
 * property name, such as created_at, becomes the parameter key.
 */
package com.zenberel.vedomosti.model.analytics

import com.zenberel.vedomosti.data.utils.DateTimeUtils
import java.util.Date

class AnalyticsRequestParams {

    var domains: String = "ExampleMedia"
    var view: String = "app_android"
    /**
     * Set when the object is built, not when toQuery runs.
     */
    var created_at: String? = DateTimeUtils.formatIsoDateTime(Date())

    var id: Int? = null
    var status: String? = null
    var reason: String? = null

    var pay_required: Boolean? = null
    var doc_id: Long? = null
    var rubrics: String? = null

    var event: String? = null

    var access_token: String? = null

    fun toQuery(): Map<String, String> {
        val allFields = AnalyticsRequestParams::class.java.declaredFields
        val defaultFields = AnalyticsRequestParams::class.java.fields
        val map: MutableMap<String, String> = HashMap()
        for (field in allFields) {
            // Keeps fields that are declared here but not public. Values that are null or the text
            // "null" are dropped.
            if (field !in defaultFields) {
                if (field[this] != "null" && field[this] != null) {
                    map[field.name] = field[this].toString()
                }
            }
        }
        return map
    }
}
