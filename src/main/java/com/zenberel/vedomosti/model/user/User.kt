/*
 * Immutable user profile: id and three names are required, while avatarUrl is nullable but has no
 * default.
 */
package com.zenberel.vedomosti.model.user

data class User(val id: Long, val firstName: String, val lastName: String, val nickName: String,
                val email: String? = null, val phone: String? = null,
                val avatarUrl: String?, val profileStatus: String? = null)
