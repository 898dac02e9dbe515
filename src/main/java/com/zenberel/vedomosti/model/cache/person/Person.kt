/*
 * Holds a person's account id, nick and portrait URL; isCorrupted reports records lacking id or
 * nick.
 */
package com.zenberel.vedomosti.model.cache.person

import java.io.Serializable

class Person: Serializable {

    var accountId: Long? = null

    var nick: String? = null

    var personPortraitUrl: String? = null

    fun isCorrupted(): Boolean {
        return accountId == null || nick == null
    }
}
