/*
 * Implements the cache database on top of Room's runtime. It builds the SQLite open helper and
 * defines how the eighteen cache tables are created, dropped and checked against the expected
 * schema. It also hands out one lazily created DAO instance per DAO type. When the file is opened,
 * RoomOpenHelper drives the delegate defined in createOpenHelper: createAllTables for a new file,
 * the migration hooks and onValidateSchema when the stored version differs, and onOpen on each
 * open, which stores the connection and starts the invalidation tracker. The tracker from
 * createInvalidationTracker watches the same table names the delegate creates, and every DAO
 * getter shares the instance monitor and a volatile field, so concurrent callers receive one
 * shared DAO.
 */
package com.zenberel.vedomosti.data.database.cache;

import com.zenberel.vedomosti.data.database.cache.dao.CommentsDao;
import com.zenberel.vedomosti.data.database.cache.dao.CommentsDao_Impl;
import com.zenberel.vedomosti.data.database.cache.dao.DocumentDao;
import com.zenberel.vedomosti.data.database.cache.dao.DocumentDao_Impl;
import com.zenberel.vedomosti.data.database.cache.dao.DocumentListDao;
import com.zenberel.vedomosti.data.database.cache.dao.DocumentListDao_Impl;
import com.zenberel.vedomosti.data.database.cache.dao.DocumentListListDao;
import com.zenberel.vedomosti.data.database.cache.dao.DocumentListListDao_Impl;
import com.zenberel.vedomosti.data.database.cache.dao.ImageDao;
import com.zenberel.vedomosti.data.database.cache.dao.ImageDao_Impl;
import com.zenberel.vedomosti.data.database.cache.dao.MenuDao;
import com.zenberel.vedomosti.data.database.cache.dao.MenuDao_Impl;
import com.zenberel.vedomosti.data.database.cache.dao.NewsRelationsDao;
import com.zenberel.vedomosti.data.database.cache.dao.NewsRelationsDao_Impl;
import com.zenberel.vedomosti.data.database.cache.dao.NewspaperDao;
import com.zenberel.vedomosti.data.database.cache.dao.NewspaperDao_Impl;
import com.zenberel.vedomosti.data.database.cache.dao.PersonDao;
import com.zenberel.vedomosti.data.database.cache.dao.PersonDao_Impl;
import com.zenberel.vedomosti.data.database.cache.dao.PortraitDao;
import com.zenberel.vedomosti.data.database.cache.dao.PortraitDao_Impl;
import com.zenberel.vedomosti.data.database.cache.dao.ProjectDao;
import com.zenberel.vedomosti.data.database.cache.dao.ProjectDao_Impl;
import com.zenberel.vedomosti.data.database.cache.dao.RubricDao;
import com.zenberel.vedomosti.data.database.cache.dao.RubricDao_Impl;
import com.zenberel.vedomosti.data.database.cache.dao.RubricRelationDao;
import com.zenberel.vedomosti.data.database.cache.dao.RubricRelationDao_Impl;
import com.zenberel.vedomosti.data.database.cache.dao.TopRelationsDao;
import com.zenberel.vedomosti.data.database.cache.dao.TopRelationsDao_Impl;

import androidx.annotation.NonNull;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;

import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;

