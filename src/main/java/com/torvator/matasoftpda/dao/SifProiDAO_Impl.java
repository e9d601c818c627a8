/*
 * Implements SifProiDAO on a RoomDatabase for two-column SifProi rows. The constructor prepares an
 * insert-or-replace adapter and a shared DELETE statement on the same database. Writes are wrapped
 * in a transaction that commits only when no exception occurs. getAll maps rows whose name does
 * not contain '###', and getCount reads a single count value.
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

import com.torvator.matasoftpda.entity.SifProi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings("unchecked")
public final class SifProiDAO_Impl implements SifProiDAO {
  /**
   * The database that every statement and cursor in this class uses.
   */
  private final RoomDatabase __db;

  /**
   * Binds sp_sifra and sp_naziv to the two placeholders of the INSERT OR REPLACE statement.
   */
  private final EntityInsertionAdapter<SifProi> __insertionAdapterOfSifProi;

  /**
   * The shared DELETE statement; each deleteAll acquires it and returns it in finally.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public SifProiDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSifProi = new EntityInsertionAdapter<SifProi>(__db) {
      @Override
      public String createQuery() {
        // Placeholder 1 is sp_sifra and placeholder 2 is sp_naziv, matching the bind indexes
        // below.
        return "INSERT OR REPLACE INTO `SifProi` (`sp_sifra`,`sp_naziv`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SifProi value) {
        // A null field is bound as SQL NULL rather than passed to bindString.
        if (value.getSp_sifra() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getSp_sifra());
        }
        if (value.getSp_naziv() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSp_naziv());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM sifproi";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(final List<SifProi> sifproi) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Every element is inserted in one transaction, so a failure rolls back all of them. An
      // empty list commits nothing.
      __insertionAdapterOfSifProi.insert(sifproi);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released after endTransaction, so the statement returns
    // to the pool even on failure.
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
  public List<SifProi> getAll() {
    // Besides names containing '###', rows with NULL sp_naziv are also left out, because NOT LIKE
    // on NULL is not true.
    final String _sql = "SELECT * FROM sifproi WHERE sp_naziv NOT LIKE '%###%' ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name once, and a missing column throws.
      final int _cursorIndexOfSpSifra = CursorUtil.getColumnIndexOrThrow(_cursor, "sp_sifra");
      final int _cursorIndexOfSpNaziv = CursorUtil.getColumnIndexOrThrow(_cursor, "sp_naziv");
      // Presized to the row count; with no matching rows, an empty list is returned.
      final List<SifProi> _result = new ArrayList<SifProi>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SifProi _item;
        // The object is built with the no-argument constructor, and both fields are then set from
        // the cursor with NULL kept as null.
        _item = new SifProi();
        final String _tmpSp_sifra;
        if (_cursor.isNull(_cursorIndexOfSpSifra)) {
          _tmpSp_sifra = null;
        } else {
          _tmpSp_sifra = _cursor.getString(_cursorIndexOfSpSifra);
        }
        _item.setSp_sifra(_tmpSp_sifra);
        final String _tmpSp_naziv;
        if (_cursor.isNull(_cursorIndexOfSpNaziv)) {
          _tmpSp_naziv = null;
        } else {
          _tmpSp_naziv = _cursor.getString(_cursorIndexOfSpNaziv);
        }
        _item.setSp_naziv(_tmpSp_naziv);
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
    final String _sql = "SELECT count(*) FROM sifproi";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final long _result;
      // count(*) yields exactly one row, and 0L is only a fallback for an empty cursor.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0L;
      }
      return _result;
    } finally {
      // Cursor closed before the pooled query is released, on every path.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * No type converters are needed, so the list is empty.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
