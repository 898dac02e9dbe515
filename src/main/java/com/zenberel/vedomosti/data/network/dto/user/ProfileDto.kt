/*
 * Receives a user profile from JSON: numeric id, names, nickname, image address, status, email and
 * phone. Each field is nullable and is set only through deserialization.
 */
package com.zenberel.vedomosti.data.network.dto.user

import com.fasterxml.jackson.annotation.JsonProperty

class ProfileDto {
    @JsonProperty("id")
    var id: Long? = null
        private set

    @JsonProperty("first_name")
    var firstName: String? = null
        private set

    @JsonProperty("last_name")
    var lastName: String? = null
        private set

    @JsonProperty("nickname")
    var nickname: String? = null
        private set

    @JsonProperty("image_url")
    var imageUrl: String? = null
        private set

    /**
     * profile_status stays a raw string; no set of allowed values is enforced here.
     */
    @JsonProperty("profile_status")
    var profileStatus: String? = null
        private set

    @JsonProperty("email")
    var email: String? = null
        private set

    @JsonProperty("phone")
    var phone: String? = null
        private set
}
