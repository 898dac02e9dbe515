/*
 * Holds the string list under the JSON key other; it is null when the key is absent.
 */
package com.zenberel.vedomosti.data.network.dto.error

import com.fasterxml.jackson.annotation.JsonProperty

class RegistrationErrorBody {
    @JsonProperty("other")
    val other: List<String>? = null
}
