/*
 * Room database that caches the signed-in user's session, subscription history, paywall,
 * subscription products and profile, exposed through two DAOs. Callers reach it only through
 * getDatabase, which builds one instance lazily and shares it across the process.
 */
package com.zenberel.vedomosti.data.database.user

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.zenberel.vedomosti.data.database.user.dao.SessionDao
import com.zenberel.vedomosti.data.database.user.dao.SubscriptionDao
import com.zenberel.vedomosti.data.database.user.entities.PayWallEntity
import com.zenberel.vedomosti.data.database.user.entities.SessionEntity
import com.zenberel.vedomosti.data.database.user.entities.SubscriptionHistoryEntity
import com.zenberel.vedomosti.data.database.user.entities.SubscriptionProductEntity
import com.zenberel.vedomosti.data.database.user.entities.UserEntity

@Database(
        entities = [SessionEntity::class, SubscriptionHistoryEntity::class, PayWallEntity::class, SubscriptionProductEntity::class, UserEntity::class],
        version = 1)
abstract class UserDatabase : RoomDatabase()
{
  abstract fun sessionDao(): SessionDao

  abstract fun subscriptionDao(): SubscriptionDao

  companion object
  {
    // Volatile so that a thread reading outside the lock sees an instance that another thread has
    // fully published.
    @Volatile
    private var INSTANCE: UserDatabase? = null

    private fun buildDatabase(context: Context): UserDatabase =
            Room.databaseBuilder(context.applicationContext, UserDatabase::class.java, "vedomosti_user")
                    .build()

    fun getDatabase(context: Context): UserDatabase =
            INSTANCE ?: synchronized(this) {
              // The second null check inside the lock stops two threads that both passed the first
              // check from each building a database.
              INSTANCE ?: buildDatabase(context).also {
                INSTANCE = it
              }
            }
  }
}
