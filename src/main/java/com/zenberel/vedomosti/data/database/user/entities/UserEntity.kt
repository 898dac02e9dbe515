/*
 * Room row for the signed-in user's profile, keyed by the userId stored in entity_id, with every
 * name and contact field a nullable string.
 */
package com.zenberel.vedomosti.data.database.user.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "current_user")
data class UserEntity(
        @PrimaryKey(autoGenerate = false)
        @ColumnInfo(name = "entity_id", index = true)
        val userId: Long,
        @ColumnInfo(name = "first_name")
        val firstName: String?,
        @ColumnInfo(name = "last_name")
        val lastName: String?,
        @ColumnInfo(name = "nick_name")
        val nickName: String?,
        val email: String?,
        val phone: String?,
        @ColumnInfo(name = "avatar_url")
        val avatarUrl: String?
)
{
  companion object
}
