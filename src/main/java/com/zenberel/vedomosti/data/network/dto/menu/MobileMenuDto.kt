/*
 * Wraps the mobile_menu JSON array as a MenuItemDto list, null when missing.
 */
package com.zenberel.vedomosti.data.network.dto.menu

import com.fasterxml.jackson.annotation.JsonProperty

class MobileMenuDto {

    @JsonProperty("mobile_menu")
    val mobileMenu: List<MenuItemDto>? = null
}