import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room.databaseBuilder finds this class reflectively by the name of CacheDatabase plus the _Impl
 * suffix, so renaming either class breaks database construction. The suppressed warnings cover the
 * generic collections and library members used below.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class CacheDatabase_Impl extends CacheDatabase {
  // Set once by personDao() and never reassigned afterwards. It is volatile so that a thread
  // reading it outside the lock sees a fully constructed PersonDao_Impl; the unlocked null check
  // in the getter depends on this.
  private volatile PersonDao _personDao;

  // Stays null until the first documentListListDao() call. After that it holds the one
  // DocumentListListDao_Impl shared by all callers.
  private volatile DocumentListListDao _documentListListDao;

  // Cache for topRelationsDao(). It is volatile for the same double-checked locking reason as
  // _personDao.
  private volatile TopRelationsDao _topRelationsDao;

  // Holds the PortraitDao_Impl created by portraitDao(). It is written only inside the
  // synchronized block of that getter.
  private volatile PortraitDao _portraitDao;

  // Lazily filled by rubricRelationDao(). A non-null value is returned without taking the lock.
  private volatile RubricRelationDao _rubricRelationDao;

  // Single RubricDao instance for this database, created on the first rubricDao() call.
  private volatile RubricDao _rubricDao;

  // Written once under the instance lock by commentsDao(). It is read without the lock on later
  // calls.
  private volatile CommentsDao _commentsDao;

  // Lazily created DocumentDao_Impl returned by documentDao(). It is null before the first call.
  private volatile DocumentDao _documentDao;

  // Cache for documentListDao(). It is volatile so the unlocked fast-path read is sound.
  private volatile DocumentListDao _documentListDao;

  // Holds the ImageDao_Impl built on demand by imageDao().
  private volatile ImageDao _imageDao;

  // Created by menuDao() the first time it is needed and reused afterwards.
  private volatile MenuDao _menuDao;

  // Single ProjectDao instance, filled in under the lock by projectDao().
  private volatile ProjectDao _projectDao;

  // Lazily filled by newspaperDao(). It is read without locking once set.
  private volatile NewspaperDao _newspaperDao;

  // Holds the NewsRelationsDao_Impl created by newsRelationsDao(). Like the other DAO fields, it
  // is never cleared.
  private volatile NewsRelationsDao _newsRelationsDao;

  // RoomDatabase calls this during initialisation with the builder's configuration. It wraps a
  // RoomOpenHelper around the schema delegate below and asks the configured factory for the SQLite
  // helper. The file itself is opened only when the helper's database is first requested, so no
  // SQL runs here.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(2) declares schema version 2. RoomOpenHelper compares this with the file's stored
    // version to choose between creating, migrating or just opening. The two strings passed after
    // the delegate are the identity hash and legacy hash that RoomOpenHelper checks against
    // room_master_table. The first must equal the literal inserted in createAllTables, or opening
    // an existing file fails.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      // Runs for a new file, and after dropAllTables during a destructive migration. IF NOT EXISTS
      // lets a statement pass over a table that is already present. Each table's column names,
      // declared types, NOT NULL flags and primary-key order must match the TableInfo built for it
      // in onValidateSchema, or the open is rejected.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Twenty-three columns keyed by document_id alone. Columns without NOT NULL, such as
        // subtitle, pair with notNull=false in the document check below. The mixed-case
        // customTItle is compared letter for letter, so it must be spelled identically there.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `document` (`document_id` INTEGER NOT NULL, `url` TEXT NOT NULL, `published_at` TEXT NOT NULL, `customTItle` TEXT NOT NULL, `subtitle` TEXT, `newspaper_title` TEXT, `pay_required` INTEGER, `pay_required_expire` TEXT, `was_read` INTEGER NOT NULL, `is_cached` INTEGER NOT NULL, `document_type` TEXT NOT NULL, `list_url` TEXT, `author_id` INTEGER, `text` TEXT, `announce` TEXT, `x_status` TEXT NOT NULL, `image_alt` TEXT, `image_author` TEXT, `image_source` TEXT, `character_job` TEXT, `character_name` TEXT, `is_favorite` INTEGER NOT NULL, `source_title` TEXT, PRIMARY KEY(`document_id`))");
        // Holds news items with their own id column and their own was_read, is_cached and
        // is_favorite flags, independent of the document table. Its eight columns match the
        // capacity of its validation map.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `news_item` (`news_item_id` INTEGER NOT NULL, `published_at` TEXT NOT NULL, `custom_title` TEXT NOT NULL, `was_read` INTEGER NOT NULL, `is_cached` INTEGER NOT NULL, `is_favorite` INTEGER NOT NULL, `url` TEXT NOT NULL, `source_title` TEXT, PRIMARY KEY(`news_item_id`))");
        // last_updated_at is required, while header, custom_tItle and template may be null.
        // custom_tItle uses an underscore and a capital I, unlike customTItle in document, and
        // each name must match its own validation entry exactly.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `documents_list` (`id` INTEGER NOT NULL, `header` TEXT, `custom_tItle` TEXT, `template` TEXT, `last_updated_at` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Keyed by newspaper_id. Here published_at is nullable, whereas in document it is NOT
        // NULL, and each validation map follows its own table.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `newspaper` (`newspaper_id` INTEGER NOT NULL, `alternative_title` TEXT, `favorite` INTEGER NOT NULL, `published_at` TEXT, `customTItle` TEXT NOT NULL, `url` TEXT NOT NULL, `is_saved` INTEGER NOT NULL, PRIMARY KEY(`newspaper_id`))");
        // The composite key (position, newspaper_id) lets the same position value repeat across
        // newspapers but not within one. Because position is listed first in PRIMARY KEY, it gets
        // key position 1 and newspaper_id gets 2 in the check.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `newspaper_page` (`position` INTEGER NOT NULL, `newspaper_id` INTEGER NOT NULL, `slug` TEXT, `header` TEXT, `customTitle` TEXT NOT NULL, PRIMARY KEY(`position`, `newspaper_id`))");
        // Keyed by author_id with three optional text columns. The document table's nullable
        // author_id column is not declared as a foreign key to this table.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `author` (`author_id` INTEGER NOT NULL, `appointment` TEXT, `first_name` TEXT, `last_name` TEXT, PRIMARY KEY(`author_id`))");
        // AUTOINCREMENT makes SQLite hand out person_id values that are not reused after deletes,
        // so inserting with id 0 or null gets a fresh number. nick is the only required non-key
        // column.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `person` (`person_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `person_portrait_url` TEXT, `nick` TEXT NOT NULL)");
        // A link table whose pair (list_id, document_id) is unique. Writing the same pair twice
        // therefore hits the primary key, and the DAO's conflict strategy decides the outcome.
        // Each link carries a required saved_at integer.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `document_document_list_relation` (`list_id` INTEGER NOT NULL, `document_id` INTEGER NOT NULL, `saved_at` INTEGER NOT NULL, PRIMARY KEY(`list_id`, `document_id`))");
        // Same shape as document_document_list_relation but keyed by (rubric_id, document_id). One
        // document can appear under many rubric ids, and each pair at most once.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `document_rubric_relations` (`rubric_id` INTEGER NOT NULL, `document_id` INTEGER NOT NULL, `saved_at` INTEGER NOT NULL, PRIMARY KEY(`rubric_id`, `document_id`))");
        // Only the two key columns exist, so a row is nothing but the link. Unlike the document
        // link tables, it has no saved_at.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `news_item_news_list_relation` (`list_id` INTEGER NOT NULL, `news_item_id` INTEGER NOT NULL, PRIMARY KEY(`list_id`, `news_item_id`))");
        // comment_id is AUTOINCREMENT. parent_comment_id is nullable, so a null parent is allowed.
        // No foreign keys are declared, so SQLite does not check that document_id, person_id or
        // parent_comment_id refer to existing rows.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `comment` (`comment_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `document_id` INTEGER NOT NULL, `person_id` INTEGER NOT NULL, `comment_text` TEXT NOT NULL, `published_at` TEXT NOT NULL, `votes_count` INTEGER NOT NULL, `parent_comment_id` INTEGER)");
        // The key (document_id, image_type) allows one row per image_type for each document. url,
        // width and height may all be null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `image` (`document_id` INTEGER NOT NULL, `url` TEXT, `width` INTEGER, `height` INTEGER, `image_type` TEXT NOT NULL, PRIMARY KEY(`document_id`, `image_type`))");
        // menu_item rows are keyed by menu_id. Both text columns are required.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `menu_item` (`menu_id` INTEGER NOT NULL, `custom_tItle` TEXT NOT NULL, `relative_url` TEXT NOT NULL, PRIMARY KEY(`menu_id`))");
        // project_item uses a plain id key and requires both title and url.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `project_item` (`id` INTEGER NOT NULL, `title` TEXT NOT NULL, `url` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // Keyed by rubric_list_id only. document_list_id is required but not part of the key, so
        // several rows may share it.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `rubric_list` (`document_list_id` INTEGER NOT NULL, `rubric_list_id` INTEGER NOT NULL, `template` TEXT, `header` TEXT, `relative_url` TEXT NOT NULL, `saved_at` INTEGER NOT NULL, `slug` TEXT, PRIMARY KEY(`rubric_list_id`))");
        // Same columns as image but keyed by (id, image_type) instead of document_id. It gets its
        // own validation block below.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `portrait` (`id` INTEGER NOT NULL, `url` TEXT, `width` INTEGER, `height` INTEGER, `image_type` TEXT NOT NULL, PRIMARY KEY(`id`, `image_type`))");
        // All three columns form the key, so each row is a pure link. Inserting an identical
        // (newspaper_page, newspaper_id, document_id) triple twice violates the key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `page_list` (`newspaper_page` INTEGER NOT NULL, `newspaper_id` INTEGER NOT NULL, `document_id` INTEGER NOT NULL, PRIMARY KEY(`newspaper_page`, `newspaper_id`, `document_id`))");
        // The key (document_id, slug) gives one row per slug for each document. Title and the
        // subrubric fields are optional.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `rubrics` (`document_id` INTEGER NOT NULL, `slug` TEXT NOT NULL, `title` TEXT, `subrubric_title` TEXT, `subrubric_slug` TEXT, PRIMARY KEY(`document_id`, `slug`))");
        // Room's bookkeeping table, read when an existing file is opened to compare the stored
        // identity hash with the one passed to RoomOpenHelper.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on a fixed id keeps a single row, so running this again overwrites the
        // stored hash instead of adding a second row. The literal must stay identical to the first
        // hash argument given to RoomOpenHelper.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '4aa5d20797c255fcc74f53d9b4f9a1b2')");
      }

      // Drops the 18 cache tables but not room_master_table, then notifies callbacks. In a
      // destructive migration RoomOpenHelper runs createAllTables right after this, so all cached
      // rows are lost while the schema is rebuilt.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // IF EXISTS lets the drop sequence finish even when the file holds only some of these
        // tables. The order of drops does not matter, as no foreign keys link the tables.
        _db.execSQL("DROP TABLE IF EXISTS `document`");
        _db.execSQL("DROP TABLE IF EXISTS `news_item`");
        _db.execSQL("DROP TABLE IF EXISTS `documents_list`");
        _db.execSQL("DROP TABLE IF EXISTS `newspaper`");
        _db.execSQL("DROP TABLE IF EXISTS `newspaper_page`");
        _db.execSQL("DROP TABLE IF EXISTS `author`");
        _db.execSQL("DROP TABLE IF EXISTS `person`");
        _db.execSQL("DROP TABLE IF EXISTS `document_document_list_relation`");
        _db.execSQL("DROP TABLE IF EXISTS `document_rubric_relations`");
        _db.execSQL("DROP TABLE IF EXISTS `news_item_news_list_relation`");
        _db.execSQL("DROP TABLE IF EXISTS `comment`");
        _db.execSQL("DROP TABLE IF EXISTS `image`");
        _db.execSQL("DROP TABLE IF EXISTS `menu_item`");
        _db.execSQL("DROP TABLE IF EXISTS `project_item`");
        _db.execSQL("DROP TABLE IF EXISTS `rubric_list`");
        _db.execSQL("DROP TABLE IF EXISTS `portrait`");
        _db.execSQL("DROP TABLE IF EXISTS `page_list`");
        _db.execSQL("DROP TABLE IF EXISTS `rubrics`");
        // mCallbacks is null when the builder registered no callbacks, hence the guard. The
        // callbacks run after every drop has completed.
        if (mCallbacks != null) {
          // The size is read once before the loop. Callbacks are invoked in registration order by
          // index.
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Runs after createAllTables for a new file. It only forwards to the builder's callbacks and
      // inserts no seed data.
      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        // The null guard mirrors dropAllTables. With no registered callbacks, creation ends after
        // the schema statements.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs on every successful open, after any create or migrate step has finished.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the connection in RoomDatabase's mDatabase first, so work started from the
        // callbacks below already goes through it.
        mDatabase = _db;
        // Prepares the invalidation tracker on this connection before the callbacks run, so it is
        // ready by the time they can change data.
        internalInitInvalidationTracker(_db);
        // User callbacks are notified last, once the connection and tracker are in place.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Runs before RoomOpenHelper applies migrations.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes Room's FTS content-sync triggers before the schema changes. No table declared
        // here is an FTS table, so there is normally nothing to remove.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Intentionally empty: with no FTS tables there are no sync triggers to recreate after
      // migrating.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Checks the 18 tables one after another by building the expected TableInfo and comparing it
      // with TableInfo.read of the live table. The first mismatch returns a failed result naming
      // the table, its entity class and both descriptions, and later tables are not checked.
      // RoomOpenHelper turns a failed result into an IllegalStateException, so any edit to a
      // CREATE statement must be mirrored here and the reverse.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The capacity 23 equals the column count of document. Column arguments are the name, the
        // declared type, notNull, the position within the primary key (0 means not in the key),
        // the default value and the origin marker.
        final HashMap<String, TableInfo.Column> _columnsDocument = new HashMap<String, TableInfo.Column>(23);
        // document_id is the sole key column, so it gets position 1 and every other column in this
        // map gets 0.
        _columnsDocument.put("document_id", new TableInfo.Column("document_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocument.put("url", new TableInfo.Column("url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocument.put("published_at", new TableInfo.Column("published_at", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The name is matched exactly against the live column. Writing customTitle here while the
        // table has customTItle would fail validation.
        _columnsDocument.put("customTItle", new TableInfo.Column("customTItle", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocument.put("subtitle", new TableInfo.Column("subtitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocument.put("newspaper_title", new TableInfo.Column("newspaper_title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocument.put("pay_required", new TableInfo.Column("pay_required", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocument.put("pay_required_expire", new TableInfo.Column("pay_required_expire", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocument.put("was_read", new TableInfo.Column("was_read", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocument.put("is_cached", new TableInfo.Column("is_cached", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocument.put("document_type", new TableInfo.Column("document_type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocument.put("list_url", new TableInfo.Column("list_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocument.put("author_id", new TableInfo.Column("author_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocument.put("text", new TableInfo.Column("text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocument.put("announce", new TableInfo.Column("announce", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocument.put("x_status", new TableInfo.Column("x_status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocument.put("image_alt", new TableInfo.Column("image_alt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocument.put("image_author", new TableInfo.Column("image_author", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocument.put("image_source", new TableInfo.Column("image_source", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocument.put("character_job", new TableInfo.Column("character_job", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocument.put("character_name", new TableInfo.Column("character_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocument.put("is_favorite", new TableInfo.Column("is_favorite", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocument.put("source_title", new TableInfo.Column("source_title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Both sets are empty, so an extra foreign key or index found in the live table makes the
        // comparison fail.
        final HashSet<TableInfo.ForeignKey> _foreignKeysDocument = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDocument = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDocument = new TableInfo("document", _columnsDocument, _foreignKeysDocument, _indicesDocument);
        final TableInfo _existingDocument = TableInfo.read(_db, "document");
        // A mismatch ends validation at once. The message shows the expected and found
        // descriptions side by side to locate the differing column.
        if (! _infoDocument.equals(_existingDocument)) {
          return new RoomOpenHelper.ValidationResult(false, "document(com.zenberel.vedomosti.data.database.cache.entities.documents.DocumentEntity).\n"
                  + " Expected:\n" + _infoDocument + "\n"
                  + " Found:\n" + _existingDocument);
        }
        // Eight entries, one per news_item column. news_item_id is the only key column.
        final HashMap<String, TableInfo.Column> _columnsNewsItem = new HashMap<String, TableInfo.Column>(8);
        _columnsNewsItem.put("news_item_id", new TableInfo.Column("news_item_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewsItem.put("published_at", new TableInfo.Column("published_at", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewsItem.put("custom_title", new TableInfo.Column("custom_title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewsItem.put("was_read", new TableInfo.Column("was_read", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewsItem.put("is_cached", new TableInfo.Column("is_cached", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewsItem.put("is_favorite", new TableInfo.Column("is_favorite", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewsItem.put("url", new TableInfo.Column("url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewsItem.put("source_title", new TableInfo.Column("source_title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNewsItem = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNewsItem = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNewsItem = new TableInfo("news_item", _columnsNewsItem, _foreignKeysNewsItem, _indicesNewsItem);
        final TableInfo _existingNewsItem = TableInfo.read(_db, "news_item");
        if (! _infoNewsItem.equals(_existingNewsItem)) {
          return new RoomOpenHelper.ValidationResult(false, "news_item(com.zenberel.vedomosti.data.database.cache.entities.documents.NewsItemEntity).\n"
                  + " Expected:\n" + _infoNewsItem + "\n"
                  + " Found:\n" + _existingNewsItem);
        }
        // The key column is the generic id. The nullable header, custom_tItle and template map to
        // notNull=false, and last_updated_at to true.
        final HashMap<String, TableInfo.Column> _columnsDocumentsList = new HashMap<String, TableInfo.Column>(5);
        _columnsDocumentsList.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocumentsList.put("header", new TableInfo.Column("header", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocumentsList.put("custom_tItle", new TableInfo.Column("custom_tItle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocumentsList.put("template", new TableInfo.Column("template", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocumentsList.put("last_updated_at", new TableInfo.Column("last_updated_at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDocumentsList = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDocumentsList = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDocumentsList = new TableInfo("documents_list", _columnsDocumentsList, _foreignKeysDocumentsList, _indicesDocumentsList);
        final TableInfo _existingDocumentsList = TableInfo.read(_db, "documents_list");
        if (! _infoDocumentsList.equals(_existingDocumentsList)) {
          return new RoomOpenHelper.ValidationResult(false, "documents_list(com.zenberel.vedomosti.data.database.cache.entities.lists.DocumentsListEntity).\n"
                  + " Expected:\n" + _infoDocumentsList + "\n"
                  + " Found:\n" + _existingDocumentsList);
        }
        // published_at is notNull=false here, matching the nullable newspaper column, although the
        // same name is required in document.
        final HashMap<String, TableInfo.Column> _columnsNewspaper = new HashMap<String, TableInfo.Column>(7);
        _columnsNewspaper.put("newspaper_id", new TableInfo.Column("newspaper_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewspaper.put("alternative_title", new TableInfo.Column("alternative_title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewspaper.put("favorite", new TableInfo.Column("favorite", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewspaper.put("published_at", new TableInfo.Column("published_at", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewspaper.put("customTItle", new TableInfo.Column("customTItle", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewspaper.put("url", new TableInfo.Column("url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewspaper.put("is_saved", new TableInfo.Column("is_saved", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNewspaper = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNewspaper = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNewspaper = new TableInfo("newspaper", _columnsNewspaper, _foreignKeysNewspaper, _indicesNewspaper);
        final TableInfo _existingNewspaper = TableInfo.read(_db, "newspaper");
        if (! _infoNewspaper.equals(_existingNewspaper)) {
          return new RoomOpenHelper.ValidationResult(false, "newspaper(com.zenberel.vedomosti.data.database.cache.entities.newspaper.NewspaperEntity).\n"
                  + " Expected:\n" + _infoNewspaper + "\n"
                  + " Found:\n" + _existingNewspaper);
        }
        // Worked example: PRIMARY KEY(`position`, `newspaper_id`) yields key position 1 for
        // position and 2 for newspaper_id. Swapping these numbers, or the order in the SQL, causes
        // a mismatch.
        final HashMap<String, TableInfo.Column> _columnsNewspaperPage = new HashMap<String, TableInfo.Column>(5);
        _columnsNewspaperPage.put("position", new TableInfo.Column("position", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewspaperPage.put("newspaper_id", new TableInfo.Column("newspaper_id", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewspaperPage.put("slug", new TableInfo.Column("slug", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewspaperPage.put("header", new TableInfo.Column("header", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewspaperPage.put("customTitle", new TableInfo.Column("customTitle", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNewspaperPage = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNewspaperPage = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNewspaperPage = new TableInfo("newspaper_page", _columnsNewspaperPage, _foreignKeysNewspaperPage, _indicesNewspaperPage);
        final TableInfo _existingNewspaperPage = TableInfo.read(_db, "newspaper_page");
        if (! _infoNewspaperPage.equals(_existingNewspaperPage)) {
          return new RoomOpenHelper.ValidationResult(false, "newspaper_page(com.zenberel.vedomosti.data.database.cache.entities.newspaper.NewspaperPageEntity).\n"
                  + " Expected:\n" + _infoNewspaperPage + "\n"
                  + " Found:\n" + _existingNewspaperPage);
        }
        // The author check has four columns with a single key column, author_id.
        final HashMap<String, TableInfo.Column> _columnsAuthor = new HashMap<String, TableInfo.Column>(4);
        _columnsAuthor.put("author_id", new TableInfo.Column("author_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAuthor.put("appointment", new TableInfo.Column("appointment", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAuthor.put("first_name", new TableInfo.Column("first_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAuthor.put("last_name", new TableInfo.Column("last_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAuthor = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAuthor = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAuthor = new TableInfo("author", _columnsAuthor, _foreignKeysAuthor, _indicesAuthor);
        final TableInfo _existingAuthor = TableInfo.read(_db, "author");
        if (! _infoAuthor.equals(_existingAuthor)) {
          return new RoomOpenHelper.ValidationResult(false, "author(com.zenberel.vedomosti.data.database.cache.entities.person.AuthorEntity).\n"
                  + " Expected:\n" + _infoAuthor + "\n"
                  + " Found:\n" + _existingAuthor);
        }
        // person_id is recorded only as INTEGER, not null and key position 1. The AUTOINCREMENT
        // keyword in the CREATE statement is not part of what TableInfo compares.
        final HashMap<String, TableInfo.Column> _columnsPerson = new HashMap<String, TableInfo.Column>(3);
        _columnsPerson.put("person_id", new TableInfo.Column("person_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPerson.put("person_portrait_url", new TableInfo.Column("person_portrait_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPerson.put("nick", new TableInfo.Column("nick", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPerson = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPerson = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPerson = new TableInfo("person", _columnsPerson, _foreignKeysPerson, _indicesPerson);
        final TableInfo _existingPerson = TableInfo.read(_db, "person");
        if (! _infoPerson.equals(_existingPerson)) {
          return new RoomOpenHelper.ValidationResult(false, "person(com.zenberel.vedomosti.data.database.cache.entities.person.PersonEntity).\n"
                  + " Expected:\n" + _infoPerson + "\n"
                  + " Found:\n" + _existingPerson);
        }
        // list_id is key position 1 and document_id is 2, following the PRIMARY KEY order.
        // saved_at is a required non-key column.
        final HashMap<String, TableInfo.Column> _columnsDocumentDocumentListRelation = new HashMap<String, TableInfo.Column>(3);
        _columnsDocumentDocumentListRelation.put("list_id", new TableInfo.Column("list_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocumentDocumentListRelation.put("document_id", new TableInfo.Column("document_id", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocumentDocumentListRelation.put("saved_at", new TableInfo.Column("saved_at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDocumentDocumentListRelation = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDocumentDocumentListRelation = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDocumentDocumentListRelation = new TableInfo("document_document_list_relation", _columnsDocumentDocumentListRelation, _foreignKeysDocumentDocumentListRelation, _indicesDocumentDocumentListRelation);
        final TableInfo _existingDocumentDocumentListRelation = TableInfo.read(_db, "document_document_list_relation");
        if (! _infoDocumentDocumentListRelation.equals(_existingDocumentDocumentListRelation)) {
          return new RoomOpenHelper.ValidationResult(false, "document_document_list_relation(com.zenberel.vedomosti.data.database.cache.entities.relations.DocumentToDocumentListRelation).\n"
                  + " Expected:\n" + _infoDocumentDocumentListRelation + "\n"
                  + " Found:\n" + _existingDocumentDocumentListRelation);
        }
        // Same layout as the list link table, with rubric_id in key position 1.
        final HashMap<String, TableInfo.Column> _columnsDocumentRubricRelations = new HashMap<String, TableInfo.Column>(3);
        _columnsDocumentRubricRelations.put("rubric_id", new TableInfo.Column("rubric_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocumentRubricRelations.put("document_id", new TableInfo.Column("document_id", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocumentRubricRelations.put("saved_at", new TableInfo.Column("saved_at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDocumentRubricRelations = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDocumentRubricRelations = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDocumentRubricRelations = new TableInfo("document_rubric_relations", _columnsDocumentRubricRelations, _foreignKeysDocumentRubricRelations, _indicesDocumentRubricRelations);
        final TableInfo _existingDocumentRubricRelations = TableInfo.read(_db, "document_rubric_relations");
        if (! _infoDocumentRubricRelations.equals(_existingDocumentRubricRelations)) {
          return new RoomOpenHelper.ValidationResult(false, "document_rubric_relations(com.zenberel.vedomosti.data.database.cache.entities.relations.DocumentToRubricRelation).\n"
                  + " Expected:\n" + _infoDocumentRubricRelations + "\n"
                  + " Found:\n" + _existingDocumentRubricRelations);
        }
        // Capacity 2: the table consists only of its two key columns.
        final HashMap<String, TableInfo.Column> _columnsNewsItemNewsListRelation = new HashMap<String, TableInfo.Column>(2);
        _columnsNewsItemNewsListRelation.put("list_id", new TableInfo.Column("list_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewsItemNewsListRelation.put("news_item_id", new TableInfo.Column("news_item_id", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNewsItemNewsListRelation = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNewsItemNewsListRelation = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNewsItemNewsListRelation = new TableInfo("news_item_news_list_relation", _columnsNewsItemNewsListRelation, _foreignKeysNewsItemNewsListRelation, _indicesNewsItemNewsListRelation);
        final TableInfo _existingNewsItemNewsListRelation = TableInfo.read(_db, "news_item_news_list_relation");
        if (! _infoNewsItemNewsListRelation.equals(_existingNewsItemNewsListRelation)) {
          return new RoomOpenHelper.ValidationResult(false, "news_item_news_list_relation(com.zenberel.vedomosti.data.database.cache.entities.relations.NewsItemToNewsListRelation).\n"
                  + " Expected:\n" + _infoNewsItemNewsListRelation + "\n"
                  + " Found:\n" + _existingNewsItemNewsListRelation);
        }
        // comment_id is the single key column. parent_comment_id is the only nullable column of
        // the seven.
        final HashMap<String, TableInfo.Column> _columnsComment = new HashMap<String, TableInfo.Column>(7);
        _columnsComment.put("comment_id", new TableInfo.Column("comment_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComment.put("document_id", new TableInfo.Column("document_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComment.put("person_id", new TableInfo.Column("person_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComment.put("comment_text", new TableInfo.Column("comment_text", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComment.put("published_at", new TableInfo.Column("published_at", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComment.put("votes_count", new TableInfo.Column("votes_count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComment.put("parent_comment_id", new TableInfo.Column("parent_comment_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysComment = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesComment = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoComment = new TableInfo("comment", _columnsComment, _foreignKeysComment, _indicesComment);
        final TableInfo _existingComment = TableInfo.read(_db, "comment");
        if (! _infoComment.equals(_existingComment)) {
          return new RoomOpenHelper.ValidationResult(false, "comment(com.zenberel.vedomosti.data.database.cache.entities.CommentEntity).\n"
                  + " Expected:\n" + _infoComment + "\n"
                  + " Found:\n" + _existingComment);
        }
        // image_type is declared last but gets key position 2, because position follows the
        // PRIMARY KEY clause and not the column order.
        final HashMap<String, TableInfo.Column> _columnsImage = new HashMap<String, TableInfo.Column>(5);
        _columnsImage.put("document_id", new TableInfo.Column("document_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImage.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImage.put("width", new TableInfo.Column("width", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImage.put("height", new TableInfo.Column("height", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImage.put("image_type", new TableInfo.Column("image_type", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysImage = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesImage = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoImage = new TableInfo("image", _columnsImage, _foreignKeysImage, _indicesImage);
        final TableInfo _existingImage = TableInfo.read(_db, "image");
        if (! _infoImage.equals(_existingImage)) {
          return new RoomOpenHelper.ValidationResult(false, "image(com.zenberel.vedomosti.data.database.cache.entities.ImageEntity).\n"
                  + " Expected:\n" + _infoImage + "\n"
                  + " Found:\n" + _existingImage);
        }
        // Three required columns, with menu_id as the key.
        final HashMap<String, TableInfo.Column> _columnsMenuItem = new HashMap<String, TableInfo.Column>(3);
        _columnsMenuItem.put("menu_id", new TableInfo.Column("menu_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMenuItem.put("custom_tItle", new TableInfo.Column("custom_tItle", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMenuItem.put("relative_url", new TableInfo.Column("relative_url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMenuItem = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMenuItem = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMenuItem = new TableInfo("menu_item", _columnsMenuItem, _foreignKeysMenuItem, _indicesMenuItem);
        final TableInfo _existingMenuItem = TableInfo.read(_db, "menu_item");
        if (! _infoMenuItem.equals(_existingMenuItem)) {
          return new RoomOpenHelper.ValidationResult(false, "menu_item(com.zenberel.vedomosti.data.database.cache.entities.MobileMenuEntity).\n"
                  + " Expected:\n" + _infoMenuItem + "\n"
                  + " Found:\n" + _existingMenuItem);
        }
        // project_item's three columns are all not null, and id is the key.
        final HashMap<String, TableInfo.Column> _columnsProjectItem = new HashMap<String, TableInfo.Column>(3);
        _columnsProjectItem.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProjectItem.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProjectItem.put("url", new TableInfo.Column("url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysProjectItem = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesProjectItem = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoProjectItem = new TableInfo("project_item", _columnsProjectItem, _foreignKeysProjectItem, _indicesProjectItem);
        final TableInfo _existingProjectItem = TableInfo.read(_db, "project_item");
        if (! _infoProjectItem.equals(_existingProjectItem)) {
          return new RoomOpenHelper.ValidationResult(false, "project_item(com.zenberel.vedomosti.data.database.cache.entities.ProjectEntity).\n"
                  + " Expected:\n" + _infoProjectItem + "\n"
                  + " Found:\n" + _existingProjectItem);
        }
        // document_list_id is declared first yet has key position 0. Only rubric_list_id, at
        // position 1, is in the key.
        final HashMap<String, TableInfo.Column> _columnsRubricList = new HashMap<String, TableInfo.Column>(7);
        _columnsRubricList.put("document_list_id", new TableInfo.Column("document_list_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRubricList.put("rubric_list_id", new TableInfo.Column("rubric_list_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRubricList.put("template", new TableInfo.Column("template", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRubricList.put("header", new TableInfo.Column("header", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRubricList.put("relative_url", new TableInfo.Column("relative_url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRubricList.put("saved_at", new TableInfo.Column("saved_at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRubricList.put("slug", new TableInfo.Column("slug", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRubricList = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRubricList = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRubricList = new TableInfo("rubric_list", _columnsRubricList, _foreignKeysRubricList, _indicesRubricList);
        final TableInfo _existingRubricList = TableInfo.read(_db, "rubric_list");
        if (! _infoRubricList.equals(_existingRubricList)) {
          return new RoomOpenHelper.ValidationResult(false, "rubric_list(com.zenberel.vedomosti.data.database.cache.entities.DocumentListListsEntity).\n"
                  + " Expected:\n" + _infoRubricList + "\n"
                  + " Found:\n" + _existingRubricList);
        }
        // Portrait mirrors image, with id taking key position 1 and image_type position 2.
        final HashMap<String, TableInfo.Column> _columnsPortrait = new HashMap<String, TableInfo.Column>(5);
        _columnsPortrait.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPortrait.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPortrait.put("width", new TableInfo.Column("width", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPortrait.put("height", new TableInfo.Column("height", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPortrait.put("image_type", new TableInfo.Column("image_type", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPortrait = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPortrait = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPortrait = new TableInfo("portrait", _columnsPortrait, _foreignKeysPortrait, _indicesPortrait);
        final TableInfo _existingPortrait = TableInfo.read(_db, "portrait");
        if (! _infoPortrait.equals(_existingPortrait)) {
          return new RoomOpenHelper.ValidationResult(false, "portrait(com.zenberel.vedomosti.data.database.cache.entities.PortraitEntity).\n"
                  + " Expected:\n" + _infoPortrait + "\n"
                  + " Found:\n" + _existingPortrait);
        }
        // Worked example: the three key columns get positions 1, 2 and 3 in the order
        // newspaper_page, newspaper_id, document_id from the PRIMARY KEY clause.
        final HashMap<String, TableInfo.Column> _columnsPageList = new HashMap<String, TableInfo.Column>(3);
        _columnsPageList.put("newspaper_page", new TableInfo.Column("newspaper_page", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPageList.put("newspaper_id", new TableInfo.Column("newspaper_id", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPageList.put("document_id", new TableInfo.Column("document_id", "INTEGER", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPageList = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPageList = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPageList = new TableInfo("page_list", _columnsPageList, _foreignKeysPageList, _indicesPageList);
        final TableInfo _existingPageList = TableInfo.read(_db, "page_list");
        if (! _infoPageList.equals(_existingPageList)) {
          return new RoomOpenHelper.ValidationResult(false, "page_list(com.zenberel.vedomosti.data.database.cache.entities.newspaper.NewspaperPageDocumentListEntity).\n"
                  + " Expected:\n" + _infoPageList + "\n"
                  + " Found:\n" + _existingPageList);
        }
        // Positions 1 and 2 go to document_id and slug. slug is required because it is part of the
        // key.
        final HashMap<String, TableInfo.Column> _columnsRubrics = new HashMap<String, TableInfo.Column>(5);
        _columnsRubrics.put("document_id", new TableInfo.Column("document_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRubrics.put("slug", new TableInfo.Column("slug", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRubrics.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRubrics.put("subrubric_title", new TableInfo.Column("subrubric_title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRubrics.put("subrubric_slug", new TableInfo.Column("subrubric_slug", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRubrics = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRubrics = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRubrics = new TableInfo("rubrics", _columnsRubrics, _foreignKeysRubrics, _indicesRubrics);
        final TableInfo _existingRubrics = TableInfo.read(_db, "rubrics");
        if (! _infoRubrics.equals(_existingRubrics)) {
          return new RoomOpenHelper.ValidationResult(false, "rubrics(com.zenberel.vedomosti.data.database.cache.entities.RubricEntity).\n"
                  + " Expected:\n" + _infoRubrics + "\n"
                  + " Found:\n" + _existingRubrics);
        }
        // Reached only when all 18 tables matched. The null message means there is nothing to
        // report.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "4aa5d20797c255fcc74f53d9b4f9a1b2", "2bf822bd50c6d490508a1615225e46b8");
    // configuration.name becomes the database file name. A null name gives an in-memory database
    // under the SupportSQLiteOpenHelper contract.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the builder, so it decides which SQLite implementation backs the
    // helper.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Declares no auto-migrations and ignores the supplied spec map. Upgrading a file from another
  // version depends on the migrations and fallback settings held in the DatabaseConfiguration.
  @Override
  public List<Migration> getAutoMigrations(
      @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    // Arrays.asList() with no arguments yields an empty fixed-size list.
    return Arrays.asList();
  }

  // Returns an empty set because no auto-migration needs a spec class. Room checks the
  // builder-supplied specs against this set.
  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // A new empty HashSet is returned on each call, so no state is shared between calls.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  // The tracker records writes to the listed tables, so observers registered by table name are
  // notified when those tables change.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no FTS tables, so no shadow-table mapping is needed.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    // Empty because the schema defines no views that would expand into their base tables.
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // These 18 names match the tables in createAllTables. A table left out here would still be
    // written, but its changes would not reach observers.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "document","news_item","documents_list","newspaper","newspaper_page","author","person","document_document_list_relation","document_rubric_relations","news_item_news_list_relation","comment","image","menu_item","project_item","rubric_list","portrait","page_list","rubrics");
  }

  // Maps each DAO interface to the type converter classes its implementation needs. Room uses this
  // to check the converters given to the builder.
  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // One entry per DAO, 14 in all, matching the 14 DAO getters below.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(CommentsDao.class, CommentsDao_Impl.getRequiredConverters());
    // DocumentDao's list comes from DocumentDao_Impl.emptyClassList(), while the other 13 DAOs use
    // getRequiredConverters().
    _typeConvertersMap.put(DocumentDao.class, DocumentDao_Impl.emptyClassList());
    _typeConvertersMap.put(DocumentListDao.class, DocumentListDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ImageDao.class, ImageDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(MenuDao.class, MenuDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ProjectDao.class, ProjectDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(NewspaperDao.class, NewspaperDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(NewsRelationsDao.class, NewsRelationsDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PersonDao.class, PersonDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(DocumentListListDao.class, DocumentListListDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(TopRelationsDao.class, TopRelationsDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PortraitDao.class, PortraitDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(RubricRelationDao.class, RubricRelationDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(RubricDao.class, RubricDao_Impl.getRequiredConverters());
    // The map is newly built on each call and handed to the caller.
    return _typeConvertersMap;
  }

  // Double-checked lazy initialisation. The first call builds PersonDao_Impl with this database so
  // its queries run here, and later calls return the same instance. The volatile field makes the
  // unlocked read safe.
  @Override
  public PersonDao personDao() {
    // Fast path: once the field is set, no lock is taken.
    if (_personDao != null) {
      return _personDao;
    } else {
      // Locks on this database instance, the same monitor used by every other DAO getter, so two
      // different DAOs are never created at the same moment.
      synchronized(this) {
        // Re-checks inside the lock because another thread may have created the DAO between the
        // first check and acquiring the monitor. Without this, two instances could be built.
        if(_personDao == null) {
          _personDao = new PersonDao_Impl(this);
        }
        return _personDao;
      }
    }
  }

  // Same pattern as personDao(). DocumentListListDao_Impl is created at most once and receives
  // this database.
  @Override
  public DocumentListListDao documentListListDao() {
    if (_documentListListDao != null) {
      return _documentListListDao;
    } else {
      synchronized(this) {
        // This second null check prevents a duplicate instance when two threads both passed the
        // unlocked check.
        if(_documentListListDao == null) {
          _documentListListDao = new DocumentListListDao_Impl(this);
        }
        return _documentListListDao;
      }
    }
  }

  // Lazily builds and caches TopRelationsDao_Impl, locking only when the field is still null.
  @Override
  public TopRelationsDao topRelationsDao() {
    if (_topRelationsDao != null) {
      return _topRelationsDao;
    } else {
      synchronized(this) {
        if(_topRelationsDao == null) {
          _topRelationsDao = new TopRelationsDao_Impl(this);
        }
        return _topRelationsDao;
      }
    }
  }

  // Returns the shared PortraitDao_Impl, creating it under the instance lock on first use.
  @Override
  public PortraitDao portraitDao() {
    if (_portraitDao != null) {
      return _portraitDao;
    } else {
      synchronized(this) {
        if(_portraitDao == null) {
          _portraitDao = new PortraitDao_Impl(this);
        }
        return _portraitDao;
      }
    }
  }

  // First use constructs RubricRelationDao_Impl inside the lock, and later calls read the volatile
  // field directly.
  @Override
  public RubricRelationDao rubricRelationDao() {
    if (_rubricRelationDao != null) {
      return _rubricRelationDao;
    } else {
      synchronized(this) {
        if(_rubricRelationDao == null) {
          _rubricRelationDao = new RubricRelationDao_Impl(this);
        }
        return _rubricRelationDao;
      }
    }
  }

  // Returns a single RubricDao shared across threads, using the same check, lock and re-check
  // sequence.
  @Override
  public RubricDao rubricDao() {
    if (_rubricDao != null) {
      return _rubricDao;
    } else {
      synchronized(this) {
        if(_rubricDao == null) {
          _rubricDao = new RubricDao_Impl(this);
        }
        return _rubricDao;
      }
    }
  }

  // CommentsDao_Impl is created on the first call and reused afterwards. Concurrent first calls
  // wait on the instance monitor.
  @Override
  public CommentsDao commentsDao() {
    if (_commentsDao != null) {
      return _commentsDao;
    } else {
      synchronized(this) {
        if(_commentsDao == null) {
          _commentsDao = new CommentsDao_Impl(this);
        }
        return _commentsDao;
      }
    }
  }

  // Lazily creates DocumentDao_Impl bound to this database and keeps it in the volatile field.
  @Override
  public DocumentDao documentDao() {
    if (_documentDao != null) {
      return _documentDao;
    } else {
      synchronized(this) {
        if(_documentDao == null) {
          _documentDao = new DocumentDao_Impl(this);
        }
        return _documentDao;
      }
    }
  }

  // Returns the cached DocumentListDao_Impl, or builds it under the lock the first time.
  @Override
  public DocumentListDao documentListDao() {
    if (_documentListDao != null) {
      return _documentListDao;
    } else {
      synchronized(this) {
        if(_documentListDao == null) {
          _documentListDao = new DocumentListDao_Impl(this);
        }
        return _documentListDao;
      }
    }
  }

  // First call builds ImageDao_Impl and later calls skip the lock, matching the other getters.
  @Override
  public ImageDao imageDao() {
    if (_imageDao != null) {
      return _imageDao;
    } else {
      synchronized(this) {
        if(_imageDao == null) {
          _imageDao = new ImageDao_Impl(this);
        }
        return _imageDao;
      }
    }
  }

  // MenuDao_Impl is built once per database instance through double-checked locking.
  @Override
  public MenuDao menuDao() {
    if (_menuDao != null) {
      return _menuDao;
    } else {
      synchronized(this) {
        if(_menuDao == null) {
          _menuDao = new MenuDao_Impl(this);
        }
        return _menuDao;
      }
    }
  }

  // Returns the shared ProjectDao. The inner null check guards against a second construction under
  // contention.
  @Override
  public ProjectDao projectDao() {
    if (_projectDao != null) {
      return _projectDao;
    } else {
      synchronized(this) {
        if(_projectDao == null) {
          _projectDao = new ProjectDao_Impl(this);
        }
        return _projectDao;
      }
    }
  }

  // Lazily creates NewspaperDao_Impl inside the instance lock and caches it.
  @Override
  public NewspaperDao newspaperDao() {
    if (_newspaperDao != null) {
      return _newspaperDao;
    } else {
      synchronized(this) {
        if(_newspaperDao == null) {
          _newspaperDao = new NewspaperDao_Impl(this);
        }
        return _newspaperDao;
      }
    }
  }

  // Last of the 14 DAO getters. It builds NewsRelationsDao_Impl once and returns the cached value
  // afterwards.
  @Override
  public NewsRelationsDao newsRelationsDao() {
    if (_newsRelationsDao != null) {
      return _newsRelationsDao;
    } else {
      synchronized(this) {
        if(_newsRelationsDao == null) {
          _newsRelationsDao = new NewsRelationsDao_Impl(this);
        }
        return _newsRelationsDao;
      }
    }
  }
}
