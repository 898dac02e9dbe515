/*
 * Each of the current_session, session_subscription_history and current_user tables gets a clear,
 * a read and a REPLACE insert. A caller refreshes a table by clearing it and then inserting rows.
 */
package com.zenberel.vedomosti.data.database.user.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.zenberel.vedomosti.data.database.user.entities.SessionEntity
import com.zenberel.vedomosti.data.database.user.entities.SubscriptionHistoryEntity
import com.zenberel.vedomosti.data.database.user.entities.UserEntity

@Dao
interface SessionDao
{
  // Returns null when the table is empty; if several rows exist, Room returns the first row the
  // query yields.
  @Query("SELECT * FROM current_session")
  fun getSession(): SessionEntity?

  @Query("DELETE FROM current_session")
  fun clearSessions()

  // REPLACE overwrites the row with the same entity_id, which defaults to 0, so sessions saved
  // with the default key keep a single row.
  @Insert(onConflict = OnConflictStrategy.REPLACE)
  fun insertSession(session: SessionEntity)

  @Query("DELETE FROM session_subscription_history")
  fun clearSubscriptionHistory()

  @Query("SELECT * FROM session_subscription_history")
  fun getSubscriptionHistory(): List<SubscriptionHistoryEntity>

  @Insert(onConflict = OnConflictStrategy.REPLACE)
  fun insertSubscriptionHistory(subscriptionHistory: SubscriptionHistoryEntity)

  @Query("DELETE FROM current_user")
  fun clearUsers()

  @Query("SELECT * FROM current_user")
  fun getUser(): UserEntity?

  @Insert(onConflict = OnConflictStrategy.REPLACE)
  fun insertUser(user: UserEntity)
}
