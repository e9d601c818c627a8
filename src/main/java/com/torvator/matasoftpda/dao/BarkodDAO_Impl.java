/*
 * Implements BarkodDAO over a RoomDatabase by binding Barkod fields and query arguments to SQLite
 * statements and mapping cursor rows back to Barkod objects. The constructor builds an insertion
 * adapter and a shared delete statement once, and the write methods reuse them on every call.
 * Writes commit only if no exception escapes before setTransactionSuccessful. Reads release their
 * cursor and pooled query in finally blocks.
 */
package com.torvator.matasoftpda.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.torvator.matasoftpda.entity.Barkod;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class BarkodDAO_Impl implements BarkodDAO {
  private final RoomDatabase __db;

  // Holds the INSERT OR REPLACE statement, so a row that conflicts on a unique key is replaced
  // rather than failing the batch.
  private final EntityInsertionAdapter<Barkod> __insertionAdapterOfBarkod;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public BarkodDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBarkod = new EntityInsertionAdapter<Barkod>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `Barkod` (`bc_barkod`,`bc_sifart`,`bc_kol`,`bc_aktivan`,`bc_primarni`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Barkod value) {
        // Each nullable text field is bound as SQL NULL when null. Parameter indexes 1 to 5 follow
        // the column order of the INSERT.
        if (value.getBc_barkod() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getBc_barkod());
        }
        if (value.getBc_sifart() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getBc_sifart());
        }
        // Unlike the text fields, bc_kol has no null branch and is always stored as a REAL value.
        stmt.bindDouble(3, value.getBc_kol());
        if (value.getBc_aktivan() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getBc_aktivan());
        }
        if (value.getBc_primarni() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getBc_primarni());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM barkod";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(final List<Barkod> barkod) {
    __db.assertNotSuspendingTransaction();
    // The whole list goes in as one transaction. If any row throws, endTransaction runs without
    // the success mark and none of the list is kept.
    __db.beginTransaction();
    try {
      __insertionAdapterOfBarkod.insert(barkod);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction and released after it ends, even if
    // the delete throws, so the next call can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public long getCount() {
    final String _sql = "SELECT count(*) FROM barkod";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // count(*) always yields exactly one row, so the 0L branch covers only a cursor with no rows.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final long _result;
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

  @Override
  public Barkod getKolZaBarkod(final String barkod) {
    final String _sql = "SELECT bc_sifart, bc_barkod, bc_kol FROM barkod WHERE bc_barkod = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null argument is bound as NULL. Because bc_barkod = NULL is never true in SQL, that lookup
    // finds no row and returns null.
    if (barkod == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, barkod);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Barkod _result;
      // Only the first matching row is read. Columns are read by position 0 to 2, which must match
      // the SELECT order bc_sifart, bc_barkod, bc_kol.
      if(_cursor.moveToFirst()) {
        _result = new Barkod();
        final String _tmpBc_sifart;
        if (_cursor.isNull(0)) {
          _tmpBc_sifart = null;
        } else {
          _tmpBc_sifart = _cursor.getString(0);
        }
        _result.setBc_sifart(_tmpBc_sifart);
        final String _tmpBc_barkod;
        if (_cursor.isNull(1)) {
          _tmpBc_barkod = null;
        } else {
          _tmpBc_barkod = _cursor.getString(1);
        }
        _result.setBc_barkod(_tmpBc_barkod);
        _result.setBc_kol(_cursor.getDouble(2));
      } else {
        // No match gives null rather than an empty Barkod, so callers must check for it.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
