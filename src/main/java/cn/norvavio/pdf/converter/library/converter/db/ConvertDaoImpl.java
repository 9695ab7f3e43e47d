package cn.norvavio.pdf.converter.library.converter.db;

import android.database.Cursor;

import androidx.room.b0;
import androidx.room.c0;
import androidx.room.o0;
import androidx.room.r0;
import androidx.room.x0.b_2;
import androidx.room.x0.c_2;

import b.i.a.f_2;

import cn.norvavio.pdf.converter.library.converter.bean.ConvertRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Each write calls c() before the statement and y() only after the statement returns, with g() in
 * finally. An exception therefore skips y().
 */
public final class ConvertDaoImpl implements ConvertDao {
  private final o0 database;

  private final c0<ConvertRecord> insertAdapter;

  private final b0<ConvertRecord> deleteAdapter;

  private final b0<ConvertRecord> updateAdapter;

  public ConvertDaoImpl(o0 database) {
    this.database = database;
    this.insertAdapter = new c0<ConvertRecord>(database) {
      @Override
      public String d() {
        // With OR ABORT, inserting an id that already exists fails instead of replacing the row.
        return "INSERT OR ABORT INTO `records` (`id`,`srcFile`,`targetFile`,`state`,`method`,`fileSize`,`progress`,`lastModify`,`password`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void g(f_2 stmt, ConvertRecord value) {
        // Positions are 1-based and follow the column list above. A null String binds SQL NULL,
        // and primitive fields are always bound.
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
      }
    };
    this.deleteAdapter = new b0<ConvertRecord>(database) {
      @Override
      public String d() {
        // Only the id of the passed record is used. Its other fields do not affect which row is
        // deleted.
        return "DELETE FROM `records` WHERE `id` = ?";
      }

      @Override
      public void g(f_2 stmt, ConvertRecord value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.updateAdapter = new b0<ConvertRecord>(database) {
      @Override
      public String d() {
        // id appears in SET and in WHERE. A record whose id has no row changes nothing, and the
        // key keeps its value.
        return "UPDATE OR ABORT `records` SET `id` = ?,`srcFile` = ?,`targetFile` = ?,`state` = ?,`method` = ?,`fileSize` = ?,`progress` = ?,`lastModify` = ?,`password` = ? WHERE `id` = ?";
      }

      @Override
      public void g(f_2 stmt, ConvertRecord value) {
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
        // Parameter 10 is the WHERE id, taken from the same getId() as parameter 1.
        stmt.bindLong(10, value.getId());
      }
    };
  }

  @Override
  public long insert(ConvertRecord record) {
    this.database.b();
    this.database.c();
    try {
      long _result = this.insertAdapter.i(record);
      this.database.y();
      return _result;
    } finally {
      this.database.g();
    }
  }

  @Override
  public List<ConvertRecord> loadByState(int state) {
    // There is no ORDER BY, so the list order is not defined.
    final String _sql = "SELECT * FROM records where state = ?";
    final r0 _statement = r0.d(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, state);
    this.database.b();
    final Cursor _cursor = c_2.c(this.database, _statement, false, null);
    try {
      // Indices are resolved by column name once before the loop, so reading does not depend on
      // the column order of SELECT *.
      final int _cursorIndexOfId = b_2.e(_cursor, "id");
      final int _cursorIndexOfSrcFile = b_2.e(_cursor, "srcFile");
      final int _cursorIndexOfTargetFile = b_2.e(_cursor, "targetFile");
      final int _cursorIndexOfState = b_2.e(_cursor, "state");
      final int _cursorIndexOfMethod = b_2.e(_cursor, "method");
      final int _cursorIndexOfFileSize = b_2.e(_cursor, "fileSize");
      final int _cursorIndexOfProgress = b_2.e(_cursor, "progress");
      final int _cursorIndexOfLastModify = b_2.e(_cursor, "lastModify");
      final int _cursorIndexOfPassword = b_2.e(_cursor, "password");
      // Sized to the row count. No matching rows gives an empty list, never null.
      final List<ConvertRecord> _result = new ArrayList<ConvertRecord>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ConvertRecord _item;
        _item = new ConvertRecord();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpSrcFile;
        // Text columns are nullable in the schema and get a null check. Integer columns are NOT
        // NULL and are read directly.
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
      // The cursor is closed even when reading a row throws.
      _cursor.close();
      _statement.g();
    }
  }

  @Override
  public void delete(ConvertRecord pdfFile) {
    this.database.b();
    this.database.c();
    try {
      this.deleteAdapter.h(pdfFile);
      this.database.y();
    } finally {
      this.database.g();
    }
  }

  @Override
  public void update(ConvertRecord pdfFile) {
    this.database.b();
    this.database.c();
    try {
      this.updateAdapter.h(pdfFile);
      this.database.y();
    } finally {
      this.database.g();
    }
  }

  @Override
  public ConvertRecord getById(int id) {
    final String _sql = "SELECT * FROM records WHERE id = ?";
    final r0 _statement = r0.d(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    this.database.b();
    final Cursor _cursor = c_2.c(this.database, _statement, false, null);
    try {
      final int _cursorIndexOfId = b_2.e(_cursor, "id");
      final int _cursorIndexOfSrcFile = b_2.e(_cursor, "srcFile");
      final int _cursorIndexOfTargetFile = b_2.e(_cursor, "targetFile");
      final int _cursorIndexOfState = b_2.e(_cursor, "state");
      final int _cursorIndexOfMethod = b_2.e(_cursor, "method");
      final int _cursorIndexOfFileSize = b_2.e(_cursor, "fileSize");
      final int _cursorIndexOfProgress = b_2.e(_cursor, "progress");
      final int _cursorIndexOfLastModify = b_2.e(_cursor, "lastModify");
      final int _cursorIndexOfPassword = b_2.e(_cursor, "password");
      final ConvertRecord _result;
      // Only the first row is read. id is the primary key, so at most one row matches, and none
      // yields null.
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
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.g();
    }
  }

  @Override
  public List<ConvertRecord> getAll() {
    // Newest lastModify first. Rows with equal timestamps have no defined order among themselves.
    final String _sql = "SELECT * FROM records ORDER BY lastModify DESC";
    final r0 _statement = r0.d(_sql, 0);
    this.database.b();
    final Cursor _cursor = c_2.c(this.database, _statement, false, null);
    try {
      final int _cursorIndexOfId = b_2.e(_cursor, "id");
      final int _cursorIndexOfSrcFile = b_2.e(_cursor, "srcFile");
      final int _cursorIndexOfTargetFile = b_2.e(_cursor, "targetFile");
      final int _cursorIndexOfState = b_2.e(_cursor, "state");
      final int _cursorIndexOfMethod = b_2.e(_cursor, "method");
      final int _cursorIndexOfFileSize = b_2.e(_cursor, "fileSize");
      final int _cursorIndexOfProgress = b_2.e(_cursor, "progress");
      final int _cursorIndexOfLastModify = b_2.e(_cursor, "lastModify");
      final int _cursorIndexOfPassword = b_2.e(_cursor, "password");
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
      _statement.g();
    }
  }

  @Override
  public void deleteAll(List<ConvertRecord> records) {
    this.database.b();
    this.database.c();
    try {
      // All deletes share one c()/g() pair, so an exception from any of them skips y() for the
      // whole list.
      this.deleteAdapter.i(records);
      this.database.y();
    } finally {
      this.database.g();
    }
  }

  public static List<Class<?>> dependencies() {
    return Collections.emptyList();
  }
}
