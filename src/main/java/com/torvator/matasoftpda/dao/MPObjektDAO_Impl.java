/*
 * Implements MPObjektDAO on top of a RoomDatabase, storing MPObjekt rows with four text columns
 * and reading them back as objects. The constructor builds one insert-or-replace adapter and one
 * shared DELETE statement, and both are bound to the same database as the query methods. Each
 * write runs inside a transaction that is begun and ended in the same call. Each read acquires a
 * pooled query, walks a cursor, and closes the cursor and releases the query in a finally block.
 * The two list readers map columns by name and turn SQL NULL into a Java null field.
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

import com.torvator.matasoftpda.entity.MPObjekt;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings("unchecked")
public final class MPObjektDAO_Impl implements MPObjektDAO {
  /**
   * The single database that every statement, cursor and transaction in this class runs against.
   */
  private final RoomDatabase __db;

  /**
   * Reusable insert binder that maps each MPObjekt's four string fields onto the INSERT OR REPLACE
   * placeholders.
   */
  private final EntityInsertionAdapter<MPObjekt> __insertionAdapterOfMPObjekt;

  /**
   * Compiled DELETE statement kept for reuse; deleteAll must acquire it before use and release it
   * afterwards.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public MPObjektDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMPObjekt = new EntityInsertionAdapter<MPObjekt>(__db) {
      @Override
      public String createQuery() {
        // Placeholders 1 to 4 must stay in the same order as the bind calls below. Under SQLite's
        // OR REPLACE, a row that breaks a unique or primary-key constraint is deleted first and
        // the new row is then inserted, so no conflict error is raised.
        return "INSERT OR REPLACE INTO `MPObjekt` (`mo_sifkom`,`mo_sifobj`,`mo_adresa`,`mo_mesto`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MPObjekt value) {
        // A null field is bound as SQL NULL instead of being passed to bindString. The same
        // pattern repeats for each of the four columns.
        if (value.getMo_sifkom() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getMo_sifkom());
        }
        if (value.getMo_sifobj() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getMo_sifobj());
        }
        if (value.getMo_adresa() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMo_adresa());
        }
        if (value.getMo_mesto() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getMo_mesto());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM mpobjekt";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(final List<MPObjekt> mpobjekt) {
    // Checks that the database is not inside a suspending transaction before this blocking work
    // starts.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Inserts the elements in list order inside one transaction. If any insert throws,
      // setTransactionSuccessful is skipped and endTransaction rolls back every row from this
      // call. An empty list commits with no change.
      __insertionAdapterOfMPObjekt.insert(mpobjekt);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released in finally after
    // endTransaction, so it goes back to the shared slot even when the delete throws.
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
    // The query has no arguments, so it is acquired with zero bind slots.
    final String _sql = "SELECT count(*) FROM mpobjekt";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final long _result;
      // count(*) always yields one row. The 0L branch only covers a cursor that comes back empty.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0L;
      }
      return _result;
    } finally {
      // The cursor is closed before the pooled query is released, on both the normal path and the
      // exception path.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<MPObjekt> getKomitObjektPoSifri(final String sifra) {
    // Because every returned row has mo_sifkom equal to the argument, the effective order is by
    // mo_sifobj. A null sifra is bound as NULL, and "mo_sifkom = NULL" is never true in SQL, so it
    // yields an empty list.
    final String _sql = "SELECT * FROM mpobjekt WHERE mo_sifkom = ? ORDER BY mo_sifkom, mo_sifobj";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (sifra == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, sifra);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are resolved by name once, before the loop, and a missing column throws
      // instead of reading the wrong field.
      final int _cursorIndexOfMoSifkom = CursorUtil.getColumnIndexOrThrow(_cursor, "mo_sifkom");
      final int _cursorIndexOfMoSifobj = CursorUtil.getColumnIndexOrThrow(_cursor, "mo_sifobj");
      final int _cursorIndexOfMoAdresa = CursorUtil.getColumnIndexOrThrow(_cursor, "mo_adresa");
      final int _cursorIndexOfMoMesto = CursorUtil.getColumnIndexOrThrow(_cursor, "mo_mesto");
      // The list is presized to the cursor's row count, so an empty result returns an empty list
      // rather than null.
      final List<MPObjekt> _result = new ArrayList<MPObjekt>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MPObjekt _item;
        final String _tmpMo_sifobj;
        // mo_sifobj is read first because it is the constructor argument. The remaining three
        // columns are applied through setters.
        if (_cursor.isNull(_cursorIndexOfMoSifobj)) {
          _tmpMo_sifobj = null;
        } else {
          _tmpMo_sifobj = _cursor.getString(_cursorIndexOfMoSifobj);
        }
        _item = new MPObjekt(_tmpMo_sifobj);
        final String _tmpMo_sifkom;
        if (_cursor.isNull(_cursorIndexOfMoSifkom)) {
          _tmpMo_sifkom = null;
        } else {
          _tmpMo_sifkom = _cursor.getString(_cursorIndexOfMoSifkom);
        }
        _item.setMo_sifkom(_tmpMo_sifkom);
        final String _tmpMo_adresa;
        if (_cursor.isNull(_cursorIndexOfMoAdresa)) {
          _tmpMo_adresa = null;
        } else {
          _tmpMo_adresa = _cursor.getString(_cursorIndexOfMoAdresa);
        }
        _item.setMo_adresa(_tmpMo_adresa);
        final String _tmpMo_mesto;
        if (_cursor.isNull(_cursorIndexOfMoMesto)) {
          _tmpMo_mesto = null;
        } else {
          _tmpMo_mesto = _cursor.getString(_cursorIndexOfMoMesto);
        }
        _item.setMo_mesto(_tmpMo_mesto);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<MPObjekt> getAll() {
    // No WHERE and no ORDER BY, so every row is returned in whatever order SQLite produces.
    final String _sql = "SELECT * FROM mpobjekt";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMoSifkom = CursorUtil.getColumnIndexOrThrow(_cursor, "mo_sifkom");
      final int _cursorIndexOfMoSifobj = CursorUtil.getColumnIndexOrThrow(_cursor, "mo_sifobj");
      final int _cursorIndexOfMoAdresa = CursorUtil.getColumnIndexOrThrow(_cursor, "mo_adresa");
      final int _cursorIndexOfMoMesto = CursorUtil.getColumnIndexOrThrow(_cursor, "mo_mesto");
      final List<MPObjekt> _result = new ArrayList<MPObjekt>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MPObjekt _item;
        final String _tmpMo_sifobj;
        if (_cursor.isNull(_cursorIndexOfMoSifobj)) {
          _tmpMo_sifobj = null;
        } else {
          _tmpMo_sifobj = _cursor.getString(_cursorIndexOfMoSifobj);
        }
        _item = new MPObjekt(_tmpMo_sifobj);
        final String _tmpMo_sifkom;
        if (_cursor.isNull(_cursorIndexOfMoSifkom)) {
          _tmpMo_sifkom = null;
        } else {
          _tmpMo_sifkom = _cursor.getString(_cursorIndexOfMoSifkom);
        }
        _item.setMo_sifkom(_tmpMo_sifkom);
        final String _tmpMo_adresa;
        if (_cursor.isNull(_cursorIndexOfMoAdresa)) {
          _tmpMo_adresa = null;
        } else {
          _tmpMo_adresa = _cursor.getString(_cursorIndexOfMoAdresa);
        }
        _item.setMo_adresa(_tmpMo_adresa);
        final String _tmpMo_mesto;
        if (_cursor.isNull(_cursorIndexOfMoMesto)) {
          _tmpMo_mesto = null;
        } else {
          _tmpMo_mesto = _cursor.getString(_cursorIndexOfMoMesto);
        }
        _item.setMo_mesto(_tmpMo_mesto);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * This DAO needs no type converters, so the list is always empty.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
