/*
 * Defines the Room cache database. The annotation lists the entity tables at schema version 2, and
 * Room's generated subclass implements the abstract DAO accessors. The companion hands out one
 * shared instance. getDatabase builds it lazily under a lock, binds it to the application context
 * and registers the 1-to-2 migration, so an existing version-1 file gains the project table rather
 * than failing to open.
 */
package com.zenberel.vedomosti.data.database.cache

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.zenberel.vedomosti.data.database.cache.dao.CommentsDao
import com.zenberel.vedomosti.data.database.cache.dao.DocumentDao
import com.zenberel.vedomosti.data.database.cache.dao.DocumentListDao
import com.zenberel.vedomosti.data.database.cache.dao.DocumentListListDao
import com.zenberel.vedomosti.data.database.cache.dao.ImageDao
import com.zenberel.vedomosti.data.database.cache.dao.MenuDao
import com.zenberel.vedomosti.data.database.cache.dao.NewsRelationsDao
import com.zenberel.vedomosti.data.database.cache.dao.NewspaperDao
import com.zenberel.vedomosti.data.database.cache.dao.PersonDao
import com.zenberel.vedomosti.data.database.cache.dao.PortraitDao
import com.zenberel.vedomosti.data.database.cache.dao.ProjectDao
import com.zenberel.vedomosti.data.database.cache.dao.RubricDao
import com.zenberel.vedomosti.data.database.cache.dao.RubricRelationDao
import com.zenberel.vedomosti.data.database.cache.dao.TopRelationsDao
import com.zenberel.vedomosti.data.database.cache.entities.CommentEntity
import com.zenberel.vedomosti.data.database.cache.entities.DocumentListListsEntity
import com.zenberel.vedomosti.data.database.cache.entities.ImageEntity
import com.zenberel.vedomosti.data.database.cache.entities.MobileMenuEntity
import com.zenberel.vedomosti.data.database.cache.entities.PortraitEntity
import com.zenberel.vedomosti.data.database.cache.entities.ProjectEntity
import com.zenberel.vedomosti.data.database.cache.entities.RubricEntity
import com.zenberel.vedomosti.data.database.cache.entities.documents.DocumentEntity
import com.zenberel.vedomosti.data.database.cache.entities.documents.NewsItemEntity
import com.zenberel.vedomosti.data.database.cache.entities.lists.DocumentsListEntity
import com.zenberel.vedomosti.data.database.cache.entities.newspaper.NewspaperEntity
import com.zenberel.vedomosti.data.database.cache.entities.newspaper.NewspaperPageDocumentListEntity
import com.zenberel.vedomosti.data.database.cache.entities.newspaper.NewspaperPageEntity
import com.zenberel.vedomosti.data.database.cache.entities.person.AuthorEntity
import com.zenberel.vedomosti.data.database.cache.entities.person.PersonEntity
import com.zenberel.vedomosti.data.database.cache.entities.relations.DocumentToDocumentListRelation
import com.zenberel.vedomosti.data.database.cache.entities.relations.DocumentToRubricRelation
import com.zenberel.vedomosti.data.database.cache.entities.relations.NewsItemToNewsListRelation

/**
 * Raising version requires a Migration from the previous number in buildDatabase. Without one,
 * Room throws when opening a file created at the older version.
 */
@Database(
    entities = [
        DocumentEntity::class,
        NewsItemEntity::class,
        DocumentsListEntity::class,
        DocumentListListsEntity::class,
        RubricEntity::class,
        NewspaperEntity::class,
        NewspaperPageEntity::class,
        ImageEntity::class,
        PortraitEntity::class,
        MobileMenuEntity::class,
        DocumentToRubricRelation::class,
        NewsItemToNewsListRelation::class,
        DocumentToDocumentListRelation::class,
        NewspaperPageDocumentListEntity::class,
        PersonEntity::class,
        AuthorEntity::class,
        CommentEntity::class,
        ProjectEntity::class
    ],
    version = 2
)
abstract class CacheDatabase : RoomDatabase() {

    /**
     * Each accessor returns the DAO that Room generates for this database. All DAOs from one
     * instance work on the same file.
     */
    abstract fun documentDao(): DocumentDao
    abstract fun documentListDao(): DocumentListDao
    abstract fun newspaperDao(): NewspaperDao
    abstract fun portraitDao(): PortraitDao
    abstract fun imageDao(): ImageDao
    abstract fun menuDao(): MenuDao
    abstract fun rubricDao(): RubricDao
    abstract fun documentListListDao(): DocumentListListDao
    abstract fun topRelationsDao(): TopRelationsDao
    abstract fun newsRelationsDao(): NewsRelationsDao
    abstract fun rubricRelationDao(): RubricRelationDao
    abstract fun personDao(): PersonDao
    abstract fun commentsDao(): CommentsDao
    abstract fun projectDao(): ProjectDao

    companion object {
        @Volatile
        private var INSTANCE: CacheDatabase? = null

        // Version 2 adds the project_item table
        private val MIGRATION_1_2: Migration = object : Migration(1, 2) {
            // This SQL must produce exactly the table Room expects for ProjectEntity, because Room
            // validates the schema after migrating. IF NOT EXISTS lets the step run even if the
            // table is already present.
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("CREATE TABLE IF NOT EXISTS project_item (id INTEGER NOT NULL, title TEXT NOT NULL, url TEXT NOT NULL, PRIMARY KEY(id))")
            }
        }

        /**
         * Uses applicationContext so the singleton keeps no Activity alive. The name
         * vedomosti_cache picks the on-disk file, so changing it starts from an empty cache.
         */
        private fun buildDatabase(context: Context): CacheDatabase {
            return Room.databaseBuilder(
                context.applicationContext,
                CacheDatabase::class.java, "vedomosti_cache"
            ).addMigrations(MIGRATION_1_2)
                .build()
        }

        /**
         * The first read skips the lock, and the second check inside synchronized stops two
         * threads from both building. For example, if threads A and B both see null, A builds and
         * stores the instance, then B finds it on the inner check. Only the first caller's context
         * is ever used.
         */
        fun getDatabase(context: Context): CacheDatabase {
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: buildDatabase(context).also { INSTANCE = it }
            }
        }
    }
}
