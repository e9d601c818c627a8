/*
 * Implements DozvoleDAO over a RoomDatabase by turning Dozvole objects into SQLite rows with
 * columns program and uslov, and turning rows back into Dozvole objects. The constructor prepares
 * the insertion adapter and the shared delete statement once, and the write methods reuse them for
 * every call. Inserts and deletes each run in their own transaction, which is rolled back if the
 * work throws. Queries bind their arguments into a pooled RoomSQLiteQuery, read the cursor, then
 * close the cursor and release the query whether or not reading succeeded.
 */
package com.torvator.matasoftpda.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.torvator.matasoftpda.entity.Dozvole;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DozvoleDAO_Impl implements DozvoleDAO {
  private final RoomDatabase __db;

  // Binds program to parameter 1 and uslov to parameter 2. An existing row that conflicts on a
  // unique key is replaced.
  private final EntityInsertionAdapter<Dozvole> __insertionAdapterOfDozvole;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public DozvoleDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDozvole = new EntityInsertionAdapter<Dozvole>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `Dozvole` (`program`,`uslov`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Dozvole value) {
        // Null strings are stored as SQL NULL, so a Dozvole with no program or uslov still
        // inserts.
        if (value.getProgram() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getProgram());
        }
        if (value.getUslov() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUslov());
        }
      }
    };
    // Compiled once and handed out through acquire and release, so repeated deleteAll calls reuse
    // the same statement.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM dozvole";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(final List<Dozvole> dozvole) {
    __db.assertNotSuspendingTransaction();
    // Wrapping the batch in one transaction makes the whole list commit together or not at all.
    __db.beginTransaction();
    try {
      __insertionAdapterOfDozvole.insert(dozvole);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction in the finally block, so the statement is returned even when
      // the delete fails.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public Dozvole getPoProgramu(final String program) {
    final String _sql = "SELECT * FROM dozvole WHERE program = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null program binds NULL. The equality test then matches nothing, and the method returns
    // null.
    if (program == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, program);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // SELECT * gives no fixed column order, so indexes are looked up by name. A missing program
      // or uslov column throws here before any row is read.
      final int _cursorIndexOfProgram = CursorUtil.getColumnIndexOrThrow(_cursor, "program");
      final int _cursorIndexOfUslov = CursorUtil.getColumnIndexOrThrow(_cursor, "uslov");
      final Dozvole _result;
      // Only the first row is mapped. Further matching rows are ignored.
      if(_cursor.moveToFirst()) {
        _result = new Dozvole();
        final String _tmpProgram;
        if (_cursor.isNull(_cursorIndexOfProgram)) {
          _tmpProgram = null;
        } else {
          _tmpProgram = _cursor.getString(_cursorIndexOfProgram);
        }
        _result.setProgram(_tmpProgram);
        final String _tmpUslov;
        if (_cursor.isNull(_cursorIndexOfUslov)) {
          _tmpUslov = null;
        } else {
          _tmpUslov = _cursor.getString(_cursorIndexOfUslov);
        }
        _result.setUslov(_tmpUslov);
      } else {
        // No matching program yields null, not an empty Dozvole.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Dozvole> getAll() {
    final String _sql = "SELECT * FROM dozvole";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfProgram = CursorUtil.getColumnIndexOrThrow(_cursor, "program");
      final int _cursorIndexOfUslov = CursorUtil.getColumnIndexOrThrow(_cursor, "uslov");
      // The list is presized to the cursor's row count. An empty table returns an empty list,
      // never null.
      final List<Dozvole> _result = new ArrayList<Dozvole>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits every row, including the
      // first.
      while(_cursor.moveToNext()) {
        final Dozvole _item;
        _item = new Dozvole();
        final String _tmpProgram;
        if (_cursor.isNull(_cursorIndexOfProgram)) {
          _tmpProgram = null;
        } else {
          _tmpProgram = _cursor.getString(_cursorIndexOfProgram);
        }
        _item.setProgram(_tmpProgram);
        final String _tmpUslov;
        if (_cursor.isNull(_cursorIndexOfUslov)) {
          _tmpUslov = null;
        } else {
          _tmpUslov = _cursor.getString(_cursorIndexOfUslov);
        }
        _item.setUslov(_tmpUslov);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public long getCount() {
    final String _sql = "SELECT count(*) FROM dozvole";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final long _result;
      // A count(*) query always returns one row, so the 0L fallback covers only an empty cursor.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0L;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // The columns need no type converters, so the list is empty.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
