/*
 * Keeps Komit records in the komit table through Room, with 21 string columns per row. insertAll
 * writes a whole list in one transaction using a reusable INSERT OR REPLACE adapter. deleteAll
 * empties the table with a shared DELETE statement. getCount, getKomitPoSifri and getAll read
 * through cursors and copy each column into a Komit, keeping SQL NULL as null. Every method runs
 * against the one RoomDatabase passed to the constructor. Every method calls
 * assertNotSuspendingTransaction before it opens a transaction or a cursor.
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

import com.torvator.matasoftpda.entity.Komit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class KomitDAO_Impl implements KomitDAO {
  // Database handle shared by all methods; it supplies the transactions, and the compiled
  // statements are tied to it.
  private final RoomDatabase __db;

  // Built once in the constructor and reused by every insertAll call, so the insert SQL is
  // compiled once and only rebinding happens per row.
  private final EntityInsertionAdapter<Komit> __insertionAdapterOfKomit;

  // Single shared DELETE statement; each deleteAll call must acquire it and then release it, or
  // the next caller cannot reuse the compiled statement.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public KomitDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfKomit = new EntityInsertionAdapter<Komit>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes a row that breaks a uniqueness constraint overwrite the stored row
        // instead of aborting the insert. The 21 placeholders are positional: a column added here
        // needs its own '?' and a bind call at the matching index in bind below.
        return "INSERT OR REPLACE INTO `Komit` (`km_sifra`,`km_naziv`,`km_pib`,`km_mbr`,`km_sifobj`,`km_kes`,`km_fil`,`km_mesto`,`km_adresa`,`km_telefon1`,`km_sarad`,`km_kupval`,`km_dobval`,`km_tip`,`km_garan1`,`km_garan2`,`km_garan3`,`km_garan4`,`km_kateg`,`km_delat`,`km_email`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Komit value) {
        if (value.getKm_sifra() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getKm_sifra());
        }
        if (value.getKm_naziv() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getKm_naziv());
        }
        if (value.getKm_pib() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getKm_pib());
        }
        if (value.getKm_mbr() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getKm_mbr());
        }
        if (value.getKm_sifobj() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getKm_sifobj());
        }
        if (value.getKm_kes() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getKm_kes());
        }
        if (value.getKm_fil() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getKm_fil());
        }
        if (value.getKm_mesto() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getKm_mesto());
        }
        if (value.getKm_adresa() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getKm_adresa());
        }
        if (value.getKm_telefon1() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getKm_telefon1());
        }
        if (value.getKm_sarad() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getKm_sarad());
        }
        if (value.getKm_kupval() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getKm_kupval());
        }
        if (value.getKm_dobval() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getKm_dobval());
        }
        if (value.getKm_tip() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getKm_tip());
        }
        if (value.getKm_garan1() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getKm_garan1());
        }
        if (value.getKm_garan2() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getKm_garan2());
        }
        if (value.getKm_garan3() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getKm_garan3());
        }
        if (value.getKm_garan4() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getKm_garan4());
        }
        if (value.getKm_kateg() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getKm_kateg());
        }
        if (value.getKm_delat() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getKm_delat());
        }
        if (value.getKm_email() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getKm_email());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // SQLite table names ignore case, so "komit" here and "`Komit`" in the insert refer to the
        // same table.
        final String _query = "DELETE FROM komit";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(final List<Komit> komit) {
    // Room guard that throws if this blocking call is made inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // The whole list goes in under one transaction. If any row throws, setTransactionSuccessful is
    // skipped and endTransaction rolls back, so no part of the list stays written. An empty list
    // commits with nothing changed.
    __db.beginTransaction();
    try {
      __insertionAdapterOfKomit.insert(komit);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction opens and released in the finally block. The shared
    // statement goes back for reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // The affected-row count this returns is not used; deleteAll reports nothing to the caller.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      // Ends the transaction first, so a failed delete rolls back before the statement is
      // released.
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public long getCount() {
    final String _sql = "SELECT count(*) FROM komit";
    // No bind arguments, hence size 0; the query object comes from a pool and must be released
    // after use.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final long _result;
      // count(*) yields one row even on an empty table, so this reads 0 there. For example, 3
      // stored rows give 3L. The 0L branch only covers a cursor with no row at all.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0L;
      }
      return _result;
    } finally {
      // Closes the cursor before the query object goes back to the pool, on success and on
      // exception alike.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Komit getKomitPoSifri(final String sifra) {
    final String _sql = "SELECT * FROM komit WHERE km_sifra = ?";
    // One bind slot for the km_sifra value.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null sifra binds NULL. In SQL, "km_sifra = NULL" is never true, so a null argument finds
    // no row and the method returns null.
    if (sifra == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sifra);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once by name, before any row is read. If SELECT * lacks one
      // of these columns, the method throws instead of reading the wrong column.
      final int _cursorIndexOfKmSifra = CursorUtil.getColumnIndexOrThrow(_cursor, "km_sifra");
      final int _cursorIndexOfKmNaziv = CursorUtil.getColumnIndexOrThrow(_cursor, "km_naziv");
      final int _cursorIndexOfKmPib = CursorUtil.getColumnIndexOrThrow(_cursor, "km_pib");
      final int _cursorIndexOfKmMbr = CursorUtil.getColumnIndexOrThrow(_cursor, "km_mbr");
      final int _cursorIndexOfKmSifobj = CursorUtil.getColumnIndexOrThrow(_cursor, "km_sifobj");
      final int _cursorIndexOfKmKes = CursorUtil.getColumnIndexOrThrow(_cursor, "km_kes");
      final int _cursorIndexOfKmFil = CursorUtil.getColumnIndexOrThrow(_cursor, "km_fil");
      final int _cursorIndexOfKmMesto = CursorUtil.getColumnIndexOrThrow(_cursor, "km_mesto");
      final int _cursorIndexOfKmAdresa = CursorUtil.getColumnIndexOrThrow(_cursor, "km_adresa");
      final int _cursorIndexOfKmTelefon1 = CursorUtil.getColumnIndexOrThrow(_cursor, "km_telefon1");
      final int _cursorIndexOfKmSarad = CursorUtil.getColumnIndexOrThrow(_cursor, "km_sarad");
      final int _cursorIndexOfKmKupval = CursorUtil.getColumnIndexOrThrow(_cursor, "km_kupval");
      final int _cursorIndexOfKmDobval = CursorUtil.getColumnIndexOrThrow(_cursor, "km_dobval");
      final int _cursorIndexOfKmTip = CursorUtil.getColumnIndexOrThrow(_cursor, "km_tip");
      final int _cursorIndexOfKmGaran1 = CursorUtil.getColumnIndexOrThrow(_cursor, "km_garan1");
      final int _cursorIndexOfKmGaran2 = CursorUtil.getColumnIndexOrThrow(_cursor, "km_garan2");
      final int _cursorIndexOfKmGaran3 = CursorUtil.getColumnIndexOrThrow(_cursor, "km_garan3");
      final int _cursorIndexOfKmGaran4 = CursorUtil.getColumnIndexOrThrow(_cursor, "km_garan4");
      final int _cursorIndexOfKmKateg = CursorUtil.getColumnIndexOrThrow(_cursor, "km_kateg");
      final int _cursorIndexOfKmDelat = CursorUtil.getColumnIndexOrThrow(_cursor, "km_delat");
      final int _cursorIndexOfKmEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "km_email");
      final Komit _result;
      // Only the first matching row is mapped; any further matches are ignored. An empty cursor
      // leads to the null result below.
      if(_cursor.moveToFirst()) {
        _result = new Komit();
        final String _tmpKm_sifra;
        // Each column is checked with isNull first, so SQL NULL becomes a null field. The same
        // pattern repeats for all 21 setters.
        if (_cursor.isNull(_cursorIndexOfKmSifra)) {
          _tmpKm_sifra = null;
        } else {
          _tmpKm_sifra = _cursor.getString(_cursorIndexOfKmSifra);
        }
        _result.setKm_sifra(_tmpKm_sifra);
        final String _tmpKm_naziv;
        if (_cursor.isNull(_cursorIndexOfKmNaziv)) {
          _tmpKm_naziv = null;
        } else {
          _tmpKm_naziv = _cursor.getString(_cursorIndexOfKmNaziv);
        }
        _result.setKm_naziv(_tmpKm_naziv);
        final String _tmpKm_pib;
        if (_cursor.isNull(_cursorIndexOfKmPib)) {
          _tmpKm_pib = null;
        } else {
          _tmpKm_pib = _cursor.getString(_cursorIndexOfKmPib);
        }
        _result.setKm_pib(_tmpKm_pib);
        final String _tmpKm_mbr;
        if (_cursor.isNull(_cursorIndexOfKmMbr)) {
          _tmpKm_mbr = null;
        } else {
          _tmpKm_mbr = _cursor.getString(_cursorIndexOfKmMbr);
        }
        _result.setKm_mbr(_tmpKm_mbr);
        final String _tmpKm_sifobj;
        if (_cursor.isNull(_cursorIndexOfKmSifobj)) {
          _tmpKm_sifobj = null;
        } else {
          _tmpKm_sifobj = _cursor.getString(_cursorIndexOfKmSifobj);
        }
        _result.setKm_sifobj(_tmpKm_sifobj);
        final String _tmpKm_kes;
        if (_cursor.isNull(_cursorIndexOfKmKes)) {
          _tmpKm_kes = null;
        } else {
          _tmpKm_kes = _cursor.getString(_cursorIndexOfKmKes);
        }
        _result.setKm_kes(_tmpKm_kes);
        final String _tmpKm_fil;
        if (_cursor.isNull(_cursorIndexOfKmFil)) {
          _tmpKm_fil = null;
        } else {
          _tmpKm_fil = _cursor.getString(_cursorIndexOfKmFil);
        }
        _result.setKm_fil(_tmpKm_fil);
        final String _tmpKm_mesto;
        if (_cursor.isNull(_cursorIndexOfKmMesto)) {
          _tmpKm_mesto = null;
        } else {
          _tmpKm_mesto = _cursor.getString(_cursorIndexOfKmMesto);
        }
        _result.setKm_mesto(_tmpKm_mesto);
        final String _tmpKm_adresa;
        if (_cursor.isNull(_cursorIndexOfKmAdresa)) {
          _tmpKm_adresa = null;
        } else {
          _tmpKm_adresa = _cursor.getString(_cursorIndexOfKmAdresa);
        }
        _result.setKm_adresa(_tmpKm_adresa);
        final String _tmpKm_telefon1;
        if (_cursor.isNull(_cursorIndexOfKmTelefon1)) {
          _tmpKm_telefon1 = null;
        } else {
          _tmpKm_telefon1 = _cursor.getString(_cursorIndexOfKmTelefon1);
        }
        _result.setKm_telefon1(_tmpKm_telefon1);
        final String _tmpKm_sarad;
        if (_cursor.isNull(_cursorIndexOfKmSarad)) {
          _tmpKm_sarad = null;
        } else {
          _tmpKm_sarad = _cursor.getString(_cursorIndexOfKmSarad);
        }
        _result.setKm_sarad(_tmpKm_sarad);
        final String _tmpKm_kupval;
        if (_cursor.isNull(_cursorIndexOfKmKupval)) {
          _tmpKm_kupval = null;
        } else {
          _tmpKm_kupval = _cursor.getString(_cursorIndexOfKmKupval);
        }
        _result.setKm_kupval(_tmpKm_kupval);
        final String _tmpKm_dobval;
        if (_cursor.isNull(_cursorIndexOfKmDobval)) {
          _tmpKm_dobval = null;
        } else {
          _tmpKm_dobval = _cursor.getString(_cursorIndexOfKmDobval);
        }
        _result.setKm_dobval(_tmpKm_dobval);
        final String _tmpKm_tip;
        if (_cursor.isNull(_cursorIndexOfKmTip)) {
          _tmpKm_tip = null;
        } else {
          _tmpKm_tip = _cursor.getString(_cursorIndexOfKmTip);
        }
        _result.setKm_tip(_tmpKm_tip);
        final String _tmpKm_garan1;
        if (_cursor.isNull(_cursorIndexOfKmGaran1)) {
          _tmpKm_garan1 = null;
        } else {
          _tmpKm_garan1 = _cursor.getString(_cursorIndexOfKmGaran1);
        }
        _result.setKm_garan1(_tmpKm_garan1);
        final String _tmpKm_garan2;
        if (_cursor.isNull(_cursorIndexOfKmGaran2)) {
          _tmpKm_garan2 = null;
        } else {
          _tmpKm_garan2 = _cursor.getString(_cursorIndexOfKmGaran2);
        }
        _result.setKm_garan2(_tmpKm_garan2);
        final String _tmpKm_garan3;
        if (_cursor.isNull(_cursorIndexOfKmGaran3)) {
          _tmpKm_garan3 = null;
        } else {
          _tmpKm_garan3 = _cursor.getString(_cursorIndexOfKmGaran3);
        }
        _result.setKm_garan3(_tmpKm_garan3);
        final String _tmpKm_garan4;
        if (_cursor.isNull(_cursorIndexOfKmGaran4)) {
          _tmpKm_garan4 = null;
        } else {
          _tmpKm_garan4 = _cursor.getString(_cursorIndexOfKmGaran4);
        }
        _result.setKm_garan4(_tmpKm_garan4);
        final String _tmpKm_kateg;
        if (_cursor.isNull(_cursorIndexOfKmKateg)) {
          _tmpKm_kateg = null;
        } else {
          _tmpKm_kateg = _cursor.getString(_cursorIndexOfKmKateg);
        }
        _result.setKm_kateg(_tmpKm_kateg);
        final String _tmpKm_delat;
        if (_cursor.isNull(_cursorIndexOfKmDelat)) {
          _tmpKm_delat = null;
        } else {
          _tmpKm_delat = _cursor.getString(_cursorIndexOfKmDelat);
        }
        _result.setKm_delat(_tmpKm_delat);
        final String _tmpKm_email;
        if (_cursor.isNull(_cursorIndexOfKmEmail)) {
          _tmpKm_email = null;
        } else {
          _tmpKm_email = _cursor.getString(_cursorIndexOfKmEmail);
        }
        _result.setKm_email(_tmpKm_email);
      } else {
        _result = null;
      }
      // Either a fully populated Komit or null; callers must handle the null case for unknown
      // codes.
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query run even if column lookup or mapping
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Komit> getAll() {
    // SQLite sorts NULL before any string in ascending order, so rows without km_naziv come first.
    final String _sql = "SELECT * FROM komit ORDER BY km_naziv ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfKmSifra = CursorUtil.getColumnIndexOrThrow(_cursor, "km_sifra");
      final int _cursorIndexOfKmNaziv = CursorUtil.getColumnIndexOrThrow(_cursor, "km_naziv");
      final int _cursorIndexOfKmPib = CursorUtil.getColumnIndexOrThrow(_cursor, "km_pib");
      final int _cursorIndexOfKmMbr = CursorUtil.getColumnIndexOrThrow(_cursor, "km_mbr");
      final int _cursorIndexOfKmSifobj = CursorUtil.getColumnIndexOrThrow(_cursor, "km_sifobj");
      final int _cursorIndexOfKmKes = CursorUtil.getColumnIndexOrThrow(_cursor, "km_kes");
      final int _cursorIndexOfKmFil = CursorUtil.getColumnIndexOrThrow(_cursor, "km_fil");
      final int _cursorIndexOfKmMesto = CursorUtil.getColumnIndexOrThrow(_cursor, "km_mesto");
      final int _cursorIndexOfKmAdresa = CursorUtil.getColumnIndexOrThrow(_cursor, "km_adresa");
      final int _cursorIndexOfKmTelefon1 = CursorUtil.getColumnIndexOrThrow(_cursor, "km_telefon1");
      final int _cursorIndexOfKmSarad = CursorUtil.getColumnIndexOrThrow(_cursor, "km_sarad");
      final int _cursorIndexOfKmKupval = CursorUtil.getColumnIndexOrThrow(_cursor, "km_kupval");
      final int _cursorIndexOfKmDobval = CursorUtil.getColumnIndexOrThrow(_cursor, "km_dobval");
      final int _cursorIndexOfKmTip = CursorUtil.getColumnIndexOrThrow(_cursor, "km_tip");
      final int _cursorIndexOfKmGaran1 = CursorUtil.getColumnIndexOrThrow(_cursor, "km_garan1");
      final int _cursorIndexOfKmGaran2 = CursorUtil.getColumnIndexOrThrow(_cursor, "km_garan2");
      final int _cursorIndexOfKmGaran3 = CursorUtil.getColumnIndexOrThrow(_cursor, "km_garan3");
      final int _cursorIndexOfKmGaran4 = CursorUtil.getColumnIndexOrThrow(_cursor, "km_garan4");
      final int _cursorIndexOfKmKateg = CursorUtil.getColumnIndexOrThrow(_cursor, "km_kateg");
      final int _cursorIndexOfKmDelat = CursorUtil.getColumnIndexOrThrow(_cursor, "km_delat");
      final int _cursorIndexOfKmEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "km_email");
      // The list capacity comes from the cursor's row count. An empty table returns an empty list,
      // not null.
      final List<Komit> _result = new ArrayList<Komit>(_cursor.getCount());
      // The cursor starts before the first row, so the first moveToNext lands on row 0. The loop
      // ends after the last row.
      while(_cursor.moveToNext()) {
        final Komit _item;
        // Each row gets its own Komit instance, so list elements share no state.
        _item = new Komit();
        final String _tmpKm_sifra;
        if (_cursor.isNull(_cursorIndexOfKmSifra)) {
          _tmpKm_sifra = null;
        } else {
          _tmpKm_sifra = _cursor.getString(_cursorIndexOfKmSifra);
        }
        _item.setKm_sifra(_tmpKm_sifra);
        final String _tmpKm_naziv;
        if (_cursor.isNull(_cursorIndexOfKmNaziv)) {
          _tmpKm_naziv = null;
        } else {
          _tmpKm_naziv = _cursor.getString(_cursorIndexOfKmNaziv);
        }
        _item.setKm_naziv(_tmpKm_naziv);
        final String _tmpKm_pib;
        if (_cursor.isNull(_cursorIndexOfKmPib)) {
          _tmpKm_pib = null;
        } else {
          _tmpKm_pib = _cursor.getString(_cursorIndexOfKmPib);
        }
        _item.setKm_pib(_tmpKm_pib);
        final String _tmpKm_mbr;
        if (_cursor.isNull(_cursorIndexOfKmMbr)) {
          _tmpKm_mbr = null;
        } else {
          _tmpKm_mbr = _cursor.getString(_cursorIndexOfKmMbr);
        }
        _item.setKm_mbr(_tmpKm_mbr);
        final String _tmpKm_sifobj;
        if (_cursor.isNull(_cursorIndexOfKmSifobj)) {
          _tmpKm_sifobj = null;
        } else {
          _tmpKm_sifobj = _cursor.getString(_cursorIndexOfKmSifobj);
        }
        _item.setKm_sifobj(_tmpKm_sifobj);
        final String _tmpKm_kes;
        if (_cursor.isNull(_cursorIndexOfKmKes)) {
          _tmpKm_kes = null;
        } else {
          _tmpKm_kes = _cursor.getString(_cursorIndexOfKmKes);
        }
        _item.setKm_kes(_tmpKm_kes);
        final String _tmpKm_fil;
        if (_cursor.isNull(_cursorIndexOfKmFil)) {
          _tmpKm_fil = null;
        } else {
          _tmpKm_fil = _cursor.getString(_cursorIndexOfKmFil);
        }
        _item.setKm_fil(_tmpKm_fil);
        final String _tmpKm_mesto;
        if (_cursor.isNull(_cursorIndexOfKmMesto)) {
          _tmpKm_mesto = null;
        } else {
          _tmpKm_mesto = _cursor.getString(_cursorIndexOfKmMesto);
        }
        _item.setKm_mesto(_tmpKm_mesto);
        final String _tmpKm_adresa;
        if (_cursor.isNull(_cursorIndexOfKmAdresa)) {
          _tmpKm_adresa = null;
        } else {
          _tmpKm_adresa = _cursor.getString(_cursorIndexOfKmAdresa);
        }
        _item.setKm_adresa(_tmpKm_adresa);
        final String _tmpKm_telefon1;
        if (_cursor.isNull(_cursorIndexOfKmTelefon1)) {
          _tmpKm_telefon1 = null;
        } else {
          _tmpKm_telefon1 = _cursor.getString(_cursorIndexOfKmTelefon1);
        }
        _item.setKm_telefon1(_tmpKm_telefon1);
        final String _tmpKm_sarad;
        if (_cursor.isNull(_cursorIndexOfKmSarad)) {
          _tmpKm_sarad = null;
        } else {
          _tmpKm_sarad = _cursor.getString(_cursorIndexOfKmSarad);
        }
        _item.setKm_sarad(_tmpKm_sarad);
        final String _tmpKm_kupval;
        if (_cursor.isNull(_cursorIndexOfKmKupval)) {
          _tmpKm_kupval = null;
        } else {
          _tmpKm_kupval = _cursor.getString(_cursorIndexOfKmKupval);
        }
        _item.setKm_kupval(_tmpKm_kupval);
        final String _tmpKm_dobval;
        if (_cursor.isNull(_cursorIndexOfKmDobval)) {
          _tmpKm_dobval = null;
        } else {
          _tmpKm_dobval = _cursor.getString(_cursorIndexOfKmDobval);
        }
        _item.setKm_dobval(_tmpKm_dobval);
        final String _tmpKm_tip;
        if (_cursor.isNull(_cursorIndexOfKmTip)) {
          _tmpKm_tip = null;
        } else {
          _tmpKm_tip = _cursor.getString(_cursorIndexOfKmTip);
        }
        _item.setKm_tip(_tmpKm_tip);
        final String _tmpKm_garan1;
        if (_cursor.isNull(_cursorIndexOfKmGaran1)) {
          _tmpKm_garan1 = null;
        } else {
          _tmpKm_garan1 = _cursor.getString(_cursorIndexOfKmGaran1);
        }
        _item.setKm_garan1(_tmpKm_garan1);
        final String _tmpKm_garan2;
        if (_cursor.isNull(_cursorIndexOfKmGaran2)) {
          _tmpKm_garan2 = null;
        } else {
          _tmpKm_garan2 = _cursor.getString(_cursorIndexOfKmGaran2);
        }
        _item.setKm_garan2(_tmpKm_garan2);
        final String _tmpKm_garan3;
        if (_cursor.isNull(_cursorIndexOfKmGaran3)) {
          _tmpKm_garan3 = null;
        } else {
          _tmpKm_garan3 = _cursor.getString(_cursorIndexOfKmGaran3);
        }
        _item.setKm_garan3(_tmpKm_garan3);
        final String _tmpKm_garan4;
        if (_cursor.isNull(_cursorIndexOfKmGaran4)) {
          _tmpKm_garan4 = null;
        } else {
          _tmpKm_garan4 = _cursor.getString(_cursorIndexOfKmGaran4);
        }
        _item.setKm_garan4(_tmpKm_garan4);
        final String _tmpKm_kateg;
        if (_cursor.isNull(_cursorIndexOfKmKateg)) {
          _tmpKm_kateg = null;
        } else {
          _tmpKm_kateg = _cursor.getString(_cursorIndexOfKmKateg);
        }
        _item.setKm_kateg(_tmpKm_kateg);
        final String _tmpKm_delat;
        if (_cursor.isNull(_cursorIndexOfKmDelat)) {
          _tmpKm_delat = null;
        } else {
          _tmpKm_delat = _cursor.getString(_cursorIndexOfKmDelat);
        }
        _item.setKm_delat(_tmpKm_delat);
        final String _tmpKm_email;
        if (_cursor.isNull(_cursorIndexOfKmEmail)) {
          _tmpKm_email = null;
        } else {
          _tmpKm_email = _cursor.getString(_cursorIndexOfKmEmail);
        }
        _item.setKm_email(_tmpKm_email);
        // Items are appended in cursor order, which keeps the km_naziv ordering of the query.
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closes the cursor and returns the query object to the pool after the loop or on an
      // exception.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns an empty list: no type converters are required, because every column bound and read
  // here is a String.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
