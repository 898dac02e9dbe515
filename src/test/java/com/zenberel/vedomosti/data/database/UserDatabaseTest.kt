/*
 * Checks the user database's session and subscription DAOs on a fresh in-memory Room instance per
 * test, under Robolectric. One test shows a second session insert replacing the first, and shows
 * that the three clear calls used on sign-out leave no session or user to read. The other shows
 * the paywall being rewritten by clearing then inserting, while subscription products replace one
 * another by product id.
 */
package com.zenberel.vedomosti.data.database

import androidx.room.Room
import com.zenberel.vedomosti.data.database.user.UserDatabase
import com.zenberel.vedomosti.data.database.user.entities.PayWallEntity
import com.zenberel.vedomosti.data.database.user.entities.SessionEntity
import com.zenberel.vedomosti.data.database.user.entities.SubscriptionHistoryEntity
import com.zenberel.vedomosti.data.database.user.entities.SubscriptionProductEntity
import com.zenberel.vedomosti.data.database.user.entities.UserEntity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Session and subscription storage on the kapt-generated UserDatabase_Impl. */
@RunWith(RobolectricTestRunner::class)
class UserDatabaseTest {
    /**
     * Main-thread queries let the DAO calls run directly on the test thread.
     */
    private val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), UserDatabase::class.java)
        .allowMainThreadQueries().build()

    @After
    fun close() = db.close()

    @Test
    fun oneSessionIsKeptAndSignOutClearsIt() {
        val sessions = db.sessionDao()
        sessions.insertSession(SessionEntity("trial", "2030-01-01T00:00:00.000+03:00"))
        // Two sessions are inserted, but only the second one, "paid", is read back: the table
        // keeps one session.
        sessions.insertSession(SessionEntity("paid", null))
        sessions.insertUser(UserEntity(42, "Иван", "Петров", "ivan", null, null, null))
        sessions.insertSubscriptionHistory(
            SubscriptionHistoryEntity(7, "2026-01-01T00:00:00.000+03:00", "2026-02-01T00:00:00.000+03:00", 299, "Карта", null, null))

        assertEquals("paid", sessions.getSession()!!.reason)
        assertEquals(42L, sessions.getUser()!!.userId)
        // The single history row converts to an access right that carries its price, 299.
        assertEquals(299, sessions.getSubscriptionHistory().single().toAccessRight().price)

        // Each clear empties one table, so sign-out needs all three calls.
        sessions.clearSessions()
        sessions.clearSubscriptionHistory()
        sessions.clearUsers()
        assertNull(sessions.getSession())
        assertNull(sessions.getUser())
    }

    @Test
    fun paywallIsReplacedAndProductsAreKeyedById() {
        val subscriptions = db.subscriptionDao()
        subscriptions.insertPayWall(PayWallEntity("old", "f", null, null, null))
        // clear comes before the new insert so that getPayWall below reads the new description,
        // "new".
        subscriptions.clearPayWall()
        subscriptions.insertPayWall(PayWallEntity("new", "f1\nf2", null, null, "7 дней"))
        subscriptions.insertSubscription(SubscriptionProductEntity("online_month", "a", "for_month"))
        // Same product id as the row before: details "b" replaces "a". online_year keeps its own
        // row, so the result is b and c.
        subscriptions.insertSubscription(SubscriptionProductEntity("online_month", "b", "for_month"))
        subscriptions.insertSubscription(SubscriptionProductEntity("online_year", "c", "for_year"))

        assertEquals("new", subscriptions.getPayWall()!!.description)
        assertEquals(listOf("b", "c"), subscriptions.getSubscriptions().sortedBy { it.productId }.map { it.details })
    }
}
