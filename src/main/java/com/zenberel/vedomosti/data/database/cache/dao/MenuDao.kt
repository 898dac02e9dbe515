/*
 * Holds the mobile menu rows: read all of them, insert with replace, or clear the table.
 */
package com.zenberel.vedomosti.data.database.cache.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.zenberel.vedomosti.data.database.cache.entities.MobileMenuEntity

@Dao
interface MenuDao {

    @Query("SELECT * FROM mobile_menu")
    fun getAll(): List<MobileMenuEntity>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(mobileMenuEntity: MobileMenuEntity)

    /**
     * Deletes every row, so getAll returns an empty list until new items are inserted.
     */
    @Query("delete FROM mobile_menu")
    fun clear()
}
