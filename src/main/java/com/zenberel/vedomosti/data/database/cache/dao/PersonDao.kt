/*
 * Stores and reads person and author rows by ID; each insert replaces any row with the same key.
 */
package com.zenberel.vedomosti.data.database.cache.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.zenberel.vedomosti.data.database.cache.entities.person.AuthorEntity
import com.zenberel.vedomosti.data.database.cache.entities.person.PersonEntity

@Dao
interface PersonDao {

    /**
     * Both inserts return SQLite's row ID. Under REPLACE, a conflicting row is deleted and a new
     * one is inserted.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertPerson(personEntity: PersonEntity): Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAuthor(authorEntity: AuthorEntity): Long

    @Query("SELECT * FROM author WHERE id = :authorId")
    fun getAuthor(authorId: Long): AuthorEntity

    @Query("SELECT * FROM person WHERE id = :personId")
    fun getPerson(personId: Long): PersonEntity
}
