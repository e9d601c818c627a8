/*
 * Implements ProdUslDAO on a RoomDatabase for ProdUsl rows: insert-or-replace of lists, clearing
 * the table, and two readers. The constructor prepares one insertion adapter and one shared DELETE
 * statement bound to the same database. Each write runs in a transaction that is committed only if
 * no exception occurs. getAllPoSifkom maps columns by name. getProdUslPoKom maps them by position
 * because its SELECT lists the columns explicitly and computes pu_pomocno from a join with
 * sifproi.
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

import com.torvator.matasoftpda.entity.ProdUsl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings("unchecked")
public final class ProdUslDAO_Impl implements ProdUslDAO {
  /**
   * The database shared by the insert adapter, the delete statement and every query.
   */
  private final RoomDatabase __db;

  /**
   * Binds the five ProdUsl fields to the INSERT OR REPLACE placeholders for each inserted element.
   */
  private final EntityInsertionAdapter<ProdUsl> __insertionAdapterOfProdUsl;

  /**
   * The DELETE statement is reused across calls; each deleteAll acquires it and releases it in
   * finally.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public ProdUslDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfProdUsl = new EntityInsertionAdapter<ProdUsl>(__db) {
      @Override
      public String createQuery() {
        // Placeholder order pu_sifkom, pu_siftip, pu_rabat, pu_valuta, pu_pomocno must match the
        // bind indexes below.
        return "INSERT OR REPLACE INTO `ProdUsl` (`pu_sifkom`,`pu_siftip`,`pu_rabat`,`pu_valuta`,`pu_pomocno`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ProdUsl value) {
        // The string fields bind SQL NULL when null, while rabat and valuta are bound directly as
        // numbers with no null branch.
        if (value.getPu_sifkom() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getPu_sifkom());
        }
        if (value.getPu_siftip() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPu_siftip());
        }
        stmt.bindDouble(3, value.getPu_rabat());
        // pu_valuta is stored with bindLong, so an int value is widened to long.
        stmt.bindLong(4, value.getPu_valuta());
        if (value.getPu_pomocno() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPu_pomocno());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM produsl";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(final List<ProdUsl> pu) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All elements are inserted in one transaction. An exception skips setTransactionSuccessful,
      // and every row from this call is rolled back.
      __insertionAdapterOfProdUsl.insert(pu);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired outside the try block and released after endTransaction, so a
    // failed delete still returns it.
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
  public List<ProdUsl> getAllPoSifkom(final String sifkom) {
    // A null sifkom binds NULL, and "pu_sifkom = NULL" matches no row, so the result is an empty
    // list.
    final String _sql = "SELECT * FROM produsl WHERE pu_sifkom = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (sifkom == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, sifkom);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The five column indexes are resolved by name before iterating, and a missing column
      // throws.
      final int _cursorIndexOfPuSifkom = CursorUtil.getColumnIndexOrThrow(_cursor, "pu_sifkom");
      final int _cursorIndexOfPuSiftip = CursorUtil.getColumnIndexOrThrow(_cursor, "pu_siftip");
      final int _cursorIndexOfPuRabat = CursorUtil.getColumnIndexOrThrow(_cursor, "pu_rabat");
      final int _cursorIndexOfPuValuta = CursorUtil.getColumnIndexOrThrow(_cursor, "pu_valuta");
      final int _cursorIndexOfPuPomocno = CursorUtil.getColumnIndexOrThrow(_cursor, "pu_pomocno");
      final List<ProdUsl> _result = new ArrayList<ProdUsl>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ProdUsl _item;
        _item = new ProdUsl();
        final String _tmpPu_sifkom;
        if (_cursor.isNull(_cursorIndexOfPuSifkom)) {
          _tmpPu_sifkom = null;
        } else {
          _tmpPu_sifkom = _cursor.getString(_cursorIndexOfPuSifkom);
        }
        _item.setPu_sifkom(_tmpPu_sifkom);
        final String _tmpPu_siftip;
        if (_cursor.isNull(_cursorIndexOfPuSiftip)) {
          _tmpPu_siftip = null;
        } else {
          _tmpPu_siftip = _cursor.getString(_cursorIndexOfPuSiftip);
        }
        _item.setPu_siftip(_tmpPu_siftip);
        final double _tmpPu_rabat;
        // rabat and valuta are read as primitives with no isNull check, unlike the string columns.
        _tmpPu_rabat = _cursor.getDouble(_cursorIndexOfPuRabat);
        _item.setPu_rabat(_tmpPu_rabat);
        final int _tmpPu_valuta;
        _tmpPu_valuta = _cursor.getInt(_cursorIndexOfPuValuta);
        _item.setPu_valuta(_tmpPu_valuta);
        final String _tmpPu_pomocno;
        if (_cursor.isNull(_cursorIndexOfPuPomocno)) {
          _tmpPu_pomocno = null;
        } else {
          _tmpPu_pomocno = _cursor.getString(_cursorIndexOfPuPomocno);
        }
        _item.setPu_pomocno(_tmpPu_pomocno);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ProdUsl> getProdUslPoKom(final String sifkom) {
    // The query text must stay the same as the one declared on the interface method.
    final String _sql = "" +
            "SELECT pu_sifkom, pu_siftip, pu_rabat, pu_valuta, " +
            "(CASE WHEN sp_naziv is null THEN 'SVI OSTALI' ELSE sp_naziv END) as pu_pomocno " +
            "FROM produsl " +
            "LEFT JOIN sifproi ON pu_siftip = sp_sifra " +
            "WHERE pu_sifkom = ? AND " +
            "(sp_naziv IS NULL OR sp_naziv NOT LIKE '%###%') " +
            "ORDER BY sp_naziv" +
            "";
    // One bind slot, for the sifkom placeholder.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (sifkom == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, sifkom);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // There is no name lookup here: indexes 0 to 4 follow the SELECT list order, so reordering
      // that list would shift values into the wrong fields.
      final List<ProdUsl> _result = new ArrayList<ProdUsl>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ProdUsl _item;
        _item = new ProdUsl();
        final String _tmpPu_sifkom;
        if (_cursor.isNull(0)) {
          _tmpPu_sifkom = null;
        } else {
          _tmpPu_sifkom = _cursor.getString(0);
        }
        _item.setPu_sifkom(_tmpPu_sifkom);
        final String _tmpPu_siftip;
        if (_cursor.isNull(1)) {
          _tmpPu_siftip = null;
        } else {
          _tmpPu_siftip = _cursor.getString(1);
        }
        _item.setPu_siftip(_tmpPu_siftip);
        final double _tmpPu_rabat;
        _tmpPu_rabat = _cursor.getDouble(2);
        _item.setPu_rabat(_tmpPu_rabat);
        final int _tmpPu_valuta;
        _tmpPu_valuta = _cursor.getInt(3);
        _item.setPu_valuta(_tmpPu_valuta);
        final String _tmpPu_pomocno;
        // Column 4 comes from the CASE expression, which returns either sp_naziv when it is not
        // null or the literal, so it is never NULL. The null branch is not taken for this query.
        if (_cursor.isNull(4)) {
          _tmpPu_pomocno = null;
        } else {
          _tmpPu_pomocno = _cursor.getString(4);
        }
        _item.setPu_pomocno(_tmpPu_pomocno);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cursor closed first, then the pooled query released, whether mapping succeeds or throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * No type converters are used, so an empty list is returned.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
