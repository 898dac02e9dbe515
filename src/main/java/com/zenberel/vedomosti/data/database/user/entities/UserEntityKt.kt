/*
 * Converts a cached UserEntity to the User model, throwing NullPointerException if firstName,
 * lastName or nickName is null.
 */
@file:JvmName("UserEntityKt")

package com.zenberel.vedomosti.data.database.user.entities

import com.zenberel.vedomosti.model.user.User

fun UserEntity.toUser(): User = User(
        this.userId,
        this.firstName!!,
        this.lastName!!,
        this.nickName!!,
        this.email,
        this.phone,
        this.avatarUrl
)
