/*
 * Holds the xid, link and widget id fields shared by the comment request DTOs. Jackson writes the
 * private fields under their JSON names, and callers fill them through the setters.
 */
package com.zenberel.vedomosti.data.network.dto.comments

import com.fasterxml.jackson.annotation.JsonProperty

abstract class BaseCommentRequestDto {

    @field:JsonProperty("xid")
    private var xid: String? = null

    @field:JsonProperty("link")
    private var link: String? = null

    @field:JsonProperty("widget_id")
    private var widgetId: Int? = null

    fun setXid(xid: String?) {
        this.xid = xid
    }

    fun setLink(link: String?) {
        this.link = link
    }

    fun setWidgetId(widgetId: Int?) {
        this.widgetId = widgetId
    }
}
