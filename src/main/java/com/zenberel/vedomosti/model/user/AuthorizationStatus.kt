/*
 * Mutable result of an authorization attempt; a new instance means success with status OK and no
 * message.
 */
package com.zenberel.vedomosti.model.user

class AuthorizationStatus {

    var success = true
    var message: String? = null
    var authorizationStatusType = AuthorizationStatusType.OK

    enum class AuthorizationStatusType {
        OK,
        WRONG_CREDENTIALS,
        ALREADY_EXISTS,
        UNKNOWN
    }
}
