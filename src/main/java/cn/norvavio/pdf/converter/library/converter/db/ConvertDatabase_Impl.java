/*
 * Puts the record database into effect on top of Room. It creates and checks the records table and
 * tracks changes to it. It also clears all rows on request and hands out a single shared DAO.
 */
package cn.norvavio.pdf.converter.library.converter.db;

import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.room.DatabaseConfiguration;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ConvertDatabase_Impl extends ConvertDatabase {
  /**
   * Volatile so that the unsynchronized first read in getConvertDao sees a DAO that is fully
   * built.
   */
  private volatile ConvertDao _convertDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // The 2 is the schema version that RoomOpenHelper compares with the version stored in the
    // database file.
    final RoomOpenHelper _openHelper = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Matches the column list that the DAO binds; id is NOT NULL and the primary key, so it is
        // also the SQLite rowid.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `records` (`id` INTEGER NOT NULL, `srcFile` TEXT, `targetFile` TEXT, `state` INTEGER NOT NULL, `method` TEXT, `fileSize` INTEGER NOT NULL, `progress` INTEGER NOT NULL, `lastModify` INTEGER NOT NULL, `password` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The hash written here must equal the first hash passed to RoomOpenHelper below, because
        // Room compares them when it opens an existing file.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'b6b5cbc5889f587cf87b0083d9a31447')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // The table is dropped first, then each registered callback is told that a destructive
        // migration happened.
        _db.execSQL("DROP TABLE IF EXISTS `records`");
        if (ConvertDatabase_Impl.this.mCallbacks != null) {
          int _size = ConvertDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            ConvertDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (ConvertDatabase_Impl.this.mCallbacks != null) {
          int _size = ConvertDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            ConvertDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The open database is stored and the invalidation tracker is set up before any callback's
        // onOpen runs, so callbacks can already use the database.
        ConvertDatabase_Impl.this.mDatabase = _db;
        ConvertDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (ConvertDatabase_Impl.this.mCallbacks != null) {
          int _size = ConvertDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            ConvertDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
        // Removes Room's full-text sync triggers after a migration; this schema declares no
        // full-text tables.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Builds the expected table description, including each column's type, NOT NULL flag and
        // primary-key position (only id has 1), and compares it to the table read from the file; a
        // mismatch returns false with both descriptions, and Room then refuses to open.
        final HashMap<String, TableInfo.Column> _columnsRecords = new HashMap<String, TableInfo.Column>(9);
        _columnsRecords.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsRecords.put("srcFile", new TableInfo.Column("srcFile", "TEXT", false, 0, null, 1));
        _columnsRecords.put("targetFile", new TableInfo.Column("targetFile", "TEXT", false, 0, null, 1));
        _columnsRecords.put("state", new TableInfo.Column("state", "INTEGER", true, 0, null, 1));
        _columnsRecords.put("method", new TableInfo.Column("method", "TEXT", false, 0, null, 1));
        _columnsRecords.put("fileSize", new TableInfo.Column("fileSize", "INTEGER", true, 0, null, 1));
        _columnsRecords.put("progress", new TableInfo.Column("progress", "INTEGER", true, 0, null, 1));
        _columnsRecords.put("lastModify", new TableInfo.Column("lastModify", "INTEGER", true, 0, null, 1));
        _columnsRecords.put("password", new TableInfo.Column("password", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRecords = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRecords = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRecords = new TableInfo("records", _columnsRecords, _foreignKeysRecords, _indicesRecords);
        final TableInfo _existingRecords = TableInfo.read(_db, "records");
        if (! _infoRecords.equals(_existingRecords)) {
          return new RoomOpenHelper.ValidationResult(false, "records(cn.norvavio.pdf.converter.library.converter.bean.ConvertRecord).\n"
                  + " Expected:\n" + _infoRecords + "\n"
                  + " Found:\n" + _existingRecords);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "b6b5cbc5889f587cf87b0083d9a31447", "9672a47746eaa87210ed9e430b7c2a28");
    // The open helper is wired in as the SQLite callback, so table creation, migration and
    // validation all go through the delegate above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
            .name(config.name)
            .callback(_openHelper)
            .build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only the records table is watched for changes; there are no shadow tables or views to map.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "records");
  }

  @Override
  public void clearAllTables() {
    // All rows are deleted in one transaction; the finally block then checkpoints the write-ahead
    // log and runs VACUUM to shrink the file.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `records`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped when an outer transaction is
      // still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public ConvertDao getConvertDao() {
    // Double-checked locking: the lock is taken only while the DAO is still missing, and the
    // second null check stops two threads from each creating one.
    if (_convertDao != null) {
      return _convertDao;
    } else {
      synchronized(this) {
        if(_convertDao == null) {
          _convertDao = new ConvertDaoImpl(this);
        }
        return _convertDao;
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps the DAO class to the empty converter list it declares.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(ConvertDao.class, ConvertDaoImpl.dependencies());
    return _typeConvertersMap;
  }
}
