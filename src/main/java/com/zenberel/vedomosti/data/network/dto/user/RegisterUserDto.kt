/*
 * Builds a registration payload that nests the user's fields under user_with_password. Unlike the
 * response DTOs, its setters are public so callers can fill the fields themselves; any field left
 * unset stays null.
 */
package com.zenberel.vedomosti.data.network.dto.user

import com.fasterxml.jackson.annotation.JsonProperty

class RegisterUserDto {
    @JsonProperty("user_with_password")
    var userWithPassword: UserWithPasswordDto? = null

    class UserWithPasswordDto {
        @JsonProperty("email")
        var email: String? = null

        @JsonProperty("first_name")
        var firstName: String? = null

        @JsonProperty("last_name")
        var lastName: String? = null

        @JsonProperty("nickname")
        var nickname: String? = null

        @JsonProperty("password")
        var password: String? = null

        @JsonProperty("phone")
        var phone: String? = null
    }
}
