/*
 * Carries the single reason string of a session response, which is null when the key is absent.
 */
package com.zenberel.vedomosti.data.network.dto.user

import com.fasterxml.jackson.annotation.JsonProperty

class SessionInfoDto {
    @JsonProperty("reason")
    var reason: String? = null
        private set
}
