/*
 * Implements the PredprDAO interface over a Room database. It writes rows of the predpr table and
 * reads them back, either as Predpr objects or, through joins with the roba table, as Roba
 * objects. The constructor builds one insertion adapter, one delete-by-id adapter and four
 * reusable DELETE statements, all tied to the RoomDatabase held in __db. Each write binds its
 * arguments, runs inside a transaction it opens and ends itself, and hands back any shared
 * statement afterwards. Each read takes a pooled query, maps cursor rows by column name into new
 * objects, then closes the cursor and releases the query.
 */
package com.torvator.matasoftpda.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.torvator.matasoftpda.entity.Predpr;
import com.torvator.matasoftpda.entity.Roba;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Unchecked-cast and deprecation warnings are silenced for the whole class. All fields are final
 * and set once in the constructor. The cached statements are shared by every call on one instance,
 * which is why each write hands its statement back in a finally block.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class PredprDAO_Impl implements PredprDAO {
  // The database that every adapter, statement and query here runs against; it also supplies the
  // begin, success and end calls that wrap each write.
  private final RoomDatabase __db;

  // Holds the INSERT OR REPLACE statement and the binding of a Predpr's seven fields; used only by
  // insertOne.
  private final EntityInsertionAdapter<Predpr> __insertionAdapterOfPredpr;

  // Deletes one row matched on id alone; used by deleteOne, and no Predpr field but the id is ever
  // bound to it.
  private final EntityDeletionOrUpdateAdapter<Predpr> __deletionAdapterOfPredpr;

  // Shared statement that empties the predpr table; deleteAll takes it with acquire and gives it
  // back with release.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Shared DELETE filtered on ppr_sifdok alone, used by deleteAllPopis.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllPopis;

  // Shared DELETE filtered on the ppr_dob, ppr_mpo and ppr_sifdok triple, used by
  // deleteAllPoKomitObj.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllPoKomitObj;

  // Shared DELETE filtered on sifra together with kolicina, used by deletePoSifriKol.
  private final SharedSQLiteStatement __preparedStmtOfDeletePoSifriKol;

  // Wires every helper to the same database instance, so all writes share its connection and its
  // transaction state.
  public PredprDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPredpr = new EntityInsertionAdapter<Predpr>(__db) {
      @Override
      public String createQuery() {
        // The seven placeholders follow the column list, and bind fills them in that same order.
        // nullif(?, 0) turns an id of 0 into NULL, so a Predpr whose id is 0 is inserted with NULL
        // for id rather than 0, while any other id is written as given. OR REPLACE lets the new
        // row replace an existing row it clashes with on a unique key, instead of failing.
        return "INSERT OR REPLACE INTO `Predpr` (`id`,`sifra`,`kolicina`,`ppr_mpo`,`ppr_dob`,`ppr_sifdok`,`ppr_brrac`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Predpr value) {
        // Position 1 is the placeholder wrapped in nullif, so binding 0 here stores NULL rather
        // than zero.
        stmt.bindLong(1, value.getId());
        // Each nullable String gets an explicit bindNull when absent, so a missing value is stored
        // as SQL NULL.
        if (value.getSifra() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSifra());
        }
        // kolicina has no null branch: it is bound as a primitive double, so every stored Predpr
        // has a numeric quantity.
        stmt.bindDouble(3, value.getKolicina());
        if (value.getPpr_mpo() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPpr_mpo());
        }
        if (value.getPpr_dob() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPpr_dob());
        }
        if (value.getPpr_sifdok() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getPpr_sifdok());
        }
        if (value.getPpr_brrac() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getPpr_brrac());
        }
      }
    };
    this.__deletionAdapterOfPredpr = new EntityDeletionOrUpdateAdapter<Predpr>(__db) {
      @Override
      public String createQuery() {
        // Only the key decides which row is removed. A Predpr with id 5 removes the row whose id
        // is 5, whatever its other fields hold. An id with no matching row deletes nothing.
        return "DELETE FROM `Predpr` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Predpr value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so one execution removes every predpr row.
        final String _query = "DELETE FROM predpr";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllPopis = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes all rows with one ppr_sifdok value and leaves rows with other values untouched.
        final String _query = "DELETE FROM predpr WHERE ppr_sifdok = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllPoKomitObj = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The placeholders are, in order, ppr_dob, ppr_mpo and ppr_sifdok. A row is removed only
        // when all three columns equal the bound values.
        final String _query = "DELETE FROM predpr WHERE ppr_dob = ? AND ppr_mpo = ? AND ppr_sifdok = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeletePoSifriKol = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // kolicina is compared for exact equality with the bound double. For example, 2.5 matches
        // a stored 2.5, but a bound 0.3 does not match a quantity stored as 0.1 + 0.2, which is
        // 0.30000000000000004.
        final String _query = "DELETE FROM predpr WHERE sifra = ? AND kolicina = ?";
        return _query;
      }
    };
  }

  // The insert runs in its own transaction. First the call checks that the thread is not inside a
  // suspending transaction. If the caller already holds an ordinary transaction, beginTransaction
  // nests into it, and the outer transaction decides the final commit.
  @Override
  public long insertOne(final Predpr predpr) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // insertAndReturnId returns the row ID SQLite reports for the new row, or -1 if the insert
      // fails without throwing; that number is what the caller receives.
      long _result = __insertionAdapterOfPredpr.insertAndReturnId(predpr);
      // Marking success before the finally block is what lets endTransaction commit. If the insert
      // throws, this line is skipped and the insert is rolled back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Runs on both paths, so a failure never leaves the transaction open on this thread.
      __db.endTransaction();
    }
  }

  // Removes the row whose id equals predpr's id, inside its own transaction, in the same pattern
  // as insertOne.
  @Override
  public void deleteOne(final Predpr predpr) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the id and runs the DELETE. The count of removed rows it returns is dropped,
      // so callers cannot tell whether a row existed.
      __deletionAdapterOfPredpr.handle(predpr);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Empties the predpr table in one transaction.
  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is taken before the transaction begins and given back in the finally
    // block, after the transaction ends. A delete that throws therefore still returns the
    // statement for the next call.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of removed rows, which is not passed on.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  // Deletes every row whose ppr_sifdok equals sifdok, in one transaction, so all matching rows go
  // together or none do.
  @Override
  public void deleteAllPopis(final String sifdok) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllPopis.acquire();
    // A null sifdok is bound as NULL. ppr_sifdok = NULL is never true in SQL, so such a call
    // deletes nothing. The same holds for every null string argument in the other filtered
    // methods.
    if (sifdok == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, sifdok);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllPopis.release(_stmt);
    }
  }

  // Deletes the rows matching komit in ppr_dob, mpobj in ppr_mpo and sifdok in ppr_sifdok. These
  // are the same rows that getAllPoKomitObj lists and getAllVPTrebovanjeSlanje returns.
  @Override
  public void deleteAllPoKomitObj(final String komit, final String mpobj, final String sifdok) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllPoKomitObj.acquire();
    // _argIndex is set to each position explicitly rather than incremented, so komit goes to 1,
    // mpobj to 2 and sifdok to 3. Reordering the WHERE clause would require changing these numbers
    // as well.
    int _argIndex = 1;
    if (komit == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, komit);
    }
    _argIndex = 2;
    if (mpobj == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, mpobj);
    }
    _argIndex = 3;
    if (sifdok == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, sifdok);
    }
    // All binding is finished before the transaction opens, so the transaction covers only the
    // DELETE itself.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllPoKomitObj.release(_stmt);
    }
  }

  // Deletes the rows whose sifra and kolicina both equal the arguments. A Predpr read from the
  // table can be passed back through its own getSifra and getKolicina values, which match bit for
  // bit.
  @Override
  public void deletePoSifriKol(final String sifra, final double kolicina) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeletePoSifriKol.acquire();
    int _argIndex = 1;
    if (sifra == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, sifra);
    }
    _argIndex = 2;
    // The quantity has no null case because the parameter is a primitive double.
    _stmt.bindDouble(_argIndex, kolicina);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeletePoSifriKol.release(_stmt);
    }
  }

  // roba is the left side of this join, but the WHERE clause tests ppr_sifdok, a predpr column.
  // Roba rows with no predpr match carry NULL there and are filtered out, so only roba rows paired
  // with a predpr row of the given sifdok come back, one item per pair. A roba row matched by two
  // predpr rows appears twice. Items come in descending predpr id order: ids 7, 3 and 9 return as
  // 9, 7, 3.
  @Override
  public List<Roba> getAllPopis(final String sifdok) {
    final String _sql = "SELECT * FROM roba LEFT JOIN predpr ON ro_sifra = sifra WHERE ppr_sifdok = ? ORDER BY id DESC";
    // The 1 is the number of placeholders in _sql. The pooled query object is returned to its pool
    // by release in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (sifdok == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sifdok);
    }
    __db.assertNotSuspendingTransaction();
    // Runs the query on the calling thread with no cancellation signal, and the returned cursor is
    // read directly.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once by name before the loop, and a missing name throws
      // instead of reading the wrong column. Every roba column read here begins with ro_ or mp_, a
      // prefix no predpr column carries, so each name finds a single column in the joined row.
      final int _cursorIndexOfRoSifra = CursorUtil.getColumnIndexOrThrow(_cursor, "ro_sifra");
      final int _cursorIndexOfRoId = CursorUtil.getColumnIndexOrThrow(_cursor, "ro_id");
      final int _cursorIndexOfRoNaziv = CursorUtil.getColumnIndexOrThrow(_cursor, "ro_naziv");
      final int _cursorIndexOfRoJm = CursorUtil.getColumnIndexOrThrow(_cursor, "ro_jm");
      final int _cursorIndexOfRoMagcena = CursorUtil.getColumnIndexOrThrow(_cursor, "ro_magcena");
      final int _cursorIndexOfRoMpcena = CursorUtil.getColumnIndexOrThrow(_cursor, "ro_mpcena");
      final int _cursorIndexOfRoKol = CursorUtil.getColumnIndexOrThrow(_cursor, "ro_kol");
      final int _cursorIndexOfRoZaliha = CursorUtil.getColumnIndexOrThrow(_cursor, "ro_zaliha");
      final int _cursorIndexOfRoSiftar = CursorUtil.getColumnIndexOrThrow(_cursor, "ro_siftar");
      final int _cursorIndexOfRoProctar = CursorUtil.getColumnIndexOrThrow(_cursor, "ro_proctar");
      final int _cursorIndexOfRoIzlaz = CursorUtil.getColumnIndexOrThrow(_cursor, "ro_izlaz");
      final int _cursorIndexOfRoIzlaz2 = CursorUtil.getColumnIndexOrThrow(_cursor, "ro_izlaz2");
      final int _cursorIndexOfRoFakturisano = CursorUtil.getColumnIndexOrThrow(_cursor, "ro_fakturisano");
      final int _cursorIndexOfRoCekirano = CursorUtil.getColumnIndexOrThrow(_cursor, "ro_cekirano");
      final int _cursorIndexOfRoTp = CursorUtil.getColumnIndexOrThrow(_cursor, "ro_tp");
      final int _cursorIndexOfRoPak = CursorUtil.getColumnIndexOrThrow(_cursor, "ro_pak");
      final int _cursorIndexOfRoTppal = CursorUtil.getColumnIndexOrThrow(_cursor, "ro_tppal");
      final int _cursorIndexOfRoPlu = CursorUtil.getColumnIndexOrThrow(_cursor, "ro_plu");
      final int _cursorIndexOfRoBarkod = CursorUtil.getColumnIndexOrThrow(_cursor, "ro_barkod");
      final int _cursorIndexOfRoKatbroj = CursorUtil.getColumnIndexOrThrow(_cursor, "ro_katbroj");
      final int _cursorIndexOfRoMagacin = CursorUtil.getColumnIndexOrThrow(_cursor, "ro_magacin");
      final int _cursorIndexOfRoKoord = CursorUtil.getColumnIndexOrThrow(_cursor, "ro_koord");
      final int _cursorIndexOfMpKol = CursorUtil.getColumnIndexOrThrow(_cursor, "mp_kol");
      final int _cursorIndexOfMpRaf = CursorUtil.getColumnIndexOrThrow(_cursor, "mp_raf");
      final int _cursorIndexOfMpJm = CursorUtil.getColumnIndexOrThrow(_cursor, "mp_jm");
      final int _cursorIndexOfRoMasa = CursorUtil.getColumnIndexOrThrow(_cursor, "ro_masa");
      final int _cursorIndexOfMpMin = CursorUtil.getColumnIndexOrThrow(_cursor, "mp_min");
      final int _cursorIndexOfRoTip = CursorUtil.getColumnIndexOrThrow(_cursor, "ro_tip");
      final int _cursorIndexOfRoProi = CursorUtil.getColumnIndexOrThrow(_cursor, "ro_proi");
      final int _cursorIndexOfRoRabat = CursorUtil.getColumnIndexOrThrow(_cursor, "ro_rabat");
      final int _cursorIndexOfRoValuta = CursorUtil.getColumnIndexOrThrow(_cursor, "ro_valuta");
      final int _cursorIndexOfMpNabavna = CursorUtil.getColumnIndexOrThrow(_cursor, "mp_nabavna");
      final int _cursorIndexOfMpNabrab = CursorUtil.getColumnIndexOrThrow(_cursor, "mp_nabrab");
      // Presized to the row count; no matching rows gives an empty list, never null.
      final List<Roba> _result = new ArrayList<Roba>(_cursor.getCount());
      // Each row becomes a new Roba filled only from roba columns. The predpr columns in the same
      // row, including its kolicina, are read by no setter and are absent from the result.
      while (_cursor.moveToNext()) {
        final Roba _item;
        _item = new Roba();
        final String _tmpRo_sifra;
        // String columns are checked with isNull, so a SQL NULL reaches the setter as Java null.
        if (_cursor.isNull(_cursorIndexOfRoSifra)) {
          _tmpRo_sifra = null;
        } else {
          _tmpRo_sifra = _cursor.getString(_cursorIndexOfRoSifra);
        }
        _item.setRo_sifra(_tmpRo_sifra);
        // ro_id, the prices and the other plain numeric fields are read without a null check and
        // passed straight to primitive setters.
        _item.setRo_id(_cursor.getLong(_cursorIndexOfRoId));
        final String _tmpRo_naziv;
        if (_cursor.isNull(_cursorIndexOfRoNaziv)) {
          _tmpRo_naziv = null;
        } else {
          _tmpRo_naziv = _cursor.getString(_cursorIndexOfRoNaziv);
        }
        _item.setRo_naziv(_tmpRo_naziv);
        final String _tmpRo_jm;
        if (_cursor.isNull(_cursorIndexOfRoJm)) {
          _tmpRo_jm = null;
        } else {
          _tmpRo_jm = _cursor.getString(_cursorIndexOfRoJm);
        }
        _item.setRo_jm(_tmpRo_jm);
        _item.setRo_magcena(_cursor.getDouble(_cursorIndexOfRoMagcena));
        _item.setRo_mpcena(_cursor.getDouble(_cursorIndexOfRoMpcena));
        _item.setRo_kol(_cursor.getDouble(_cursorIndexOfRoKol));
        _item.setRo_zaliha(_cursor.getDouble(_cursorIndexOfRoZaliha));
        final String _tmpRo_siftar;
        if (_cursor.isNull(_cursorIndexOfRoSiftar)) {
          _tmpRo_siftar = null;
        } else {
          _tmpRo_siftar = _cursor.getString(_cursorIndexOfRoSiftar);
        }
        _item.setRo_siftar(_tmpRo_siftar);
        _item.setRo_proctar(_cursor.getDouble(_cursorIndexOfRoProctar));
        final String _tmpRo_izlaz;
        if (_cursor.isNull(_cursorIndexOfRoIzlaz)) {
          _tmpRo_izlaz = null;
        } else {
          _tmpRo_izlaz = _cursor.getString(_cursorIndexOfRoIzlaz);
        }
        _item.setRo_izlaz(_tmpRo_izlaz);
        final String _tmpRo_izlaz2;
        if (_cursor.isNull(_cursorIndexOfRoIzlaz2)) {
          _tmpRo_izlaz2 = null;
        } else {
          _tmpRo_izlaz2 = _cursor.getString(_cursorIndexOfRoIzlaz2);
        }
        _item.setRo_izlaz2(_tmpRo_izlaz2);
        final String _tmpRo_fakturisano;
        if (_cursor.isNull(_cursorIndexOfRoFakturisano)) {
          _tmpRo_fakturisano = null;
        } else {
          _tmpRo_fakturisano = _cursor.getString(_cursorIndexOfRoFakturisano);
        }
        _item.setRo_fakturisano(_tmpRo_fakturisano);
        final String _tmpRo_cekirano;
        if (_cursor.isNull(_cursorIndexOfRoCekirano)) {
          _tmpRo_cekirano = null;
        } else {
          _tmpRo_cekirano = _cursor.getString(_cursorIndexOfRoCekirano);
        }
        _item.setRo_cekirano(_tmpRo_cekirano);
        _item.setRo_tp(_cursor.getDouble(_cursorIndexOfRoTp));
        _item.setRo_pak(_cursor.getDouble(_cursorIndexOfRoPak));
        _item.setRo_tppal(_cursor.getDouble(_cursorIndexOfRoTppal));
        final String _tmpRo_plu;
        if (_cursor.isNull(_cursorIndexOfRoPlu)) {
          _tmpRo_plu = null;
        } else {
          _tmpRo_plu = _cursor.getString(_cursorIndexOfRoPlu);
        }
        _item.setRo_plu(_tmpRo_plu);
        final String _tmpRo_barkod;
        if (_cursor.isNull(_cursorIndexOfRoBarkod)) {
          _tmpRo_barkod = null;
        } else {
          _tmpRo_barkod = _cursor.getString(_cursorIndexOfRoBarkod);
        }
        _item.setRo_barkod(_tmpRo_barkod);
        final String _tmpRo_katbroj;
        if (_cursor.isNull(_cursorIndexOfRoKatbroj)) {
          _tmpRo_katbroj = null;
        } else {
          _tmpRo_katbroj = _cursor.getString(_cursorIndexOfRoKatbroj);
        }
        _item.setRo_katbroj(_tmpRo_katbroj);
        final String _tmpRo_magacin;
        if (_cursor.isNull(_cursorIndexOfRoMagacin)) {
          _tmpRo_magacin = null;
        } else {
          _tmpRo_magacin = _cursor.getString(_cursorIndexOfRoMagacin);
        }
        _item.setRo_magacin(_tmpRo_magacin);
        final String _tmpRo_koord;
        if (_cursor.isNull(_cursorIndexOfRoKoord)) {
          _tmpRo_koord = null;
        } else {
          _tmpRo_koord = _cursor.getString(_cursorIndexOfRoKoord);
        }
        _item.setRo_koord(_tmpRo_koord);
        // mp_kol is the one numeric field read into a nullable Double, so a NULL in the table
        // stays null on the Roba instead of becoming a number.
        final Double _tmpMp_kol;
        if (_cursor.isNull(_cursorIndexOfMpKol)) {
          _tmpMp_kol = null;
        } else {
          _tmpMp_kol = _cursor.getDouble(_cursorIndexOfMpKol);
        }
        _item.setMp_kol(_tmpMp_kol);
        final String _tmpMp_raf;
        if (_cursor.isNull(_cursorIndexOfMpRaf)) {
          _tmpMp_raf = null;
        } else {
          _tmpMp_raf = _cursor.getString(_cursorIndexOfMpRaf);
        }
        _item.setMp_raf(_tmpMp_raf);
        final String _tmpMp_jm;
        if (_cursor.isNull(_cursorIndexOfMpJm)) {
          _tmpMp_jm = null;
        } else {
          _tmpMp_jm = _cursor.getString(_cursorIndexOfMpJm);
        }
        _item.setMp_jm(_tmpMp_jm);
        _item.setRo_masa(_cursor.getDouble(_cursorIndexOfRoMasa));
        final String _tmpMp_min;
        if (_cursor.isNull(_cursorIndexOfMpMin)) {
          _tmpMp_min = null;
        } else {
          _tmpMp_min = _cursor.getString(_cursorIndexOfMpMin);
        }
        _item.setMp_min(_tmpMp_min);
        final String _tmpRo_tip;
        if (_cursor.isNull(_cursorIndexOfRoTip)) {
          _tmpRo_tip = null;
        } else {
          _tmpRo_tip = _cursor.getString(_cursorIndexOfRoTip);
        }
        _item.setRo_tip(_tmpRo_tip);
        final String _tmpRo_proi;
        if (_cursor.isNull(_cursorIndexOfRoProi)) {
          _tmpRo_proi = null;
        } else {
          _tmpRo_proi = _cursor.getString(_cursorIndexOfRoProi);
        }
        _item.setRo_proi(_tmpRo_proi);
        _item.setRo_rabat(_cursor.getDouble(_cursorIndexOfRoRabat));
        // ro_valuta is read as an int, while its neighbouring numeric fields are read as doubles.
        _item.setRo_valuta(_cursor.getInt(_cursorIndexOfRoValuta));
        _item.setMp_nabavna(_cursor.getDouble(_cursorIndexOfMpNabavna));
        _item.setMp_nabrab(_cursor.getDouble(_cursorIndexOfMpNabrab));
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query sit in the finally block, so both happen on a
      // normal return and when mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Applies the same sifdok filter as getAllPopis but without the join. It returns the predpr rows
  // themselves, highest id first, with no duplicates.
  @Override
  public List<Predpr> getAllPopisPredPr(final String sifdok) {
    final String _sql = "SELECT * FROM predpr WHERE ppr_sifdok = ? ORDER BY id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (sifdok == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sifdok);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The seven names looked up here are the seven columns insertOne writes, so a Predpr read
      // back carries every field it was stored with.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfSifra = CursorUtil.getColumnIndexOrThrow(_cursor, "sifra");
      final int _cursorIndexOfKolicina = CursorUtil.getColumnIndexOrThrow(_cursor, "kolicina");
      final int _cursorIndexOfPprMpo = CursorUtil.getColumnIndexOrThrow(_cursor, "ppr_mpo");
      final int _cursorIndexOfPprDob = CursorUtil.getColumnIndexOrThrow(_cursor, "ppr_dob");
      final int _cursorIndexOfPprSifdok = CursorUtil.getColumnIndexOrThrow(_cursor, "ppr_sifdok");
      final int _cursorIndexOfPprBrrac = CursorUtil.getColumnIndexOrThrow(_cursor, "ppr_brrac");
      final List<Predpr> _result = new ArrayList<Predpr>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Predpr _item;
        _item = new Predpr();
        _item.setId(_cursor.getLong(_cursorIndexOfId));
        final String _tmpSifra;
        // A NULL sifra comes back as null, the counterpart of the bindNull used when the row was
        // inserted.
        if (_cursor.isNull(_cursorIndexOfSifra)) {
          _tmpSifra = null;
        } else {
          _tmpSifra = _cursor.getString(_cursorIndexOfSifra);
        }
        _item.setSifra(_tmpSifra);
        // kolicina is read straight into the primitive setter, matching the primitive it was bound
        // from on insert.
        _item.setKolicina(_cursor.getDouble(_cursorIndexOfKolicina));
        final String _tmpPpr_mpo;
        if (_cursor.isNull(_cursorIndexOfPprMpo)) {
          _tmpPpr_mpo = null;
        } else {
          _tmpPpr_mpo = _cursor.getString(_cursorIndexOfPprMpo);
        }
        _item.setPpr_mpo(_tmpPpr_mpo);
        final String _tmpPpr_dob;
        if (_cursor.isNull(_cursorIndexOfPprDob)) {
          _tmpPpr_dob = null;
        } else {
          _tmpPpr_dob = _cursor.getString(_cursorIndexOfPprDob);
        }
        _item.setPpr_dob(_tmpPpr_dob);
        final String _tmpPpr_sifdok;
        if (_cursor.isNull(_cursorIndexOfPprSifdok)) {
          _tmpPpr_sifdok = null;
        } else {
          _tmpPpr_sifdok = _cursor.getString(_cursorIndexOfPprSifdok);
        }
        _item.setPpr_sifdok(_tmpPpr_sifdok);
        final String _tmpPpr_brrac;
        if (_cursor.isNull(_cursorIndexOfPprBrrac)) {
          _tmpPpr_brrac = null;
        } else {
          _tmpPpr_brrac = _cursor.getString(_cursorIndexOfPprBrrac);
        }
        _item.setPpr_brrac(_tmpPpr_brrac);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Here predpr is the left side of the join, so every predpr row matching the three filters
  // appears even without a roba row of equal ro_sifra. In that case all ro_ and mp_ columns are
  // NULL. Ordering uses ro_id, the roba key, not the predpr id, and SQLite sorts NULLs below any
  // value, so rows without a roba match come last in this descending order.
  @Override
  public List<Roba> getAllPoKomitObj(final String komit, final String mpobj, final String sifdok) {
    final String _sql = "SELECT * FROM predpr LEFT JOIN roba ON sifra = ro_sifra WHERE ppr_dob = ? AND ppr_mpo = ? AND ppr_sifdok = ? ORDER BY ro_id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    // Arguments are bound in the order komit, mpobj, sifdok to ppr_dob, ppr_mpo, ppr_sifdok, the
    // same order deleteAllPoKomitObj uses, so the two calls list and clear the same rows.
    int _argIndex = 1;
    if (komit == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, komit);
    }
    _argIndex = 2;
    if (mpobj == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, mpobj);
    }
    _argIndex = 3;
    if (sifdok == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sifdok);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfRoSifra = CursorUtil.getColumnIndexOrThrow(_cursor, "ro_sifra");
      final int _cursorIndexOfRoId = CursorUtil.getColumnIndexOrThrow(_cursor, "ro_id");
      final int _cursorIndexOfRoNaziv = CursorUtil.getColumnIndexOrThrow(_cursor, "ro_naziv");
      final int _cursorIndexOfRoJm = CursorUtil.getColumnIndexOrThrow(_cursor, "ro_jm");
      final int _cursorIndexOfRoMagcena = CursorUtil.getColumnIndexOrThrow(_cursor, "ro_magcena");
      final int _cursorIndexOfRoMpcena = CursorUtil.getColumnIndexOrThrow(_cursor, "ro_mpcena");
      final int _cursorIndexOfRoKol = CursorUtil.getColumnIndexOrThrow(_cursor, "ro_kol");
      final int _cursorIndexOfRoZaliha = CursorUtil.getColumnIndexOrThrow(_cursor, "ro_zaliha");
      final int _cursorIndexOfRoSiftar = CursorUtil.getColumnIndexOrThrow(_cursor, "ro_siftar");
      final int _cursorIndexOfRoProctar = CursorUtil.getColumnIndexOrThrow(_cursor, "ro_proctar");
      final int _cursorIndexOfRoIzlaz = CursorUtil.getColumnIndexOrThrow(_cursor, "ro_izlaz");
      final int _cursorIndexOfRoIzlaz2 = CursorUtil.getColumnIndexOrThrow(_cursor, "ro_izlaz2");
      final int _cursorIndexOfRoFakturisano = CursorUtil.getColumnIndexOrThrow(_cursor, "ro_fakturisano");
      final int _cursorIndexOfRoCekirano = CursorUtil.getColumnIndexOrThrow(_cursor, "ro_cekirano");
      final int _cursorIndexOfRoTp = CursorUtil.getColumnIndexOrThrow(_cursor, "ro_tp");
      final int _cursorIndexOfRoPak = CursorUtil.getColumnIndexOrThrow(_cursor, "ro_pak");
      final int _cursorIndexOfRoTppal = CursorUtil.getColumnIndexOrThrow(_cursor, "ro_tppal");
      final int _cursorIndexOfRoPlu = CursorUtil.getColumnIndexOrThrow(_cursor, "ro_plu");
      final int _cursorIndexOfRoBarkod = CursorUtil.getColumnIndexOrThrow(_cursor, "ro_barkod");
      final int _cursorIndexOfRoKatbroj = CursorUtil.getColumnIndexOrThrow(_cursor, "ro_katbroj");
      final int _cursorIndexOfRoMagacin = CursorUtil.getColumnIndexOrThrow(_cursor, "ro_magacin");
      final int _cursorIndexOfRoKoord = CursorUtil.getColumnIndexOrThrow(_cursor, "ro_koord");
      final int _cursorIndexOfMpKol = CursorUtil.getColumnIndexOrThrow(_cursor, "mp_kol");
      final int _cursorIndexOfMpRaf = CursorUtil.getColumnIndexOrThrow(_cursor, "mp_raf");
      final int _cursorIndexOfMpJm = CursorUtil.getColumnIndexOrThrow(_cursor, "mp_jm");
      final int _cursorIndexOfRoMasa = CursorUtil.getColumnIndexOrThrow(_cursor, "ro_masa");
      final int _cursorIndexOfMpMin = CursorUtil.getColumnIndexOrThrow(_cursor, "mp_min");
      final int _cursorIndexOfRoTip = CursorUtil.getColumnIndexOrThrow(_cursor, "ro_tip");
      final int _cursorIndexOfRoProi = CursorUtil.getColumnIndexOrThrow(_cursor, "ro_proi");
      final int _cursorIndexOfRoRabat = CursorUtil.getColumnIndexOrThrow(_cursor, "ro_rabat");
      final int _cursorIndexOfRoValuta = CursorUtil.getColumnIndexOrThrow(_cursor, "ro_valuta");
      final int _cursorIndexOfMpNabavna = CursorUtil.getColumnIndexOrThrow(_cursor, "mp_nabavna");
      final int _cursorIndexOfMpNabrab = CursorUtil.getColumnIndexOrThrow(_cursor, "mp_nabrab");
      // As in getAllPopis, only roba fields reach each item. The predpr quantity that selected the
      // row is not copied.
      final List<Roba> _result = new ArrayList<Roba>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Roba _item;
        _item = new Roba();
        final String _tmpRo_sifra;
        // For a predpr row with no roba match, every string field here becomes null, and mp_kol
        // also becomes null through its Double branch.
        if (_cursor.isNull(_cursorIndexOfRoSifra)) {
          _tmpRo_sifra = null;
        } else {
          _tmpRo_sifra = _cursor.getString(_cursorIndexOfRoSifra);
        }
        _item.setRo_sifra(_tmpRo_sifra);
        _item.setRo_id(_cursor.getLong(_cursorIndexOfRoId));
        final String _tmpRo_naziv;
        if (_cursor.isNull(_cursorIndexOfRoNaziv)) {
          _tmpRo_naziv = null;
        } else {
          _tmpRo_naziv = _cursor.getString(_cursorIndexOfRoNaziv);
        }
        _item.setRo_naziv(_tmpRo_naziv);
        final String _tmpRo_jm;
        if (_cursor.isNull(_cursorIndexOfRoJm)) {
          _tmpRo_jm = null;
        } else {
          _tmpRo_jm = _cursor.getString(_cursorIndexOfRoJm);
        }
        _item.setRo_jm(_tmpRo_jm);
        _item.setRo_magcena(_cursor.getDouble(_cursorIndexOfRoMagcena));
        _item.setRo_mpcena(_cursor.getDouble(_cursorIndexOfRoMpcena));
        _item.setRo_kol(_cursor.getDouble(_cursorIndexOfRoKol));
        _item.setRo_zaliha(_cursor.getDouble(_cursorIndexOfRoZaliha));
        final String _tmpRo_siftar;
        if (_cursor.isNull(_cursorIndexOfRoSiftar)) {
          _tmpRo_siftar = null;
        } else {
          _tmpRo_siftar = _cursor.getString(_cursorIndexOfRoSiftar);
        }
        _item.setRo_siftar(_tmpRo_siftar);
        _item.setRo_proctar(_cursor.getDouble(_cursorIndexOfRoProctar));
        final String _tmpRo_izlaz;
        if (_cursor.isNull(_cursorIndexOfRoIzlaz)) {
          _tmpRo_izlaz = null;
        } else {
          _tmpRo_izlaz = _cursor.getString(_cursorIndexOfRoIzlaz);
        }
        _item.setRo_izlaz(_tmpRo_izlaz);
        final String _tmpRo_izlaz2;
        if (_cursor.isNull(_cursorIndexOfRoIzlaz2)) {
          _tmpRo_izlaz2 = null;
        } else {
          _tmpRo_izlaz2 = _cursor.getString(_cursorIndexOfRoIzlaz2);
        }
        _item.setRo_izlaz2(_tmpRo_izlaz2);
        final String _tmpRo_fakturisano;
        if (_cursor.isNull(_cursorIndexOfRoFakturisano)) {
          _tmpRo_fakturisano = null;
        } else {
          _tmpRo_fakturisano = _cursor.getString(_cursorIndexOfRoFakturisano);
        }
        _item.setRo_fakturisano(_tmpRo_fakturisano);
        final String _tmpRo_cekirano;
        if (_cursor.isNull(_cursorIndexOfRoCekirano)) {
          _tmpRo_cekirano = null;
        } else {
          _tmpRo_cekirano = _cursor.getString(_cursorIndexOfRoCekirano);
        }
        _item.setRo_cekirano(_tmpRo_cekirano);
        _item.setRo_tp(_cursor.getDouble(_cursorIndexOfRoTp));
        _item.setRo_pak(_cursor.getDouble(_cursorIndexOfRoPak));
        _item.setRo_tppal(_cursor.getDouble(_cursorIndexOfRoTppal));
        final String _tmpRo_plu;
        if (_cursor.isNull(_cursorIndexOfRoPlu)) {
          _tmpRo_plu = null;
        } else {
          _tmpRo_plu = _cursor.getString(_cursorIndexOfRoPlu);
        }
        _item.setRo_plu(_tmpRo_plu);
        final String _tmpRo_barkod;
        if (_cursor.isNull(_cursorIndexOfRoBarkod)) {
          _tmpRo_barkod = null;
        } else {
          _tmpRo_barkod = _cursor.getString(_cursorIndexOfRoBarkod);
        }
        _item.setRo_barkod(_tmpRo_barkod);
        final String _tmpRo_katbroj;
        if (_cursor.isNull(_cursorIndexOfRoKatbroj)) {
          _tmpRo_katbroj = null;
        } else {
          _tmpRo_katbroj = _cursor.getString(_cursorIndexOfRoKatbroj);
        }
        _item.setRo_katbroj(_tmpRo_katbroj);
        final String _tmpRo_magacin;
        if (_cursor.isNull(_cursorIndexOfRoMagacin)) {
          _tmpRo_magacin = null;
        } else {
          _tmpRo_magacin = _cursor.getString(_cursorIndexOfRoMagacin);
        }
        _item.setRo_magacin(_tmpRo_magacin);
        final String _tmpRo_koord;
        if (_cursor.isNull(_cursorIndexOfRoKoord)) {
          _tmpRo_koord = null;
        } else {
          _tmpRo_koord = _cursor.getString(_cursorIndexOfRoKoord);
        }
        _item.setRo_koord(_tmpRo_koord);
        final Double _tmpMp_kol;
        if (_cursor.isNull(_cursorIndexOfMpKol)) {
          _tmpMp_kol = null;
        } else {
          _tmpMp_kol = _cursor.getDouble(_cursorIndexOfMpKol);
        }
        _item.setMp_kol(_tmpMp_kol);
        final String _tmpMp_raf;
        if (_cursor.isNull(_cursorIndexOfMpRaf)) {
          _tmpMp_raf = null;
        } else {
          _tmpMp_raf = _cursor.getString(_cursorIndexOfMpRaf);
        }
        _item.setMp_raf(_tmpMp_raf);
        final String _tmpMp_jm;
        if (_cursor.isNull(_cursorIndexOfMpJm)) {
          _tmpMp_jm = null;
        } else {
          _tmpMp_jm = _cursor.getString(_cursorIndexOfMpJm);
        }
        _item.setMp_jm(_tmpMp_jm);
        _item.setRo_masa(_cursor.getDouble(_cursorIndexOfRoMasa));
        final String _tmpMp_min;
        if (_cursor.isNull(_cursorIndexOfMpMin)) {
          _tmpMp_min = null;
        } else {
          _tmpMp_min = _cursor.getString(_cursorIndexOfMpMin);
        }
        _item.setMp_min(_tmpMp_min);
        final String _tmpRo_tip;
        if (_cursor.isNull(_cursorIndexOfRoTip)) {
          _tmpRo_tip = null;
        } else {
          _tmpRo_tip = _cursor.getString(_cursorIndexOfRoTip);
        }
        _item.setRo_tip(_tmpRo_tip);
        final String _tmpRo_proi;
        if (_cursor.isNull(_cursorIndexOfRoProi)) {
          _tmpRo_proi = null;
        } else {
          _tmpRo_proi = _cursor.getString(_cursorIndexOfRoProi);
        }
        _item.setRo_proi(_tmpRo_proi);
        _item.setRo_rabat(_cursor.getDouble(_cursorIndexOfRoRabat));
        _item.setRo_valuta(_cursor.getInt(_cursorIndexOfRoValuta));
        _item.setMp_nabavna(_cursor.getDouble(_cursorIndexOfMpNabavna));
        _item.setMp_nabrab(_cursor.getDouble(_cursorIndexOfMpNabrab));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the same rows as getAllPopisPredPr, but with no ORDER BY, so the sequence is whatever
  // SQLite's plan yields and callers should not rely on it.
  @Override
  public List<Predpr> getAllPopisSlanje(final String sifdok) {
    final String _sql = "SELECT * FROM predpr WHERE ppr_sifdok = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (sifdok == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sifdok);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The mapping is the same as in getAllPopisPredPr. A change to Predpr's columns has to be
      // repeated in each of these row-mapping blocks.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfSifra = CursorUtil.getColumnIndexOrThrow(_cursor, "sifra");
      final int _cursorIndexOfKolicina = CursorUtil.getColumnIndexOrThrow(_cursor, "kolicina");
      final int _cursorIndexOfPprMpo = CursorUtil.getColumnIndexOrThrow(_cursor, "ppr_mpo");
      final int _cursorIndexOfPprDob = CursorUtil.getColumnIndexOrThrow(_cursor, "ppr_dob");
      final int _cursorIndexOfPprSifdok = CursorUtil.getColumnIndexOrThrow(_cursor, "ppr_sifdok");
      final int _cursorIndexOfPprBrrac = CursorUtil.getColumnIndexOrThrow(_cursor, "ppr_brrac");
      final List<Predpr> _result = new ArrayList<Predpr>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Predpr _item;
        _item = new Predpr();
        _item.setId(_cursor.getLong(_cursorIndexOfId));
        final String _tmpSifra;
        if (_cursor.isNull(_cursorIndexOfSifra)) {
          _tmpSifra = null;
        } else {
          _tmpSifra = _cursor.getString(_cursorIndexOfSifra);
        }
        _item.setSifra(_tmpSifra);
        _item.setKolicina(_cursor.getDouble(_cursorIndexOfKolicina));
        final String _tmpPpr_mpo;
        if (_cursor.isNull(_cursorIndexOfPprMpo)) {
          _tmpPpr_mpo = null;
        } else {
          _tmpPpr_mpo = _cursor.getString(_cursorIndexOfPprMpo);
        }
        _item.setPpr_mpo(_tmpPpr_mpo);
        final String _tmpPpr_dob;
        if (_cursor.isNull(_cursorIndexOfPprDob)) {
          _tmpPpr_dob = null;
        } else {
          _tmpPpr_dob = _cursor.getString(_cursorIndexOfPprDob);
        }
        _item.setPpr_dob(_tmpPpr_dob);
        final String _tmpPpr_sifdok;
        if (_cursor.isNull(_cursorIndexOfPprSifdok)) {
          _tmpPpr_sifdok = null;
        } else {
          _tmpPpr_sifdok = _cursor.getString(_cursorIndexOfPprSifdok);
        }
        _item.setPpr_sifdok(_tmpPpr_sifdok);
        final String _tmpPpr_brrac;
        if (_cursor.isNull(_cursorIndexOfPprBrrac)) {
          _tmpPpr_brrac = null;
        } else {
          _tmpPpr_brrac = _cursor.getString(_cursorIndexOfPprBrrac);
        }
        _item.setPpr_brrac(_tmpPpr_brrac);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns as Predpr objects the rows that deleteAllPoKomitObj would remove for the same three
  // arguments, in no defined order. Any null argument makes the result empty.
  @Override
  public List<Predpr> getAllVPTrebovanjeSlanje(final String komit, final String mpobj,
      final String sifdok) {
    // The trailing space in the SQL has no effect on the query.
    final String _sql = "SELECT * FROM predpr WHERE ppr_dob = ? AND ppr_mpo = ? AND ppr_sifdok = ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (komit == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, komit);
    }
    _argIndex = 2;
    if (mpobj == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, mpobj);
    }
    _argIndex = 3;
    if (sifdok == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sifdok);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfSifra = CursorUtil.getColumnIndexOrThrow(_cursor, "sifra");
      final int _cursorIndexOfKolicina = CursorUtil.getColumnIndexOrThrow(_cursor, "kolicina");
      final int _cursorIndexOfPprMpo = CursorUtil.getColumnIndexOrThrow(_cursor, "ppr_mpo");
      final int _cursorIndexOfPprDob = CursorUtil.getColumnIndexOrThrow(_cursor, "ppr_dob");
      final int _cursorIndexOfPprSifdok = CursorUtil.getColumnIndexOrThrow(_cursor, "ppr_sifdok");
      final int _cursorIndexOfPprBrrac = CursorUtil.getColumnIndexOrThrow(_cursor, "ppr_brrac");
      final List<Predpr> _result = new ArrayList<Predpr>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Predpr _item;
        _item = new Predpr();
        _item.setId(_cursor.getLong(_cursorIndexOfId));
        final String _tmpSifra;
        if (_cursor.isNull(_cursorIndexOfSifra)) {
          _tmpSifra = null;
        } else {
          _tmpSifra = _cursor.getString(_cursorIndexOfSifra);
        }
        _item.setSifra(_tmpSifra);
        _item.setKolicina(_cursor.getDouble(_cursorIndexOfKolicina));
        final String _tmpPpr_mpo;
        if (_cursor.isNull(_cursorIndexOfPprMpo)) {
          _tmpPpr_mpo = null;
        } else {
          _tmpPpr_mpo = _cursor.getString(_cursorIndexOfPprMpo);
        }
        _item.setPpr_mpo(_tmpPpr_mpo);
        final String _tmpPpr_dob;
        if (_cursor.isNull(_cursorIndexOfPprDob)) {
          _tmpPpr_dob = null;
        } else {
          _tmpPpr_dob = _cursor.getString(_cursorIndexOfPprDob);
        }
        _item.setPpr_dob(_tmpPpr_dob);
        final String _tmpPpr_sifdok;
        if (_cursor.isNull(_cursorIndexOfPprSifdok)) {
          _tmpPpr_sifdok = null;
        } else {
          _tmpPpr_sifdok = _cursor.getString(_cursorIndexOfPprSifdok);
        }
        _item.setPpr_sifdok(_tmpPpr_sifdok);
        final String _tmpPpr_brrac;
        if (_cursor.isNull(_cursorIndexOfPprBrrac)) {
          _tmpPpr_brrac = null;
        } else {
          _tmpPpr_brrac = _cursor.getString(_cursorIndexOfPprBrrac);
        }
        _item.setPpr_brrac(_tmpPpr_brrac);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Selects the predpr rows whose ppr_sifdok equals the fixed literal in the query, with no filter
  // on ppr_dob or ppr_mpo.
  @Override
  public List<Predpr> getAllVPTrebovanjeSlanjeMP() {
    // The value is written into the SQL rather than bound, so the query has no placeholders and
    // acquire below is given 0.
    final String _sql = "SELECT * FROM predpr WHERE ppr_sifdok = '0H' ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfSifra = CursorUtil.getColumnIndexOrThrow(_cursor, "sifra");
      final int _cursorIndexOfKolicina = CursorUtil.getColumnIndexOrThrow(_cursor, "kolicina");
      final int _cursorIndexOfPprMpo = CursorUtil.getColumnIndexOrThrow(_cursor, "ppr_mpo");
      final int _cursorIndexOfPprDob = CursorUtil.getColumnIndexOrThrow(_cursor, "ppr_dob");
      final int _cursorIndexOfPprSifdok = CursorUtil.getColumnIndexOrThrow(_cursor, "ppr_sifdok");
      final int _cursorIndexOfPprBrrac = CursorUtil.getColumnIndexOrThrow(_cursor, "ppr_brrac");
      final List<Predpr> _result = new ArrayList<Predpr>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Predpr _item;
        _item = new Predpr();
        _item.setId(_cursor.getLong(_cursorIndexOfId));
        final String _tmpSifra;
        if (_cursor.isNull(_cursorIndexOfSifra)) {
          _tmpSifra = null;
        } else {
          _tmpSifra = _cursor.getString(_cursorIndexOfSifra);
        }
        _item.setSifra(_tmpSifra);
        _item.setKolicina(_cursor.getDouble(_cursorIndexOfKolicina));
        final String _tmpPpr_mpo;
        if (_cursor.isNull(_cursorIndexOfPprMpo)) {
          _tmpPpr_mpo = null;
        } else {
          _tmpPpr_mpo = _cursor.getString(_cursorIndexOfPprMpo);
        }
        _item.setPpr_mpo(_tmpPpr_mpo);
        final String _tmpPpr_dob;
        if (_cursor.isNull(_cursorIndexOfPprDob)) {
          _tmpPpr_dob = null;
        } else {
          _tmpPpr_dob = _cursor.getString(_cursorIndexOfPprDob);
        }
        _item.setPpr_dob(_tmpPpr_dob);
        final String _tmpPpr_sifdok;
        if (_cursor.isNull(_cursorIndexOfPprSifdok)) {
          _tmpPpr_sifdok = null;
        } else {
          _tmpPpr_sifdok = _cursor.getString(_cursorIndexOfPprSifdok);
        }
        _item.setPpr_sifdok(_tmpPpr_sifdok);
        final String _tmpPpr_brrac;
        if (_cursor.isNull(_cursorIndexOfPprBrrac)) {
          _tmpPpr_brrac = null;
        } else {
          _tmpPpr_brrac = _cursor.getString(_cursorIndexOfPprBrrac);
        }
        _item.setPpr_brrac(_tmpPpr_brrac);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Every predpr row, unfiltered and unordered. An empty table yields an empty list.
  @Override
  public List<Predpr> getAllSlanje() {
    // No arguments, so nothing is bound before the query runs.
    final String _sql = "SELECT * FROM predpr";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfSifra = CursorUtil.getColumnIndexOrThrow(_cursor, "sifra");
      final int _cursorIndexOfKolicina = CursorUtil.getColumnIndexOrThrow(_cursor, "kolicina");
      final int _cursorIndexOfPprMpo = CursorUtil.getColumnIndexOrThrow(_cursor, "ppr_mpo");
      final int _cursorIndexOfPprDob = CursorUtil.getColumnIndexOrThrow(_cursor, "ppr_dob");
      final int _cursorIndexOfPprSifdok = CursorUtil.getColumnIndexOrThrow(_cursor, "ppr_sifdok");
      final int _cursorIndexOfPprBrrac = CursorUtil.getColumnIndexOrThrow(_cursor, "ppr_brrac");
      final List<Predpr> _result = new ArrayList<Predpr>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Predpr _item;
        _item = new Predpr();
        _item.setId(_cursor.getLong(_cursorIndexOfId));
        final String _tmpSifra;
        if (_cursor.isNull(_cursorIndexOfSifra)) {
          _tmpSifra = null;
        } else {
          _tmpSifra = _cursor.getString(_cursorIndexOfSifra);
        }
        _item.setSifra(_tmpSifra);
        _item.setKolicina(_cursor.getDouble(_cursorIndexOfKolicina));
        final String _tmpPpr_mpo;
        if (_cursor.isNull(_cursorIndexOfPprMpo)) {
          _tmpPpr_mpo = null;
        } else {
          _tmpPpr_mpo = _cursor.getString(_cursorIndexOfPprMpo);
        }
        _item.setPpr_mpo(_tmpPpr_mpo);
        final String _tmpPpr_dob;
        if (_cursor.isNull(_cursorIndexOfPprDob)) {
          _tmpPpr_dob = null;
        } else {
          _tmpPpr_dob = _cursor.getString(_cursorIndexOfPprDob);
        }
        _item.setPpr_dob(_tmpPpr_dob);
        final String _tmpPpr_sifdok;
        if (_cursor.isNull(_cursorIndexOfPprSifdok)) {
          _tmpPpr_sifdok = null;
        } else {
          _tmpPpr_sifdok = _cursor.getString(_cursorIndexOfPprSifdok);
        }
        _item.setPpr_sifdok(_tmpPpr_sifdok);
        final String _tmpPpr_brrac;
        if (_cursor.isNull(_cursorIndexOfPprBrrac)) {
          _tmpPpr_brrac = null;
        } else {
          _tmpPpr_brrac = _cursor.getString(_cursorIndexOfPprBrrac);
        }
        _item.setPpr_brrac(_tmpPpr_brrac);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Looks up a single row by its key. A null id binds NULL, matches nothing, and the method
  // returns null.
  @Override
  public Predpr getPoId(final Long id) {
    final String _sql = "SELECT * FROM predpr WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      // The boxed Long is unboxed only in this branch, after the null check has ruled out a
      // NullPointerException.
      _statement.bindLong(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfSifra = CursorUtil.getColumnIndexOrThrow(_cursor, "sifra");
      final int _cursorIndexOfKolicina = CursorUtil.getColumnIndexOrThrow(_cursor, "kolicina");
      final int _cursorIndexOfPprMpo = CursorUtil.getColumnIndexOrThrow(_cursor, "ppr_mpo");
      final int _cursorIndexOfPprDob = CursorUtil.getColumnIndexOrThrow(_cursor, "ppr_dob");
      final int _cursorIndexOfPprSifdok = CursorUtil.getColumnIndexOrThrow(_cursor, "ppr_sifdok");
      final int _cursorIndexOfPprBrrac = CursorUtil.getColumnIndexOrThrow(_cursor, "ppr_brrac");
      final Predpr _result;
      // Only the first row is read. If nothing matched, the result is null rather than an empty
      // Predpr, so callers must check for null.
      if (_cursor.moveToFirst()) {
        _result = new Predpr();
        _result.setId(_cursor.getLong(_cursorIndexOfId));
        final String _tmpSifra;
        if (_cursor.isNull(_cursorIndexOfSifra)) {
          _tmpSifra = null;
        } else {
          _tmpSifra = _cursor.getString(_cursorIndexOfSifra);
        }
        _result.setSifra(_tmpSifra);
        _result.setKolicina(_cursor.getDouble(_cursorIndexOfKolicina));
        final String _tmpPpr_mpo;
        if (_cursor.isNull(_cursorIndexOfPprMpo)) {
          _tmpPpr_mpo = null;
        } else {
          _tmpPpr_mpo = _cursor.getString(_cursorIndexOfPprMpo);
        }
        _result.setPpr_mpo(_tmpPpr_mpo);
        final String _tmpPpr_dob;
        if (_cursor.isNull(_cursorIndexOfPprDob)) {
          _tmpPpr_dob = null;
        } else {
          _tmpPpr_dob = _cursor.getString(_cursorIndexOfPprDob);
        }
        _result.setPpr_dob(_tmpPpr_dob);
        final String _tmpPpr_sifdok;
        if (_cursor.isNull(_cursorIndexOfPprSifdok)) {
          _tmpPpr_sifdok = null;
        } else {
          _tmpPpr_sifdok = _cursor.getString(_cursorIndexOfPprSifdok);
        }
        _result.setPpr_sifdok(_tmpPpr_sifdok);
        final String _tmpPpr_brrac;
        if (_cursor.isNull(_cursorIndexOfPprBrrac)) {
          _tmpPpr_brrac = null;
        } else {
          _tmpPpr_brrac = _cursor.getString(_cursorIndexOfPprBrrac);
        }
        _result.setPpr_brrac(_tmpPpr_brrac);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // The parameter order is sidfdok, mpobj, sifra, bound to ppr_sifdok, ppr_mpo and sifra. This
  // differs from the komit-first methods, where sifdok comes last. ppr_dob is not filtered, so
  // matching rows from any ppr_dob are returned.
  @Override
  public List<Predpr> getAllZaSifru(final String sidfdok, final String mpobj, final String sifra) {
    final String _sql = "SELECT * FROM predpr WHERE ppr_sifdok = ? AND ppr_mpo = ? AND sifra = ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (sidfdok == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sidfdok);
    }
    _argIndex = 2;
    if (mpobj == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, mpobj);
    }
    _argIndex = 3;
    if (sifra == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sifra);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfSifra = CursorUtil.getColumnIndexOrThrow(_cursor, "sifra");
      final int _cursorIndexOfKolicina = CursorUtil.getColumnIndexOrThrow(_cursor, "kolicina");
      final int _cursorIndexOfPprMpo = CursorUtil.getColumnIndexOrThrow(_cursor, "ppr_mpo");
      final int _cursorIndexOfPprDob = CursorUtil.getColumnIndexOrThrow(_cursor, "ppr_dob");
      final int _cursorIndexOfPprSifdok = CursorUtil.getColumnIndexOrThrow(_cursor, "ppr_sifdok");
      final int _cursorIndexOfPprBrrac = CursorUtil.getColumnIndexOrThrow(_cursor, "ppr_brrac");
      // Several rows can share one sifra within the same ppr_sifdok and ppr_mpo; all of them are
      // returned, in no defined order.
      final List<Predpr> _result = new ArrayList<Predpr>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Predpr _item;
        _item = new Predpr();
        _item.setId(_cursor.getLong(_cursorIndexOfId));
        final String _tmpSifra;
        if (_cursor.isNull(_cursorIndexOfSifra)) {
          _tmpSifra = null;
        } else {
          _tmpSifra = _cursor.getString(_cursorIndexOfSifra);
        }
        _item.setSifra(_tmpSifra);
        _item.setKolicina(_cursor.getDouble(_cursorIndexOfKolicina));
        final String _tmpPpr_mpo;
        if (_cursor.isNull(_cursorIndexOfPprMpo)) {
          _tmpPpr_mpo = null;
        } else {
          _tmpPpr_mpo = _cursor.getString(_cursorIndexOfPprMpo);
        }
        _item.setPpr_mpo(_tmpPpr_mpo);
        final String _tmpPpr_dob;
        if (_cursor.isNull(_cursorIndexOfPprDob)) {
          _tmpPpr_dob = null;
        } else {
          _tmpPpr_dob = _cursor.getString(_cursorIndexOfPprDob);
        }
        _item.setPpr_dob(_tmpPpr_dob);
        final String _tmpPpr_sifdok;
        if (_cursor.isNull(_cursorIndexOfPprSifdok)) {
          _tmpPpr_sifdok = null;
        } else {
          _tmpPpr_sifdok = _cursor.getString(_cursorIndexOfPprSifdok);
        }
        _item.setPpr_sifdok(_tmpPpr_sifdok);
        final String _tmpPpr_brrac;
        if (_cursor.isNull(_cursorIndexOfPprBrrac)) {
          _tmpPpr_brrac = null;
        } else {
          _tmpPpr_brrac = _cursor.getString(_cursorIndexOfPprBrrac);
        }
        _item.setPpr_brrac(_tmpPpr_brrac);
        _result.add(_item);
      }
      // Yields an empty list when no row has that sifra under the given ppr_sifdok and ppr_mpo.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns an empty list, so no type converters are required by any query or binding in this
  // class.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
