/*
 * Maps ConvertRecord objects to rows of the records table and back. Writes go through three
 * prepared adapters for insert, delete and update, each bound field by field. Reads run SELECT
 * statements, then copy every column of each row into a new ConvertRecord. Every public method
 * checks first that it is not running on the main thread.
 */
package cn.norvavio.pdf.converter.library.converter.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import cn.norvavio.pdf.converter.library.converter.bean.ConvertRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Each write calls beginTransaction() before the statement and setTransactionSuccessful() only after the statement returns, with endTransaction() in
 * finally. An exception therefore skips setTransactionSuccessful().
 */
public final class ConvertDaoImpl implements ConvertDao {
  /**
   * The one database that every adapter and query here runs against, and that supplies the
   * transaction calls.
   */
  private final RoomDatabase database;

  private final EntityInsertionAdapter<ConvertRecord> insertAdapter;

  private final EntityDeletionOrUpdateAdapter<ConvertRecord> deleteAdapter;

  private final EntityDeletionOrUpdateAdapter<ConvertRecord> updateAdapter;

  public ConvertDaoImpl(RoomDatabase database) {
    this.database = database;
    // INSERT OR ABORT with an explicitly bound id means the row takes exactly the record's id, so
    // inserting a second record with an id that already exists, such as two records still at id 0,
    // aborts with a constraint error instead of getting a new id.
    this.insertAdapter = new EntityInsertionAdapter<ConvertRecord>(database) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `records` (`id`,`srcFile`,`targetFile`,`state`,`method`,`fileSize`,`progress`,`lastModify`,`password`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ConvertRecord value) {
        // Bind positions 1 to 9 follow the column order in the INSERT statement, so adding a
        // column means updating the SQL and these indexes together.
        stmt.bindLong(1, value.getId());
        // The text columns allow NULL, so a null Java string is bound as SQL NULL rather than
        // passed to bindString.
        if (value.getSrcFile() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSrcFile());
        }
        if (value.getTargetFile() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTargetFile());
        }
        stmt.bindLong(4, value.getState());
        if (value.getMethod() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getMethod());
        }
        stmt.bindLong(6, value.getFileSize());
        stmt.bindLong(7, value.getProgress());
        stmt.bindLong(8, value.getLastModify());
        if (value.getPassword() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getPassword());
        }
      }
    };
    // Deletes match on id alone, so the other fields of the record passed in do not affect which
    // row is removed.
    this.deleteAdapter = new EntityDeletionOrUpdateAdapter<ConvertRecord>(database) {
      @Override
      public String createQuery() {
        return "DELETE FROM `records` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ConvertRecord value) {
        stmt.bindLong(1, value.getId());
      }
    };
    // Overwrites every column of the row whose id equals the record's id; if no row has that id,
    // nothing changes and no error is raised.
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<ConvertRecord>(database) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `records` SET `id` = ?,`srcFile` = ?,`targetFile` = ?,`state` = ?,`method` = ?,`fileSize` = ?,`progress` = ?,`lastModify` = ?,`password` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ConvertRecord value) {
        stmt.bindLong(1, value.getId());
        if (value.getSrcFile() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSrcFile());
        }
        if (value.getTargetFile() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTargetFile());
        }
        stmt.bindLong(4, value.getState());
        if (value.getMethod() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getMethod());
        }
        stmt.bindLong(6, value.getFileSize());
        stmt.bindLong(7, value.getProgress());
        stmt.bindLong(8, value.getLastModify());
        if (value.getPassword() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getPassword());
        }
        // Position 10 fills the WHERE clause; it gets the same id as position 1, so an update can
        // never change a row's id.
        stmt.bindLong(10, value.getId());
      }
    };
  }

  @Override
  public long insert(ConvertRecord record) {
    // Room throws here when called on the main thread, unless the database was built to allow
    // main-thread queries.
    this.database.assertNotMainThread();
    this.database.beginTransaction();
    try {
      // Because id is the table's single INTEGER primary key, it is the rowid, so the returned
      // value equals the id that was bound, for example 5 for a record with id 5.
      long _result = this.insertAdapter.insertAndReturnId(record);
      this.database.setTransactionSuccessful();
      return _result;
    } finally {
      this.database.endTransaction();
    }
  }

  @Override
  public List<ConvertRecord> queryByState(int state) {
    final String _sql = "SELECT * FROM records where state = ?";
    // The statement comes from Room's shared pool and must be released after use, which the
    // finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, state);
    this.database.assertNotMainThread();
    // The false argument asks for the cursor directly, with no copy, and null means no
    // cancellation signal.
    final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
    try {
      // Column positions are looked up once before the loop; a missing column makes this throw
      // instead of returning a partial record.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfSrcFile = CursorUtil.getColumnIndexOrThrow(_cursor, "srcFile");
      final int _cursorIndexOfTargetFile = CursorUtil.getColumnIndexOrThrow(_cursor, "targetFile");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "method");
      final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSize");
      final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
      final int _cursorIndexOfLastModify = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModify");
      final int _cursorIndexOfPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "password");
      // Sizing the list from the cursor count avoids growing it again; with no matching rows the
      // method returns an empty list, never null.
      final List<ConvertRecord> _result = new ArrayList<ConvertRecord>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ConvertRecord _item;
        // Each row becomes a fresh record, so its listener list stays null and notifyWait on it
        // does nothing until listeners are set.
        _item = new ConvertRecord();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpSrcFile;
        // getString alone gives no way to tell SQL NULL apart, so the column is checked first and
        // NULL becomes a Java null.
        if (_cursor.isNull(_cursorIndexOfSrcFile)) {
          _tmpSrcFile = null;
        } else {
          _tmpSrcFile = _cursor.getString(_cursorIndexOfSrcFile);
        }
        _item.setSrcFile(_tmpSrcFile);
        final String _tmpTargetFile;
        if (_cursor.isNull(_cursorIndexOfTargetFile)) {
          _tmpTargetFile = null;
        } else {
          _tmpTargetFile = _cursor.getString(_cursorIndexOfTargetFile);
        }
        _item.setTargetFile(_tmpTargetFile);
        final int _tmpState;
        _tmpState = _cursor.getInt(_cursorIndexOfState);
        _item.setState(_tmpState);
        final String _tmpMethod;
        if (_cursor.isNull(_cursorIndexOfMethod)) {
          _tmpMethod = null;
        } else {
          _tmpMethod = _cursor.getString(_cursorIndexOfMethod);
        }
        _item.setMethod(_tmpMethod);
        final long _tmpFileSize;
        _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
        _item.setFileSize(_tmpFileSize);
        final int _tmpProgress;
        _tmpProgress = _cursor.getInt(_cursorIndexOfProgress);
        _item.setProgress(_tmpProgress);
        final long _tmpLastModify;
        _tmpLastModify = _cursor.getLong(_cursorIndexOfLastModify);
        _item.setLastModify(_tmpLastModify);
        final String _tmpPassword;
        if (_cursor.isNull(_cursorIndexOfPassword)) {
          _tmpPassword = null;
        } else {
          _tmpPassword = _cursor.getString(_cursorIndexOfPassword);
        }
        _item.setPassword(_tmpPassword);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the statement returned to the pool even when reading a row
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void delete(ConvertRecord pdfFile) {
    // Like the other writes, this runs inside its own transaction; if no row has the record's id,
    // the delete changes nothing.
    this.database.assertNotMainThread();
    this.database.beginTransaction();
    try {
      this.deleteAdapter.handle(pdfFile);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  @Override
  public void update(ConvertRecord pdfFile) {
    // Calls the update adapter described above in its own transaction; the count of changed rows
    // is not returned.
    this.database.assertNotMainThread();
    this.database.beginTransaction();
    try {
      this.updateAdapter.handle(pdfFile);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  @Override
  public ConvertRecord queryById(int id) {
    // Since id is the primary key, at most one row can match.
    final String _sql = "SELECT * FROM records WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    this.database.assertNotMainThread();
    final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfSrcFile = CursorUtil.getColumnIndexOrThrow(_cursor, "srcFile");
      final int _cursorIndexOfTargetFile = CursorUtil.getColumnIndexOrThrow(_cursor, "targetFile");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "method");
      final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSize");
      final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
      final int _cursorIndexOfLastModify = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModify");
      final int _cursorIndexOfPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "password");
      final ConvertRecord _result;
      // Reads only the first row; if there are no rows, the method skips the copy and returns
      // null.
      if(_cursor.moveToFirst()) {
        _result = new ConvertRecord();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpSrcFile;
        if (_cursor.isNull(_cursorIndexOfSrcFile)) {
          _tmpSrcFile = null;
        } else {
          _tmpSrcFile = _cursor.getString(_cursorIndexOfSrcFile);
        }
        _result.setSrcFile(_tmpSrcFile);
        final String _tmpTargetFile;
        if (_cursor.isNull(_cursorIndexOfTargetFile)) {
          _tmpTargetFile = null;
        } else {
          _tmpTargetFile = _cursor.getString(_cursorIndexOfTargetFile);
        }
        _result.setTargetFile(_tmpTargetFile);
        final int _tmpState;
        _tmpState = _cursor.getInt(_cursorIndexOfState);
        _result.setState(_tmpState);
        final String _tmpMethod;
        if (_cursor.isNull(_cursorIndexOfMethod)) {
          _tmpMethod = null;
        } else {
          _tmpMethod = _cursor.getString(_cursorIndexOfMethod);
        }
        _result.setMethod(_tmpMethod);
        final long _tmpFileSize;
        _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
        _result.setFileSize(_tmpFileSize);
        final int _tmpProgress;
        _tmpProgress = _cursor.getInt(_cursorIndexOfProgress);
        _result.setProgress(_tmpProgress);
        final long _tmpLastModify;
        _tmpLastModify = _cursor.getLong(_cursorIndexOfLastModify);
        _result.setLastModify(_tmpLastModify);
        final String _tmpPassword;
        if (_cursor.isNull(_cursorIndexOfPassword)) {
          _tmpPassword = null;
        } else {
          _tmpPassword = _cursor.getString(_cursorIndexOfPassword);
        }
        _result.setPassword(_tmpPassword);
      } else {
        // Callers get null, not an exception, when no record has the id.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ConvertRecord> queryAll() {
    // Newest lastModify comes first: values 100, 300 and 200 come back as 300, 200, 100; rows with
    // equal lastModify are in no fixed order.
    final String _sql = "SELECT * FROM records ORDER BY lastModify DESC";
    // The query has no placeholders, so it acquires zero bind slots.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    this.database.assertNotMainThread();
    final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfSrcFile = CursorUtil.getColumnIndexOrThrow(_cursor, "srcFile");
      final int _cursorIndexOfTargetFile = CursorUtil.getColumnIndexOrThrow(_cursor, "targetFile");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "method");
      final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSize");
      final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
      final int _cursorIndexOfLastModify = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModify");
      final int _cursorIndexOfPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "password");
      final List<ConvertRecord> _result = new ArrayList<ConvertRecord>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ConvertRecord _item;
        _item = new ConvertRecord();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpSrcFile;
        if (_cursor.isNull(_cursorIndexOfSrcFile)) {
          _tmpSrcFile = null;
        } else {
          _tmpSrcFile = _cursor.getString(_cursorIndexOfSrcFile);
        }
        _item.setSrcFile(_tmpSrcFile);
        final String _tmpTargetFile;
        if (_cursor.isNull(_cursorIndexOfTargetFile)) {
          _tmpTargetFile = null;
        } else {
          _tmpTargetFile = _cursor.getString(_cursorIndexOfTargetFile);
        }
        _item.setTargetFile(_tmpTargetFile);
        final int _tmpState;
        _tmpState = _cursor.getInt(_cursorIndexOfState);
        _item.setState(_tmpState);
        final String _tmpMethod;
        if (_cursor.isNull(_cursorIndexOfMethod)) {
          _tmpMethod = null;
        } else {
          _tmpMethod = _cursor.getString(_cursorIndexOfMethod);
        }
        _item.setMethod(_tmpMethod);
        final long _tmpFileSize;
        _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
        _item.setFileSize(_tmpFileSize);
        final int _tmpProgress;
        _tmpProgress = _cursor.getInt(_cursorIndexOfProgress);
        _item.setProgress(_tmpProgress);
        final long _tmpLastModify;
        _tmpLastModify = _cursor.getLong(_cursorIndexOfLastModify);
        _item.setLastModify(_tmpLastModify);
        final String _tmpPassword;
        if (_cursor.isNull(_cursorIndexOfPassword)) {
          _tmpPassword = null;
        } else {
          _tmpPassword = _cursor.getString(_cursorIndexOfPassword);
        }
        _item.setPassword(_tmpPassword);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteAll(List<ConvertRecord> records) {
    // An empty list deletes nothing but still opens and commits a transaction.
    this.database.assertNotMainThread();
    this.database.beginTransaction();
    try {
      // All deletes share one beginTransaction()/endTransaction() pair, so an exception from any of them skips setTransactionSuccessful() for the
      // whole list.
      this.deleteAdapter.handleMultiple(records);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  /**
   * The DAO needs no type converters; getRequiredTypeConverters in the database class reports this
   * empty list.
   */
  public static List<Class<?>> dependencies() {
    return Collections.emptyList();
  }
}
