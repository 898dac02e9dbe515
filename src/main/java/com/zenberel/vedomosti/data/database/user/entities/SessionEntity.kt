/*
 * Room row for the current session, with the reason and the access end date kept as raw strings;
 * sessionId defaults to 0.
 */
package com.zenberel.vedomosti.data.database.user.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "current_session")
data class SessionEntity(
        val reason: String?,
        @ColumnInfo(name = "access_end_date")
        val accessEndDate: String?,
        @PrimaryKey(autoGenerate = false)
        @ColumnInfo(name = "entity_id", index = true)
        val sessionId: Int = 0
)
{
  companion object
}
