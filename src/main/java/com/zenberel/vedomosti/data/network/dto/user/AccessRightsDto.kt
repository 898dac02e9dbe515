/*
 * Wraps the access_rights array into a nullable list of AccessRightDto entries.
 */
package com.zenberel.vedomosti.data.network.dto.user

import com.fasterxml.jackson.annotation.JsonProperty

class AccessRightsDto {
    @JsonProperty("access_rights")
    var accessRights: List<AccessRightDto>? = null
        private set
}
