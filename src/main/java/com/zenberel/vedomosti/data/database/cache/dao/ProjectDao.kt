/*
 * Reads, replaces or clears the rows of project_item, the table that the version-2 migration
 * creates.
 */
package com.zenberel.vedomosti.data.database.cache.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.zenberel.vedomosti.data.database.cache.entities.ProjectEntity

@Dao
interface ProjectDao {

    @Query("SELECT * FROM project_item")
    fun getAll(): List<ProjectEntity>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(projectEntity: ProjectEntity)

    @Query("delete FROM project_item")
    fun clear()
}
