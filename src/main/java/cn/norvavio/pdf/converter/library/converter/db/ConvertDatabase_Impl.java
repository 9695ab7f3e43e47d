package cn.norvavio.pdf.converter.library.converter.db;

import androidx.room.g0;
import androidx.room.q0;
import androidx.room.x0.g_2;
import androidx.room.z;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ConvertDatabase_Impl extends ConvertDatabase {
  private volatile ConvertDao _convertDao;

  @Override
  protected b.i.a.c_2 f(z config) {
    // The hash inserted into room_master_table must be the same string as the first hash passed at
    // the end of this call.
    final q0 _openHelper = new q0(config, new q0.a_2(2) {
      @Override
      public void a(b.i.a.b_2 _db) {
        // Primitive fields are NOT NULL columns and String fields are nullable. id is a plain
        // primary key, so every insert supplies its own id.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `records` (`id` INTEGER NOT NULL, `srcFile` TEXT, `targetFile` TEXT, `state` INTEGER NOT NULL, `method` TEXT, `fileSize` INTEGER NOT NULL, `progress` INTEGER NOT NULL, `lastModify` INTEGER NOT NULL, `password` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'b6b5cbc5889f587cf87b0083d9a31447')");
      }

      @Override
      public void b(b.i.a.b_2 _db) {
        // Dropping the table discards every stored record.
        _db.execSQL("DROP TABLE IF EXISTS `records`");
        if (ConvertDatabase_Impl.this.h != null) {
          int _size = ConvertDatabase_Impl.this.h.size();
          for (int _i = 0; _i < _size; _i++) {
            ConvertDatabase_Impl.this.h.get(_i).b(_db);
          }
        }
      }

      @Override
      protected void c(b.i.a.b_2 _db) {
        if (ConvertDatabase_Impl.this.h != null) {
          int _size = ConvertDatabase_Impl.this.h.size();
          for (int _i = 0; _i < _size; _i++) {
            ConvertDatabase_Impl.this.h.get(_i).a(_db);
          }
        }
      }

      @Override
      public void d(b.i.a.b_2 _db) {
        ConvertDatabase_Impl.this.a = _db;
        ConvertDatabase_Impl.this.p(_db);
        if (ConvertDatabase_Impl.this.h != null) {
          int _size = ConvertDatabase_Impl.this.h.size();
          for (int _i = 0; _i < _size; _i++) {
            ConvertDatabase_Impl.this.h.get(_i).c(_db);
          }
        }
      }

      @Override
      public void e(b.i.a.b_2 _db) {
      }

      @Override
      public void f(b.i.a.b_2 _db) {
        androidx.room.x0.c_2.a(_db);
      }

      @Override
      protected q0.b_2 g(b.i.a.b_2 _db) {
        // This must describe the same columns as the CREATE statement above: name, type, NOT NULL
        // flag, and id alone marked 1 in the fourth argument, as the primary key.
        final HashMap<String, g_2.a_2> _columnsRecords = new HashMap<String, g_2.a_2>(9);
        _columnsRecords.put("id", new g_2.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsRecords.put("srcFile", new g_2.a_2("srcFile", "TEXT", false, 0, null, 1));
        _columnsRecords.put("targetFile", new g_2.a_2("targetFile", "TEXT", false, 0, null, 1));
        _columnsRecords.put("state", new g_2.a_2("state", "INTEGER", true, 0, null, 1));
        _columnsRecords.put("method", new g_2.a_2("method", "TEXT", false, 0, null, 1));
        _columnsRecords.put("fileSize", new g_2.a_2("fileSize", "INTEGER", true, 0, null, 1));
        _columnsRecords.put("progress", new g_2.a_2("progress", "INTEGER", true, 0, null, 1));
        _columnsRecords.put("lastModify", new g_2.a_2("lastModify", "INTEGER", true, 0, null, 1));
        _columnsRecords.put("password", new g_2.a_2("password", "TEXT", false, 0, null, 1));
        final HashSet<g_2.b_2> _foreignKeysRecords = new HashSet<g_2.b_2>(0);
        final HashSet<g_2.d_2> _indicesRecords = new HashSet<g_2.d_2>(0);
        final g_2 _infoRecords = new g_2("records", _columnsRecords, _foreignKeysRecords, _indicesRecords);
        final g_2 _existingRecords = g_2.a(_db, "records");
        // A mismatch in any column returns false with both descriptions in the message instead of
        // throwing here.
        if (! _infoRecords.equals(_existingRecords)) {
          return new q0.b_2(false, "records(cn.norvavio.pdf.converter.library.converter.bean.ConvertRecord).\n"
                  + " Expected:\n" + _infoRecords + "\n"
                  + " Found:\n" + _existingRecords);
        }
        return new q0.b_2(true, null);
      }
    }, "b6b5cbc5889f587cf87b0083d9a31447", "9672a47746eaa87210ed9e430b7c2a28");
    final b.i.a.c_2.b_2 _sqliteConfig = b.i.a.c_2.b_2.a(config.b)
            .c(config.c)
            .b(_openHelper)
            .a();
    final b.i.a.c_2 _helper = config.a.a(_sqliteConfig);
    return _helper;
  }

  @Override
  protected g0 e() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new g0(this, _shadowTablesMap, _viewTables, "records");
  }

  @Override
  public ConvertDao getConvertDao() {
    // The volatile field lets this unlocked read see a fully built DAO. The re-check under the
    // lock creates at most one ConvertDaoImpl per database.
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
  protected Map<Class<?>, List<Class<?>>> k() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // ConvertDaoImpl declares an empty list.
    _typeConvertersMap.put(ConvertDao.class, ConvertDaoImpl.dependencies());
    return _typeConvertersMap;
  }
}
