/*
 * Caches portrait rows and reads all rows that share one portrait_id.
 */
package com.zenberel.vedomosti.data.database.cache.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.zenberel.vedomosti.data.database.cache.entities.PortraitEntity

@Dao
interface PortraitDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(portraitEntity: PortraitEntity)

    /**
     * Filters on portrait_id rather than id; the list is empty when nothing matches.
     */
    @Query("SELECT * FROM portrait WHERE portrait_id = :id")
    fun getPortraits(id: Long): List<PortraitEntity>
}
