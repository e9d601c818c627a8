/*
 * Maps the roba table to Roba objects and back for an Android Room database. It covers a bulk
 * insert, a full-row update, two single-statement writes, a row count and several lookups. Every
 * write runs inside a transaction opened on the shared RoomDatabase and is committed only after
 * its statement finishes. Each blocking read takes a pooled RoomSQLiteQuery, binds its arguments,
 * walks a Cursor and closes and releases both in a finally block. Every query that returns Roba
 * maps the same 33 columns by name into a new Roba per row, so a column added to Roba must be
 * added to the insert SQL, both bind methods and every mapping block. One lookup returns LiveData
 * that reruns its query whenever a committed write touches the roba table.
 */
package com.torvator.matasoftpda.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.torvator.matasoftpda.entity.Roba;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Holds one RoomDatabase and four reusable statement holders. All are final and set in the
 * constructor, so one instance serves every DAO call against that database. The unchecked-warning
 * suppression covers the generic adapter, query and Callable types used throughout the class.
 */
@SuppressWarnings("unchecked")
public final class RobaDAO_Impl implements RobaDAO {
  /**
   * Every transaction, query and LiveData invalidation hook goes through this database. The
   * adapters and shared statements below are bound to it as well, so they only ever run against
   * this same database instance.
   */
  private final RoomDatabase __db;

  /**
   * Writes one Roba per execution with INSERT OR REPLACE. When a new row collides with an existing
   * row on a primary key or unique constraint, SQLite deletes the old row and inserts the new one.
   * So insertAll does not fail on a duplicate key; the stored row is overwritten.
   */
  private final EntityInsertionAdapter<Roba> __insertionAdapterOfRoba;

  /**
   * Rewrites all 33 columns of the row whose ro_sifra equals the entity's ro_sifra. OR ABORT makes
   * a constraint violation stop the current statement and throw. In updateRobaZaliha that
   * exception skips setTransactionSuccessful, so every update made in that transaction is rolled
   * back.
   */
  private final EntityDeletionOrUpdateAdapter<Roba> __updateAdapterOfRoba;

  /**
   * Holder for the parameterless DELETE used by deleteAll, which acquires, runs and releases it.
   * The compiled statement is reused across calls. If another caller already holds it, the holder
   * hands out a freshly compiled statement instead.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Holder for the two-placeholder UPDATE used by setCena. Bindings stay on a reused statement
   * until they are rebound. setCena therefore binds both placeholders on every call, NULL
   * included, so a value from an earlier call cannot carry over into the next one.
   */
  private final SharedSQLiteStatement __preparedStmtOfSetCena;

  /**
   * Only stores the database and builds the four statement holders; no SQL runs here. Each holder
   * returns its SQL from createQuery and compiles it against __db the first time a statement is
   * acquired. Constructing this object therefore does not touch the database file.
   */
  public RobaDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The insert adapter pairs the INSERT text with a bind method that copies one Roba into the
    // placeholders. Its insert(Iterable) call, used by insertAll, acquires the compiled statement,
    // runs it once per element and releases it again.
    this.__insertionAdapterOfRoba = new EntityInsertionAdapter<Roba>(__db) {
      @Override
      public String createQuery() {
        // The 33 column names are listed in the same order as the 33 placeholders, so placeholder
        // n takes the nth column. For example, placeholder 1 is ro_sifra, 5 is ro_magcena, 23 is
        // mp_kol and 33 is mp_nabrab. Reordering or adding a column here needs the matching change
        // to the indices in bind below.
        return "INSERT OR REPLACE INTO `Roba` (`ro_sifra`,`ro_id`,`ro_naziv`,`ro_jm`,`ro_magcena`,`ro_mpcena`,`ro_kol`,`ro_zaliha`,`ro_siftar`,`ro_proctar`,`ro_izlaz`,`ro_izlaz2`,`ro_fakturisano`,`ro_cekirano`,`ro_tp`,`ro_pak`,`ro_tppal`,`ro_plu`,`ro_barkod`,`ro_katbroj`,`ro_magacin`,`ro_koord`,`mp_kol`,`mp_raf`,`mp_jm`,`ro_masa`,`mp_min`,`ro_tip`,`ro_proi`,`ro_rabat`,`ro_valuta`,`mp_nabavna`,`mp_nabrab`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Fills placeholders 1 to 33 from one Roba before each execution. Getters returning a
      // reference type (String, and the boxed Double of mp_kol) are tested for null and bound as
      // SQL NULL, because bindString cannot take null and a null Double cannot be unboxed for
      // bindDouble. Primitive getters are bound directly, so those columns never receive NULL from
      // this path.
      @Override
      public void bind(SupportSQLiteStatement stmt, Roba value) {
        // ro_sifra is the key matched by the update adapter and by setCena. If a row is stored
        // with NULL here, those writes can never reach it, because a comparison with NULL using =
        // is never true.
        if (value.getRo_sifra() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getRo_sifra());
        }
        // ro_id comes from a primitive long getter. It is always bound as an integer and is never
        // NULL from this path, which is why the readers below fetch it with getLong without a null
        // test.
        stmt.bindLong(2, value.getRo_id());
        if (value.getRo_naziv() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getRo_naziv());
        }
        if (value.getRo_jm() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getRo_jm());
        }
        // Placeholders 5 to 8 take ro_magcena, ro_mpcena, ro_kol and ro_zaliha from primitive
        // double getters, with no null branch. Whatever number the Roba holds, including 0.0, is
        // written exactly as given.
        stmt.bindDouble(5, value.getRo_magcena());
        stmt.bindDouble(6, value.getRo_mpcena());
        stmt.bindDouble(7, value.getRo_kol());
        stmt.bindDouble(8, value.getRo_zaliha());
        // Index 9 pairs with ro_siftar, the ninth name in the INSERT column list. From here to
        // index 33, every null-checked or primitive binding must stay in step with that list, one
        // index per column.
        if (value.getRo_siftar() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getRo_siftar());
        }
        // ro_proctar at index 10 is the only primitive double between the text columns ro_siftar
        // and ro_izlaz. Its place follows the column list, not any grouping by type.
        stmt.bindDouble(10, value.getRo_proctar());
        // Placeholders 11 to 14 (ro_izlaz, ro_izlaz2, ro_fakturisano, ro_cekirano) are nullable
        // text. Each is bound as NULL only when its getter returns null. Any non-null string is
        // stored as text exactly as given.
        if (value.getRo_izlaz() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getRo_izlaz());
        }
        if (value.getRo_izlaz2() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getRo_izlaz2());
        }
        if (value.getRo_fakturisano() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getRo_fakturisano());
        }
        if (value.getRo_cekirano() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getRo_cekirano());
        }
        // Placeholders 15 to 17 (ro_tp, ro_pak, ro_tppal) come from primitive doubles and are
        // bound without a null branch, like indices 5 to 8.
        stmt.bindDouble(15, value.getRo_tp());
        stmt.bindDouble(16, value.getRo_pak());
        stmt.bindDouble(17, value.getRo_tppal());
        // Placeholders 18 to 22 (ro_plu, ro_barkod, ro_katbroj, ro_magacin, ro_koord) are nullable
        // text. ro_barkod and ro_katbroj are the columns searched by the lookups below. A NULL
        // stored in one of them means that row cannot be found through the condition on that
        // column.
        if (value.getRo_plu() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getRo_plu());
        }
        if (value.getRo_barkod() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getRo_barkod());
        }
        if (value.getRo_katbroj() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getRo_katbroj());
        }
        if (value.getRo_magacin() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getRo_magacin());
        }
        if (value.getRo_koord() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getRo_koord());
        }
        // mp_kol is read from a boxed Double, so it is the only numeric column this adapter can
        // set to NULL; a non-null value is unboxed into bindDouble. For example, a Roba whose
        // mp_kol is null stores NULL at index 23, and the readers below give it back as null
        // rather than as a number.
        if (value.getMp_kol() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindDouble(23, value.getMp_kol());
        }
        // Indices 24 and 25 take the nullable text columns mp_raf and mp_jm, with the same
        // null-to-NULL rule as the other String getters.
        if (value.getMp_raf() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getMp_raf());
        }
        if (value.getMp_jm() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getMp_jm());
        }
        // ro_masa at index 26 is a primitive double. It sits between the mp_jm and mp_min bindings
        // because the order follows the column list.
        stmt.bindDouble(26, value.getRo_masa());
        // mp_min comes from a String getter, so it is bound as nullable text at index 27, like the
        // other text columns.
        if (value.getMp_min() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getMp_min());
        }
        // Indices 28 and 29 hold ro_tip and ro_proi, the columns that getPoTipu and getPoProi
        // filter on. A NULL here keeps the row out of both of those queries.
        if (value.getRo_tip() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getRo_tip());
        }
        if (value.getRo_proi() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getRo_proi());
        }
        // ro_rabat at index 30 is a primitive double, written without a null branch.
        stmt.bindDouble(30, value.getRo_rabat());
        // ro_valuta comes from an int getter and is widened to long for bindLong, so every int
        // value fits. The readers narrow it back with getInt.
        stmt.bindLong(31, value.getRo_valuta());
        // mp_nabavna and mp_nabrab fill indices 32 and 33. Index 33 must stay the last
        // placeholder, because the update statement below puts its WHERE key at 34, right after
        // this same sequence.
        stmt.bindDouble(32, value.getMp_nabavna());
        stmt.bindDouble(33, value.getMp_nabrab());
      }
    };
    // The update adapter shares the bind layout of the insert adapter and adds the key. In the
    // code shown, only updateRobaZaliha uses it, through handleMultiple.
    this.__updateAdapterOfRoba = new EntityDeletionOrUpdateAdapter<Roba>(__db) {
      @Override
      public String createQuery() {
        // SET lists the same 33 columns in the same order as the insert, so placeholders 1 to 33
        // match the insert's bind indices, and placeholder 34 in WHERE selects the row. ro_sifra
        // is both SET at 1 and matched at 34 with the same value, so the key of the updated row
        // stays unchanged. A Roba whose ro_sifra matches no row updates nothing and raises no
        // error.
        return "UPDATE OR ABORT `Roba` SET `ro_sifra` = ?,`ro_id` = ?,`ro_naziv` = ?,`ro_jm` = ?,`ro_magcena` = ?,`ro_mpcena` = ?,`ro_kol` = ?,`ro_zaliha` = ?,`ro_siftar` = ?,`ro_proctar` = ?,`ro_izlaz` = ?,`ro_izlaz2` = ?,`ro_fakturisano` = ?,`ro_cekirano` = ?,`ro_tp` = ?,`ro_pak` = ?,`ro_tppal` = ?,`ro_plu` = ?,`ro_barkod` = ?,`ro_katbroj` = ?,`ro_magacin` = ?,`ro_koord` = ?,`mp_kol` = ?,`mp_raf` = ?,`mp_jm` = ?,`ro_masa` = ?,`mp_min` = ?,`ro_tip` = ?,`ro_proi` = ?,`ro_rabat` = ?,`ro_valuta` = ?,`mp_nabavna` = ?,`mp_nabrab` = ? WHERE `ro_sifra` = ?";
      }

      // Repeats the insert binding for indices 1 to 33 and then binds the key again at 34. The two
      // copies of this index sequence, here and in the insert adapter, must be edited together.
      @Override
      public void bind(SupportSQLiteStatement stmt, Roba value) {
        if (value.getRo_sifra() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getRo_sifra());
        }
        stmt.bindLong(2, value.getRo_id());
        if (value.getRo_naziv() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getRo_naziv());
        }
        if (value.getRo_jm() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getRo_jm());
        }
        stmt.bindDouble(5, value.getRo_magcena());
        stmt.bindDouble(6, value.getRo_mpcena());
        stmt.bindDouble(7, value.getRo_kol());
        stmt.bindDouble(8, value.getRo_zaliha());
        if (value.getRo_siftar() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getRo_siftar());
        }
        stmt.bindDouble(10, value.getRo_proctar());
        if (value.getRo_izlaz() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getRo_izlaz());
        }
        if (value.getRo_izlaz2() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getRo_izlaz2());
        }
        if (value.getRo_fakturisano() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getRo_fakturisano());
        }
        if (value.getRo_cekirano() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getRo_cekirano());
        }
        stmt.bindDouble(15, value.getRo_tp());
        stmt.bindDouble(16, value.getRo_pak());
        stmt.bindDouble(17, value.getRo_tppal());
        if (value.getRo_plu() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getRo_plu());
        }
        if (value.getRo_barkod() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getRo_barkod());
        }
        if (value.getRo_katbroj() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getRo_katbroj());
        }
        if (value.getRo_magacin() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getRo_magacin());
        }
        if (value.getRo_koord() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getRo_koord());
        }
        if (value.getMp_kol() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindDouble(23, value.getMp_kol());
        }
        if (value.getMp_raf() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getMp_raf());
        }
        if (value.getMp_jm() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getMp_jm());
        }
        stmt.bindDouble(26, value.getRo_masa());
        if (value.getMp_min() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getMp_min());
        }
        if (value.getRo_tip() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getRo_tip());
        }
        if (value.getRo_proi() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getRo_proi());
        }
        stmt.bindDouble(30, value.getRo_rabat());
        stmt.bindLong(31, value.getRo_valuta());
        stmt.bindDouble(32, value.getMp_nabavna());
        stmt.bindDouble(33, value.getMp_nabrab());
        // The WHERE key comes from the same getter as index 1. If it is null, ro_sifra = NULL is
        // never true, so the statement changes zero rows.
        if (value.getRo_sifra() == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindString(34, value.getRo_sifra());
        }
      }
    };
    // Removes every row of the table in one statement. The lower-case roba here and the
    // back-quoted Roba in the adapters name the same table, because SQLite matches table names
    // without regard to ASCII case.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM roba";
        return _query;
      }
    };
    // Placeholder 1 is the new ro_magcena and placeholder 2 is the ro_sifra key. This is the
    // reverse of setCena's parameter order, which is why setCena binds magcena first.
    this.__preparedStmtOfSetCena = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE roba SET ro_magcena = ? WHERE ro_sifra = ?";
        return _query;
      }
    };
  }

  /**
   * Inserts the whole list inside one transaction. If any insert throws, setTransactionSuccessful
   * is skipped and endTransaction rolls back all earlier inserts, so either every element is
   * written or none is. An empty list opens and commits an empty transaction. Because of OR
   * REPLACE, two elements with the same primary or unique key leave only the later one in the
   * table.
   */
  @Override
  public void insertAll(final List<Roba> roba) {
    // Room check that rejects a blocking call made from inside a coroutine-based (suspending)
    // transaction context. It runs before beginTransaction, so a rejected call leaves no
    // transaction open.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Binds and executes the insert once per element, in list order. A null element fails while
      // its fields are read, which rolls back everything inserted earlier in this call.
      __insertionAdapterOfRoba.insert(roba);
      // Marks the transaction for commit. It is the last step inside try because anything that
      // throws after it would still be committed by endTransaction.
      __db.setTransactionSuccessful();
    } finally {
      // endTransaction in finally always closes the transaction, committing if it was marked
      // successful and rolling back otherwise. Without it the connection would be left inside an
      // open transaction.
      __db.endTransaction();
    }
  }

  /**
   * Rewrites every column of each given Roba's row, not only ro_zaliha, matching rows by ro_sifra.
   * Fields the caller did not change on the object are written back as they are. So a Roba loaded
   * earlier and then modified overwrites any newer values stored in between. All updates share one
   * transaction and are rolled back together if one of them aborts.
   */
  @Override
  public void updateRobaZaliha(final Roba... roba) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the update once per array element and adds up the affected-row counts. That total is
      // discarded, so a caller cannot tell whether any key matched. A zero-length array runs no
      // statement.
      __updateAdapterOfRoba.handleMultiple(roba);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Empties the roba table inside a transaction. Other tables, such as barkod and vbrprom joined
   * by the lookups below, are not touched.
   */
  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction begins and released in finally after
    // it ends. The holder is therefore free again even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of deleted rows, which is discarded; on an empty
      // table it simply returns 0.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Hands the statement back to its holder so the next deleteAll can reuse it instead of
      // compiling a new one.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  /**
   * Sets ro_magcena on the rows whose ro_sifra equals sifra. For example, setCena("A1", 12.5)
   * binds 12.5 at placeholder 1 and "A1" at 2, running UPDATE roba SET ro_magcena = 12.5 WHERE
   * ro_sifra = 'A1'. A null magcena writes NULL, which the readers here fetch with getDouble and
   * no null test. What they then see is whatever the Cursor implementation returns for NULL. A
   * null sifra matches no row.
   */
  @Override
  public void setCena(final String sifra, final Double magcena) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetCena.acquire();
    int _argIndex = 1;
    // magcena is a boxed Double, so a null argument is turned into SQL NULL instead of being
    // unboxed, which would throw.
    if (magcena == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindDouble(_argIndex, magcena);
    }
    // The same index variable is reused to bind the key at placeholder 2, matching the WHERE
    // clause.
    _argIndex = 2;
    if (sifra == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, sifra);
    }
    // Wrapping this one UPDATE in a transaction means Room's invalidation tracker checks for
    // changed tables when it ends. That check is what makes an active getRobaPoSifriTrebovanje
    // LiveData rerun after the price change.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction, in finally, so the holder gets the statement back even if
      // execution threw.
      __preparedStmtOfSetCena.release(_stmt);
    }
  }

  /**
   * Returns the number of rows in roba. count(*) always yields exactly one row: an empty table
   * gives a row holding 0, and the else branch returning 0 is only reached if the cursor comes
   * back with no rows at all.
   */
  @Override
  public long getCount() {
    final String _sql = "SELECT count(*) FROM roba";
    // Takes a pooled query object sized for zero arguments. It must be released after the cursor
    // is closed, and the finally block does these in that order.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // DBUtil.query runs the statement. false asks it not to copy the cursor into memory, and null
    // passes no cancellation signal, so the returned Cursor reads from the database directly and
    // must be closed.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final long _result;
      if(_cursor.moveToFirst()) {
        // Column 0 is the only column, the value of count(*), read as a long so large tables
        // cannot overflow an int.
        _result = _cursor.getLong(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      // Returns the query object to Room's shared pool, where another caller may rebind it. It is
      // released last, after the cursor is no longer used.
      _statement.release();
    }
  }

  /**
   * Looks up one Roba whose ro_sifra or ro_katbroj equals sifra; the one argument is tested
   * against both columns. If it equals one row's ro_sifra and another row's ro_katbroj, both rows
   * match. With no ORDER BY, which of them is returned depends on SQLite's scan order. A null
   * sifra matches nothing and yields null.
   */
  @Override
  public Roba getRobaPoSifri(final String sifra) {
    final String _sql = "SELECT * FROM roba WHERE ro_sifra = ? OR ro_katbroj = ?";
    // Two placeholders are reserved because the single argument appears twice in the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (sifra == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sifra);
    }
    _argIndex = 2;
    // Each ? in the SQL is numbered separately, so placeholder 2 needs its own binding of the same
    // value. Without it, the ro_katbroj test would compare against an unbound parameter.
    if (sifra == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sifra);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once, by name, before any row is read, rather than assumed
      // from the SELECT * order. This keeps the mapping correct if the table's column order
      // changes. getColumnIndexOrThrow throws IllegalArgumentException when a name is missing,
      // which fails the whole lookup.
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
      final Roba _result;
      // Only the first row is mapped; any further matching rows are ignored. An empty cursor
      // leaves the result null.
      if(_cursor.moveToFirst()) {
        // A new Roba is filled through its setters. These setters must read back what the bind
        // methods wrote through the getters, or a stored and reloaded row will differ from the
        // original.
        _result = new Roba();
        final String _tmpRo_sifra;
        // Text columns are tested with isNull first so that NULL becomes Java null. Only non-NULL
        // values are read with getString.
        if (_cursor.isNull(_cursorIndexOfRoSifra)) {
          _tmpRo_sifra = null;
        } else {
          _tmpRo_sifra = _cursor.getString(_cursorIndexOfRoSifra);
        }
        _result.setRo_sifra(_tmpRo_sifra);
        final long _tmpRo_id;
        // ro_id is read with getLong and no null test, matching the insert path, which never
        // stores NULL there.
        _tmpRo_id = _cursor.getLong(_cursorIndexOfRoId);
        _result.setRo_id(_tmpRo_id);
        final String _tmpRo_naziv;
        if (_cursor.isNull(_cursorIndexOfRoNaziv)) {
          _tmpRo_naziv = null;
        } else {
          _tmpRo_naziv = _cursor.getString(_cursorIndexOfRoNaziv);
        }
        _result.setRo_naziv(_tmpRo_naziv);
        final String _tmpRo_jm;
        if (_cursor.isNull(_cursorIndexOfRoJm)) {
          _tmpRo_jm = null;
        } else {
          _tmpRo_jm = _cursor.getString(_cursorIndexOfRoJm);
        }
        _result.setRo_jm(_tmpRo_jm);
        final double _tmpRo_magcena;
        // The REAL columns ro_magcena through ro_zaliha are read with getDouble directly. A NULL
        // placed in ro_magcena by setCena is not told apart from a number here.
        _tmpRo_magcena = _cursor.getDouble(_cursorIndexOfRoMagcena);
        _result.setRo_magcena(_tmpRo_magcena);
        final double _tmpRo_mpcena;
        _tmpRo_mpcena = _cursor.getDouble(_cursorIndexOfRoMpcena);
        _result.setRo_mpcena(_tmpRo_mpcena);
        final double _tmpRo_kol;
        _tmpRo_kol = _cursor.getDouble(_cursorIndexOfRoKol);
        _result.setRo_kol(_tmpRo_kol);
        final double _tmpRo_zaliha;
        _tmpRo_zaliha = _cursor.getDouble(_cursorIndexOfRoZaliha);
        _result.setRo_zaliha(_tmpRo_zaliha);
        final String _tmpRo_siftar;
        if (_cursor.isNull(_cursorIndexOfRoSiftar)) {
          _tmpRo_siftar = null;
        } else {
          _tmpRo_siftar = _cursor.getString(_cursorIndexOfRoSiftar);
        }
        _result.setRo_siftar(_tmpRo_siftar);
        final double _tmpRo_proctar;
        _tmpRo_proctar = _cursor.getDouble(_cursorIndexOfRoProctar);
        _result.setRo_proctar(_tmpRo_proctar);
        final String _tmpRo_izlaz;
        if (_cursor.isNull(_cursorIndexOfRoIzlaz)) {
          _tmpRo_izlaz = null;
        } else {
          _tmpRo_izlaz = _cursor.getString(_cursorIndexOfRoIzlaz);
        }
        _result.setRo_izlaz(_tmpRo_izlaz);
        final String _tmpRo_izlaz2;
        if (_cursor.isNull(_cursorIndexOfRoIzlaz2)) {
          _tmpRo_izlaz2 = null;
        } else {
          _tmpRo_izlaz2 = _cursor.getString(_cursorIndexOfRoIzlaz2);
        }
        _result.setRo_izlaz2(_tmpRo_izlaz2);
        final String _tmpRo_fakturisano;
        if (_cursor.isNull(_cursorIndexOfRoFakturisano)) {
          _tmpRo_fakturisano = null;
        } else {
          _tmpRo_fakturisano = _cursor.getString(_cursorIndexOfRoFakturisano);
        }
        _result.setRo_fakturisano(_tmpRo_fakturisano);
        final String _tmpRo_cekirano;
        if (_cursor.isNull(_cursorIndexOfRoCekirano)) {
          _tmpRo_cekirano = null;
        } else {
          _tmpRo_cekirano = _cursor.getString(_cursorIndexOfRoCekirano);
        }
        _result.setRo_cekirano(_tmpRo_cekirano);
        final double _tmpRo_tp;
        _tmpRo_tp = _cursor.getDouble(_cursorIndexOfRoTp);
        _result.setRo_tp(_tmpRo_tp);
        final double _tmpRo_pak;
        _tmpRo_pak = _cursor.getDouble(_cursorIndexOfRoPak);
        _result.setRo_pak(_tmpRo_pak);
        final double _tmpRo_tppal;
        _tmpRo_tppal = _cursor.getDouble(_cursorIndexOfRoTppal);
        _result.setRo_tppal(_tmpRo_tppal);
        final String _tmpRo_plu;
        if (_cursor.isNull(_cursorIndexOfRoPlu)) {
          _tmpRo_plu = null;
        } else {
          _tmpRo_plu = _cursor.getString(_cursorIndexOfRoPlu);
        }
        _result.setRo_plu(_tmpRo_plu);
        final String _tmpRo_barkod;
        if (_cursor.isNull(_cursorIndexOfRoBarkod)) {
          _tmpRo_barkod = null;
        } else {
          _tmpRo_barkod = _cursor.getString(_cursorIndexOfRoBarkod);
        }
        _result.setRo_barkod(_tmpRo_barkod);
        final String _tmpRo_katbroj;
        if (_cursor.isNull(_cursorIndexOfRoKatbroj)) {
          _tmpRo_katbroj = null;
        } else {
          _tmpRo_katbroj = _cursor.getString(_cursorIndexOfRoKatbroj);
        }
        _result.setRo_katbroj(_tmpRo_katbroj);
        final String _tmpRo_magacin;
        if (_cursor.isNull(_cursorIndexOfRoMagacin)) {
          _tmpRo_magacin = null;
        } else {
          _tmpRo_magacin = _cursor.getString(_cursorIndexOfRoMagacin);
        }
        _result.setRo_magacin(_tmpRo_magacin);
        final String _tmpRo_koord;
        if (_cursor.isNull(_cursorIndexOfRoKoord)) {
          _tmpRo_koord = null;
        } else {
          _tmpRo_koord = _cursor.getString(_cursorIndexOfRoKoord);
        }
        _result.setRo_koord(_tmpRo_koord);
        // mp_kol keeps the difference between NULL and a number by reading into a boxed Double,
        // mirroring its null branch in bind.
        final Double _tmpMp_kol;
        if (_cursor.isNull(_cursorIndexOfMpKol)) {
          _tmpMp_kol = null;
        } else {
          _tmpMp_kol = _cursor.getDouble(_cursorIndexOfMpKol);
        }
        _result.setMp_kol(_tmpMp_kol);
        final String _tmpMp_raf;
        if (_cursor.isNull(_cursorIndexOfMpRaf)) {
          _tmpMp_raf = null;
        } else {
          _tmpMp_raf = _cursor.getString(_cursorIndexOfMpRaf);
        }
        _result.setMp_raf(_tmpMp_raf);
        final String _tmpMp_jm;
        if (_cursor.isNull(_cursorIndexOfMpJm)) {
          _tmpMp_jm = null;
        } else {
          _tmpMp_jm = _cursor.getString(_cursorIndexOfMpJm);
        }
        _result.setMp_jm(_tmpMp_jm);
        final double _tmpRo_masa;
        _tmpRo_masa = _cursor.getDouble(_cursorIndexOfRoMasa);
        _result.setRo_masa(_tmpRo_masa);
        final String _tmpMp_min;
        if (_cursor.isNull(_cursorIndexOfMpMin)) {
          _tmpMp_min = null;
        } else {
          _tmpMp_min = _cursor.getString(_cursorIndexOfMpMin);
        }
        _result.setMp_min(_tmpMp_min);
        final String _tmpRo_tip;
        if (_cursor.isNull(_cursorIndexOfRoTip)) {
          _tmpRo_tip = null;
        } else {
          _tmpRo_tip = _cursor.getString(_cursorIndexOfRoTip);
        }
        _result.setRo_tip(_tmpRo_tip);
        final String _tmpRo_proi;
        if (_cursor.isNull(_cursorIndexOfRoProi)) {
          _tmpRo_proi = null;
        } else {
          _tmpRo_proi = _cursor.getString(_cursorIndexOfRoProi);
        }
        _result.setRo_proi(_tmpRo_proi);
        final double _tmpRo_rabat;
        _tmpRo_rabat = _cursor.getDouble(_cursorIndexOfRoRabat);
        _result.setRo_rabat(_tmpRo_rabat);
        final int _tmpRo_valuta;
        // ro_valuta was bound through bindLong and is read back with getInt. Values written from
        // the int getter fit, so the round trip keeps them.
        _tmpRo_valuta = _cursor.getInt(_cursorIndexOfRoValuta);
        _result.setRo_valuta(_tmpRo_valuta);
        final double _tmpMp_nabavna;
        _tmpMp_nabavna = _cursor.getDouble(_cursorIndexOfMpNabavna);
        _result.setMp_nabavna(_tmpMp_nabavna);
        final double _tmpMp_nabrab;
        _tmpMp_nabrab = _cursor.getDouble(_cursorIndexOfMpNabrab);
        _result.setMp_nabrab(_tmpMp_nabrab);
      } else {
        // null means neither ro_sifra nor ro_katbroj matched, so callers must check for it before
        // use.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the query object goes back to the pool. The pool entry must
      // not be shared while a cursor still depends on it.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns a LiveData that holds the Roba whose ro_sifra equals sifra, or null when there is
   * none. The argument is bound once, here, into a query object the callback keeps. Each time the
   * LiveData becomes active, or a committed write invalidates the roba table while it is active,
   * Room runs call() again on its query executor and posts the new result.
   */
  @Override
  public LiveData<Roba> getRobaPoSifriTrebovanje(final String sifra) {
    // Unlike getRobaPoSifri, only ro_sifra is compared, so a value that matches just a row's
    // ro_katbroj gives null here.
    final String _sql = "SELECT * FROM roba WHERE ro_sifra = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (sifra == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sifra);
    }
    // The table list names only roba, so writes to other tables never trigger a rerun. false runs
    // each query outside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"roba"}, false, new Callable<Roba>() {
      // Runs on a background executor, not on the caller's thread, so this method returns at once
      // with a LiveData that has no value until the first run completes.
      @Override
      public Roba call() throws Exception {
        // The same bound query object is reused on every run; its binding of sifra stays fixed for
        // the life of this LiveData.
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
          final Roba _result;
          // Same first-row rule as the blocking lookup: only the first matching row is mapped, and
          // the LiveData receives null when ro_sifra has no match.
          if(_cursor.moveToFirst()) {
            _result = new Roba();
            final String _tmpRo_sifra;
            if (_cursor.isNull(_cursorIndexOfRoSifra)) {
              _tmpRo_sifra = null;
            } else {
              _tmpRo_sifra = _cursor.getString(_cursorIndexOfRoSifra);
            }
            _result.setRo_sifra(_tmpRo_sifra);
            final long _tmpRo_id;
            _tmpRo_id = _cursor.getLong(_cursorIndexOfRoId);
            _result.setRo_id(_tmpRo_id);
            final String _tmpRo_naziv;
            if (_cursor.isNull(_cursorIndexOfRoNaziv)) {
              _tmpRo_naziv = null;
            } else {
              _tmpRo_naziv = _cursor.getString(_cursorIndexOfRoNaziv);
            }
            _result.setRo_naziv(_tmpRo_naziv);
            final String _tmpRo_jm;
            if (_cursor.isNull(_cursorIndexOfRoJm)) {
              _tmpRo_jm = null;
            } else {
              _tmpRo_jm = _cursor.getString(_cursorIndexOfRoJm);
            }
            _result.setRo_jm(_tmpRo_jm);
            final double _tmpRo_magcena;
            _tmpRo_magcena = _cursor.getDouble(_cursorIndexOfRoMagcena);
            _result.setRo_magcena(_tmpRo_magcena);
            final double _tmpRo_mpcena;
            _tmpRo_mpcena = _cursor.getDouble(_cursorIndexOfRoMpcena);
            _result.setRo_mpcena(_tmpRo_mpcena);
            final double _tmpRo_kol;
            _tmpRo_kol = _cursor.getDouble(_cursorIndexOfRoKol);
            _result.setRo_kol(_tmpRo_kol);
            final double _tmpRo_zaliha;
            _tmpRo_zaliha = _cursor.getDouble(_cursorIndexOfRoZaliha);
            _result.setRo_zaliha(_tmpRo_zaliha);
            final String _tmpRo_siftar;
            if (_cursor.isNull(_cursorIndexOfRoSiftar)) {
              _tmpRo_siftar = null;
            } else {
              _tmpRo_siftar = _cursor.getString(_cursorIndexOfRoSiftar);
            }
            _result.setRo_siftar(_tmpRo_siftar);
            final double _tmpRo_proctar;
            _tmpRo_proctar = _cursor.getDouble(_cursorIndexOfRoProctar);
            _result.setRo_proctar(_tmpRo_proctar);
            final String _tmpRo_izlaz;
            if (_cursor.isNull(_cursorIndexOfRoIzlaz)) {
              _tmpRo_izlaz = null;
            } else {
              _tmpRo_izlaz = _cursor.getString(_cursorIndexOfRoIzlaz);
            }
            _result.setRo_izlaz(_tmpRo_izlaz);
            final String _tmpRo_izlaz2;
            if (_cursor.isNull(_cursorIndexOfRoIzlaz2)) {
              _tmpRo_izlaz2 = null;
            } else {
              _tmpRo_izlaz2 = _cursor.getString(_cursorIndexOfRoIzlaz2);
            }
            _result.setRo_izlaz2(_tmpRo_izlaz2);
            final String _tmpRo_fakturisano;
            if (_cursor.isNull(_cursorIndexOfRoFakturisano)) {
              _tmpRo_fakturisano = null;
            } else {
              _tmpRo_fakturisano = _cursor.getString(_cursorIndexOfRoFakturisano);
            }
            _result.setRo_fakturisano(_tmpRo_fakturisano);
            final String _tmpRo_cekirano;
            if (_cursor.isNull(_cursorIndexOfRoCekirano)) {
              _tmpRo_cekirano = null;
            } else {
              _tmpRo_cekirano = _cursor.getString(_cursorIndexOfRoCekirano);
            }
            _result.setRo_cekirano(_tmpRo_cekirano);
            final double _tmpRo_tp;
            _tmpRo_tp = _cursor.getDouble(_cursorIndexOfRoTp);
            _result.setRo_tp(_tmpRo_tp);
            final double _tmpRo_pak;
            _tmpRo_pak = _cursor.getDouble(_cursorIndexOfRoPak);
            _result.setRo_pak(_tmpRo_pak);
            final double _tmpRo_tppal;
            _tmpRo_tppal = _cursor.getDouble(_cursorIndexOfRoTppal);
            _result.setRo_tppal(_tmpRo_tppal);
            final String _tmpRo_plu;
            if (_cursor.isNull(_cursorIndexOfRoPlu)) {
              _tmpRo_plu = null;
            } else {
              _tmpRo_plu = _cursor.getString(_cursorIndexOfRoPlu);
            }
            _result.setRo_plu(_tmpRo_plu);
            final String _tmpRo_barkod;
            if (_cursor.isNull(_cursorIndexOfRoBarkod)) {
              _tmpRo_barkod = null;
            } else {
              _tmpRo_barkod = _cursor.getString(_cursorIndexOfRoBarkod);
            }
            _result.setRo_barkod(_tmpRo_barkod);
            final String _tmpRo_katbroj;
            if (_cursor.isNull(_cursorIndexOfRoKatbroj)) {
              _tmpRo_katbroj = null;
            } else {
              _tmpRo_katbroj = _cursor.getString(_cursorIndexOfRoKatbroj);
            }
            _result.setRo_katbroj(_tmpRo_katbroj);
            final String _tmpRo_magacin;
            if (_cursor.isNull(_cursorIndexOfRoMagacin)) {
              _tmpRo_magacin = null;
            } else {
              _tmpRo_magacin = _cursor.getString(_cursorIndexOfRoMagacin);
            }
            _result.setRo_magacin(_tmpRo_magacin);
            final String _tmpRo_koord;
            if (_cursor.isNull(_cursorIndexOfRoKoord)) {
              _tmpRo_koord = null;
            } else {
              _tmpRo_koord = _cursor.getString(_cursorIndexOfRoKoord);
            }
            _result.setRo_koord(_tmpRo_koord);
            final Double _tmpMp_kol;
            if (_cursor.isNull(_cursorIndexOfMpKol)) {
              _tmpMp_kol = null;
            } else {
              _tmpMp_kol = _cursor.getDouble(_cursorIndexOfMpKol);
            }
            _result.setMp_kol(_tmpMp_kol);
            final String _tmpMp_raf;
            if (_cursor.isNull(_cursorIndexOfMpRaf)) {
              _tmpMp_raf = null;
            } else {
              _tmpMp_raf = _cursor.getString(_cursorIndexOfMpRaf);
            }
            _result.setMp_raf(_tmpMp_raf);
            final String _tmpMp_jm;
            if (_cursor.isNull(_cursorIndexOfMpJm)) {
              _tmpMp_jm = null;
            } else {
              _tmpMp_jm = _cursor.getString(_cursorIndexOfMpJm);
            }
            _result.setMp_jm(_tmpMp_jm);
            final double _tmpRo_masa;
            _tmpRo_masa = _cursor.getDouble(_cursorIndexOfRoMasa);
            _result.setRo_masa(_tmpRo_masa);
            final String _tmpMp_min;
            if (_cursor.isNull(_cursorIndexOfMpMin)) {
              _tmpMp_min = null;
            } else {
              _tmpMp_min = _cursor.getString(_cursorIndexOfMpMin);
            }
            _result.setMp_min(_tmpMp_min);
            final String _tmpRo_tip;
            if (_cursor.isNull(_cursorIndexOfRoTip)) {
              _tmpRo_tip = null;
            } else {
              _tmpRo_tip = _cursor.getString(_cursorIndexOfRoTip);
            }
            _result.setRo_tip(_tmpRo_tip);
            final String _tmpRo_proi;
            if (_cursor.isNull(_cursorIndexOfRoProi)) {
              _tmpRo_proi = null;
            } else {
              _tmpRo_proi = _cursor.getString(_cursorIndexOfRoProi);
            }
            _result.setRo_proi(_tmpRo_proi);
            final double _tmpRo_rabat;
            _tmpRo_rabat = _cursor.getDouble(_cursorIndexOfRoRabat);
            _result.setRo_rabat(_tmpRo_rabat);
            final int _tmpRo_valuta;
            _tmpRo_valuta = _cursor.getInt(_cursorIndexOfRoValuta);
            _result.setRo_valuta(_tmpRo_valuta);
            final double _tmpMp_nabavna;
            _tmpMp_nabavna = _cursor.getDouble(_cursorIndexOfMpNabavna);
            _result.setMp_nabavna(_tmpMp_nabavna);
            final double _tmpMp_nabrab;
            _tmpMp_nabrab = _cursor.getDouble(_cursorIndexOfMpNabrab);
            _result.setMp_nabrab(_tmpMp_nabrab);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Only the cursor is closed on each run; the query object stays with the callback for
          // later runs.
          _cursor.close();
        }
      }

      // The pooled query object is released when the garbage collector finalizes this callback.
      // That happens only once the LiveData and its callback are no longer reachable, and until
      // then the object stays out of the pool.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Finds one Roba through the barkod table. The LEFT JOIN pairs each roba row with its barkod
   * rows on ro_sifra = bc_sifart. A joined row matches if its bc_barkod equals the value or the
   * roba row's ro_katbroj equals it. A roba with no barkod rows gets NULL barkod columns, so it
   * can still match, but only through ro_katbroj. For example, value X returns the item whose
   * barkod row has bc_barkod 'X', or one whose ro_katbroj is 'X'.
   */
  @Override
  public Roba getRobaPoBarkodu(final String bc_barkod) {
    final String _sql = "SELECT * FROM roba LEFT JOIN barkod ON ro_sifra = bc_sifart WHERE bc_barkod = ? OR ro_katbroj = ?";
    // Two placeholders for one argument, which is used once against bc_barkod and once against
    // ro_katbroj.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (bc_barkod == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, bc_barkod);
    }
    _argIndex = 2;
    if (bc_barkod == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, bc_barkod);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // SELECT * here also returns the barkod columns. The mapping looks up only roba column
      // names, so those extra columns are never read.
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
      final Roba _result;
      // Only the first joined row is used. A roba with several barkod rows that matches through
      // ro_katbroj appears once per barkod row. Dropping the rest loses nothing, because only roba
      // columns are mapped and they are the same in each of those rows.
      if(_cursor.moveToFirst()) {
        _result = new Roba();
        final String _tmpRo_sifra;
        if (_cursor.isNull(_cursorIndexOfRoSifra)) {
          _tmpRo_sifra = null;
        } else {
          _tmpRo_sifra = _cursor.getString(_cursorIndexOfRoSifra);
        }
        _result.setRo_sifra(_tmpRo_sifra);
        final long _tmpRo_id;
        _tmpRo_id = _cursor.getLong(_cursorIndexOfRoId);
        _result.setRo_id(_tmpRo_id);
        final String _tmpRo_naziv;
        if (_cursor.isNull(_cursorIndexOfRoNaziv)) {
          _tmpRo_naziv = null;
        } else {
          _tmpRo_naziv = _cursor.getString(_cursorIndexOfRoNaziv);
        }
        _result.setRo_naziv(_tmpRo_naziv);
        final String _tmpRo_jm;
        if (_cursor.isNull(_cursorIndexOfRoJm)) {
          _tmpRo_jm = null;
        } else {
          _tmpRo_jm = _cursor.getString(_cursorIndexOfRoJm);
        }
        _result.setRo_jm(_tmpRo_jm);
        final double _tmpRo_magcena;
        _tmpRo_magcena = _cursor.getDouble(_cursorIndexOfRoMagcena);
        _result.setRo_magcena(_tmpRo_magcena);
        final double _tmpRo_mpcena;
        _tmpRo_mpcena = _cursor.getDouble(_cursorIndexOfRoMpcena);
        _result.setRo_mpcena(_tmpRo_mpcena);
        final double _tmpRo_kol;
        _tmpRo_kol = _cursor.getDouble(_cursorIndexOfRoKol);
        _result.setRo_kol(_tmpRo_kol);
        final double _tmpRo_zaliha;
        _tmpRo_zaliha = _cursor.getDouble(_cursorIndexOfRoZaliha);
        _result.setRo_zaliha(_tmpRo_zaliha);
        final String _tmpRo_siftar;
        if (_cursor.isNull(_cursorIndexOfRoSiftar)) {
          _tmpRo_siftar = null;
        } else {
          _tmpRo_siftar = _cursor.getString(_cursorIndexOfRoSiftar);
        }
        _result.setRo_siftar(_tmpRo_siftar);
        final double _tmpRo_proctar;
        _tmpRo_proctar = _cursor.getDouble(_cursorIndexOfRoProctar);
        _result.setRo_proctar(_tmpRo_proctar);
        final String _tmpRo_izlaz;
        if (_cursor.isNull(_cursorIndexOfRoIzlaz)) {
          _tmpRo_izlaz = null;
        } else {
          _tmpRo_izlaz = _cursor.getString(_cursorIndexOfRoIzlaz);
        }
        _result.setRo_izlaz(_tmpRo_izlaz);
        final String _tmpRo_izlaz2;
        if (_cursor.isNull(_cursorIndexOfRoIzlaz2)) {
          _tmpRo_izlaz2 = null;
        } else {
          _tmpRo_izlaz2 = _cursor.getString(_cursorIndexOfRoIzlaz2);
        }
        _result.setRo_izlaz2(_tmpRo_izlaz2);
        final String _tmpRo_fakturisano;
        if (_cursor.isNull(_cursorIndexOfRoFakturisano)) {
          _tmpRo_fakturisano = null;
        } else {
          _tmpRo_fakturisano = _cursor.getString(_cursorIndexOfRoFakturisano);
        }
        _result.setRo_fakturisano(_tmpRo_fakturisano);
        final String _tmpRo_cekirano;
        if (_cursor.isNull(_cursorIndexOfRoCekirano)) {
          _tmpRo_cekirano = null;
        } else {
          _tmpRo_cekirano = _cursor.getString(_cursorIndexOfRoCekirano);
        }
        _result.setRo_cekirano(_tmpRo_cekirano);
        final double _tmpRo_tp;
        _tmpRo_tp = _cursor.getDouble(_cursorIndexOfRoTp);
        _result.setRo_tp(_tmpRo_tp);
        final double _tmpRo_pak;
        _tmpRo_pak = _cursor.getDouble(_cursorIndexOfRoPak);
        _result.setRo_pak(_tmpRo_pak);
        final double _tmpRo_tppal;
        _tmpRo_tppal = _cursor.getDouble(_cursorIndexOfRoTppal);
        _result.setRo_tppal(_tmpRo_tppal);
        final String _tmpRo_plu;
        if (_cursor.isNull(_cursorIndexOfRoPlu)) {
          _tmpRo_plu = null;
        } else {
          _tmpRo_plu = _cursor.getString(_cursorIndexOfRoPlu);
        }
        _result.setRo_plu(_tmpRo_plu);
        final String _tmpRo_barkod;
        if (_cursor.isNull(_cursorIndexOfRoBarkod)) {
          _tmpRo_barkod = null;
        } else {
          _tmpRo_barkod = _cursor.getString(_cursorIndexOfRoBarkod);
        }
        _result.setRo_barkod(_tmpRo_barkod);
        final String _tmpRo_katbroj;
        if (_cursor.isNull(_cursorIndexOfRoKatbroj)) {
          _tmpRo_katbroj = null;
        } else {
          _tmpRo_katbroj = _cursor.getString(_cursorIndexOfRoKatbroj);
        }
        _result.setRo_katbroj(_tmpRo_katbroj);
        final String _tmpRo_magacin;
        if (_cursor.isNull(_cursorIndexOfRoMagacin)) {
          _tmpRo_magacin = null;
        } else {
          _tmpRo_magacin = _cursor.getString(_cursorIndexOfRoMagacin);
        }
        _result.setRo_magacin(_tmpRo_magacin);
        final String _tmpRo_koord;
        if (_cursor.isNull(_cursorIndexOfRoKoord)) {
          _tmpRo_koord = null;
        } else {
          _tmpRo_koord = _cursor.getString(_cursorIndexOfRoKoord);
        }
        _result.setRo_koord(_tmpRo_koord);
        final Double _tmpMp_kol;
        if (_cursor.isNull(_cursorIndexOfMpKol)) {
          _tmpMp_kol = null;
        } else {
          _tmpMp_kol = _cursor.getDouble(_cursorIndexOfMpKol);
        }
        _result.setMp_kol(_tmpMp_kol);
        final String _tmpMp_raf;
        if (_cursor.isNull(_cursorIndexOfMpRaf)) {
          _tmpMp_raf = null;
        } else {
          _tmpMp_raf = _cursor.getString(_cursorIndexOfMpRaf);
        }
        _result.setMp_raf(_tmpMp_raf);
        final String _tmpMp_jm;
        if (_cursor.isNull(_cursorIndexOfMpJm)) {
          _tmpMp_jm = null;
        } else {
          _tmpMp_jm = _cursor.getString(_cursorIndexOfMpJm);
        }
        _result.setMp_jm(_tmpMp_jm);
        final double _tmpRo_masa;
        _tmpRo_masa = _cursor.getDouble(_cursorIndexOfRoMasa);
        _result.setRo_masa(_tmpRo_masa);
        final String _tmpMp_min;
        if (_cursor.isNull(_cursorIndexOfMpMin)) {
          _tmpMp_min = null;
        } else {
          _tmpMp_min = _cursor.getString(_cursorIndexOfMpMin);
        }
        _result.setMp_min(_tmpMp_min);
        final String _tmpRo_tip;
        if (_cursor.isNull(_cursorIndexOfRoTip)) {
          _tmpRo_tip = null;
        } else {
          _tmpRo_tip = _cursor.getString(_cursorIndexOfRoTip);
        }
        _result.setRo_tip(_tmpRo_tip);
        final String _tmpRo_proi;
        if (_cursor.isNull(_cursorIndexOfRoProi)) {
          _tmpRo_proi = null;
        } else {
          _tmpRo_proi = _cursor.getString(_cursorIndexOfRoProi);
        }
        _result.setRo_proi(_tmpRo_proi);
        final double _tmpRo_rabat;
        _tmpRo_rabat = _cursor.getDouble(_cursorIndexOfRoRabat);
        _result.setRo_rabat(_tmpRo_rabat);
        final int _tmpRo_valuta;
        _tmpRo_valuta = _cursor.getInt(_cursorIndexOfRoValuta);
        _result.setRo_valuta(_tmpRo_valuta);
        final double _tmpMp_nabavna;
        _tmpMp_nabavna = _cursor.getDouble(_cursorIndexOfMpNabavna);
        _result.setMp_nabavna(_tmpMp_nabavna);
        final double _tmpMp_nabrab;
        _tmpMp_nabrab = _cursor.getDouble(_cursorIndexOfMpNabrab);
        _result.setMp_nabrab(_tmpMp_nabrab);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Loads every roba row into a list, in SQLite's scan order because there is no ORDER BY. An
   * empty table gives an empty list, never null. All rows and all 33 columns are loaded at once,
   * so memory use grows with the size of the table.
   */
  @Override
  public List<Roba> getAll() {
    final String _sql = "SELECT * FROM roba";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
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
      // getCount sets the list's capacity up front. It makes the cursor count all rows before the
      // loop begins.
      final List<Roba> _result = new ArrayList<Roba>(_cursor.getCount());
      // Starting before the first row, moveToNext visits each row once and returns false after the
      // last, so an empty cursor skips the loop entirely.
      while(_cursor.moveToNext()) {
        final Roba _item;
        _item = new Roba();
        final String _tmpRo_sifra;
        if (_cursor.isNull(_cursorIndexOfRoSifra)) {
          _tmpRo_sifra = null;
        } else {
          _tmpRo_sifra = _cursor.getString(_cursorIndexOfRoSifra);
        }
        _item.setRo_sifra(_tmpRo_sifra);
        final long _tmpRo_id;
        _tmpRo_id = _cursor.getLong(_cursorIndexOfRoId);
        _item.setRo_id(_tmpRo_id);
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
        final double _tmpRo_magcena;
        _tmpRo_magcena = _cursor.getDouble(_cursorIndexOfRoMagcena);
        _item.setRo_magcena(_tmpRo_magcena);
        final double _tmpRo_mpcena;
        _tmpRo_mpcena = _cursor.getDouble(_cursorIndexOfRoMpcena);
        _item.setRo_mpcena(_tmpRo_mpcena);
        final double _tmpRo_kol;
        _tmpRo_kol = _cursor.getDouble(_cursorIndexOfRoKol);
        _item.setRo_kol(_tmpRo_kol);
        final double _tmpRo_zaliha;
        _tmpRo_zaliha = _cursor.getDouble(_cursorIndexOfRoZaliha);
        _item.setRo_zaliha(_tmpRo_zaliha);
        final String _tmpRo_siftar;
        if (_cursor.isNull(_cursorIndexOfRoSiftar)) {
          _tmpRo_siftar = null;
        } else {
          _tmpRo_siftar = _cursor.getString(_cursorIndexOfRoSiftar);
        }
        _item.setRo_siftar(_tmpRo_siftar);
        final double _tmpRo_proctar;
        _tmpRo_proctar = _cursor.getDouble(_cursorIndexOfRoProctar);
        _item.setRo_proctar(_tmpRo_proctar);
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
        final double _tmpRo_tp;
        _tmpRo_tp = _cursor.getDouble(_cursorIndexOfRoTp);
        _item.setRo_tp(_tmpRo_tp);
        final double _tmpRo_pak;
        _tmpRo_pak = _cursor.getDouble(_cursorIndexOfRoPak);
        _item.setRo_pak(_tmpRo_pak);
        final double _tmpRo_tppal;
        _tmpRo_tppal = _cursor.getDouble(_cursorIndexOfRoTppal);
        _item.setRo_tppal(_tmpRo_tppal);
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
        final double _tmpRo_masa;
        _tmpRo_masa = _cursor.getDouble(_cursorIndexOfRoMasa);
        _item.setRo_masa(_tmpRo_masa);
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
        final double _tmpRo_rabat;
        _tmpRo_rabat = _cursor.getDouble(_cursorIndexOfRoRabat);
        _item.setRo_rabat(_tmpRo_rabat);
        final int _tmpRo_valuta;
        _tmpRo_valuta = _cursor.getInt(_cursorIndexOfRoValuta);
        _item.setRo_valuta(_tmpRo_valuta);
        final double _tmpMp_nabavna;
        _tmpMp_nabavna = _cursor.getDouble(_cursorIndexOfMpNabavna);
        _item.setMp_nabavna(_tmpMp_nabavna);
        final double _tmpMp_nabrab;
        _tmpMp_nabrab = _cursor.getDouble(_cursorIndexOfMpNabrab);
        _item.setMp_nabrab(_tmpMp_nabrab);
        // Each row becomes a separate Roba instance. Rows with equal values are not merged, and
        // each caller gets its own objects.
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the roba rows that have a vbrprom row with vp_sifra = ro_sifra, vp_status '1' and
   * vp_sifdok '0D'. The join is LEFT, but the WHERE clause tests vbrprom columns, which are NULL
   * for roba rows with no partner. Those rows drop out, so the result equals an inner join. An
   * item with several qualifying vbrprom rows appears once per such row, so the list can hold
   * repeated Roba objects.
   */
  @Override
  public List<Roba> getKorpa() {
    // The filter values are literals in the SQL, so this query binds no arguments and is acquired
    // with zero placeholders.
    final String _sql = "SELECT * FROM roba LEFT JOIN vbrprom ON ro_sifra = vp_sifra WHERE vp_status = '1' AND vp_sifdok = '0D'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Only roba columns are mapped. The vbrprom columns in each joined row, vp_status and
      // vp_sifdok included, are used by the SQL filter and are not returned.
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
      // Capacity is the number of joined rows, which includes any repeats caused by several
      // qualifying vbrprom rows for one item.
      final List<Roba> _result = new ArrayList<Roba>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Roba _item;
        _item = new Roba();
        final String _tmpRo_sifra;
        if (_cursor.isNull(_cursorIndexOfRoSifra)) {
          _tmpRo_sifra = null;
        } else {
          _tmpRo_sifra = _cursor.getString(_cursorIndexOfRoSifra);
        }
        _item.setRo_sifra(_tmpRo_sifra);
        final long _tmpRo_id;
        _tmpRo_id = _cursor.getLong(_cursorIndexOfRoId);
        _item.setRo_id(_tmpRo_id);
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
        final double _tmpRo_magcena;
        _tmpRo_magcena = _cursor.getDouble(_cursorIndexOfRoMagcena);
        _item.setRo_magcena(_tmpRo_magcena);
        final double _tmpRo_mpcena;
        _tmpRo_mpcena = _cursor.getDouble(_cursorIndexOfRoMpcena);
        _item.setRo_mpcena(_tmpRo_mpcena);
        final double _tmpRo_kol;
        _tmpRo_kol = _cursor.getDouble(_cursorIndexOfRoKol);
        _item.setRo_kol(_tmpRo_kol);
        final double _tmpRo_zaliha;
        _tmpRo_zaliha = _cursor.getDouble(_cursorIndexOfRoZaliha);
        _item.setRo_zaliha(_tmpRo_zaliha);
        final String _tmpRo_siftar;
        if (_cursor.isNull(_cursorIndexOfRoSiftar)) {
          _tmpRo_siftar = null;
        } else {
          _tmpRo_siftar = _cursor.getString(_cursorIndexOfRoSiftar);
        }
        _item.setRo_siftar(_tmpRo_siftar);
        final double _tmpRo_proctar;
        _tmpRo_proctar = _cursor.getDouble(_cursorIndexOfRoProctar);
        _item.setRo_proctar(_tmpRo_proctar);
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
        final double _tmpRo_tp;
        _tmpRo_tp = _cursor.getDouble(_cursorIndexOfRoTp);
        _item.setRo_tp(_tmpRo_tp);
        final double _tmpRo_pak;
        _tmpRo_pak = _cursor.getDouble(_cursorIndexOfRoPak);
        _item.setRo_pak(_tmpRo_pak);
        final double _tmpRo_tppal;
        _tmpRo_tppal = _cursor.getDouble(_cursorIndexOfRoTppal);
        _item.setRo_tppal(_tmpRo_tppal);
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
        final double _tmpRo_masa;
        _tmpRo_masa = _cursor.getDouble(_cursorIndexOfRoMasa);
        _item.setRo_masa(_tmpRo_masa);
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
        final double _tmpRo_rabat;
        _tmpRo_rabat = _cursor.getDouble(_cursorIndexOfRoRabat);
        _item.setRo_rabat(_tmpRo_rabat);
        final int _tmpRo_valuta;
        _tmpRo_valuta = _cursor.getInt(_cursorIndexOfRoValuta);
        _item.setRo_valuta(_tmpRo_valuta);
        final double _tmpMp_nabavna;
        _tmpMp_nabavna = _cursor.getDouble(_cursorIndexOfMpNabavna);
        _item.setMp_nabavna(_tmpMp_nabavna);
        final double _tmpMp_nabrab;
        _tmpMp_nabrab = _cursor.getDouble(_cursorIndexOfMpNabrab);
        _item.setMp_nabrab(_tmpMp_nabrab);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the rows matching either an exact code or a set of name patterns. deo_naziva0 is
   * compared to ro_sifra with =. deo_naziva1 to deo_naziva4 are LIKE patterns that must all match
   * ro_naziv, and the caller supplies any % or _ wildcards. SQLite's LIKE ignores case for ASCII
   * letters by default.
   */
  @Override
  public List<Roba> getRobaPoSifriNazivu(final String deo_naziva0, final String deo_naziva1,
      final String deo_naziva2, final String deo_naziva3, final String deo_naziva4) {
    // For example, ("A1", "%AB%", "%CD%", "%", "%") returns the row with ro_sifra 'A1' plus every
    // row whose ro_naziv contains both AB and CD in either order, since '%' matches any non-NULL
    // name. A row that meets both branches appears once.
    final String _sql = "SELECT * FROM roba WHERE ro_sifra = ? OR (ro_naziv LIKE ? AND ro_naziv LIKE ? AND ro_naziv LIKE ? AND ro_naziv LIKE ?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    // Arguments bind by position: deo_naziva0 to 1, and deo_naziva1 to deo_naziva4 to 2 through 5.
    // A null pattern becomes NULL, and LIKE NULL is never true. One null among the four therefore
    // turns off the name branch, leaving only the ro_sifra test.
    int _argIndex = 1;
    if (deo_naziva0 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, deo_naziva0);
    }
    _argIndex = 2;
    if (deo_naziva1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, deo_naziva1);
    }
    _argIndex = 3;
    if (deo_naziva2 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, deo_naziva2);
    }
    _argIndex = 4;
    if (deo_naziva3 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, deo_naziva3);
    }
    _argIndex = 5;
    if (deo_naziva4 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, deo_naziva4);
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
      // The loop below collects every matching row. With no ORDER BY, code matches and name
      // matches come back in SQLite's scan order, mixed together.
      final List<Roba> _result = new ArrayList<Roba>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Roba _item;
        _item = new Roba();
        final String _tmpRo_sifra;
        if (_cursor.isNull(_cursorIndexOfRoSifra)) {
          _tmpRo_sifra = null;
        } else {
          _tmpRo_sifra = _cursor.getString(_cursorIndexOfRoSifra);
        }
        _item.setRo_sifra(_tmpRo_sifra);
        final long _tmpRo_id;
        _tmpRo_id = _cursor.getLong(_cursorIndexOfRoId);
        _item.setRo_id(_tmpRo_id);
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
        final double _tmpRo_magcena;
        _tmpRo_magcena = _cursor.getDouble(_cursorIndexOfRoMagcena);
        _item.setRo_magcena(_tmpRo_magcena);
        final double _tmpRo_mpcena;
        _tmpRo_mpcena = _cursor.getDouble(_cursorIndexOfRoMpcena);
        _item.setRo_mpcena(_tmpRo_mpcena);
        final double _tmpRo_kol;
        _tmpRo_kol = _cursor.getDouble(_cursorIndexOfRoKol);
        _item.setRo_kol(_tmpRo_kol);
        final double _tmpRo_zaliha;
        _tmpRo_zaliha = _cursor.getDouble(_cursorIndexOfRoZaliha);
        _item.setRo_zaliha(_tmpRo_zaliha);
        final String _tmpRo_siftar;
        if (_cursor.isNull(_cursorIndexOfRoSiftar)) {
          _tmpRo_siftar = null;
        } else {
          _tmpRo_siftar = _cursor.getString(_cursorIndexOfRoSiftar);
        }
        _item.setRo_siftar(_tmpRo_siftar);
        final double _tmpRo_proctar;
        _tmpRo_proctar = _cursor.getDouble(_cursorIndexOfRoProctar);
        _item.setRo_proctar(_tmpRo_proctar);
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
        final double _tmpRo_tp;
        _tmpRo_tp = _cursor.getDouble(_cursorIndexOfRoTp);
        _item.setRo_tp(_tmpRo_tp);
        final double _tmpRo_pak;
        _tmpRo_pak = _cursor.getDouble(_cursorIndexOfRoPak);
        _item.setRo_pak(_tmpRo_pak);
        final double _tmpRo_tppal;
        _tmpRo_tppal = _cursor.getDouble(_cursorIndexOfRoTppal);
        _item.setRo_tppal(_tmpRo_tppal);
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
        final double _tmpRo_masa;
        _tmpRo_masa = _cursor.getDouble(_cursorIndexOfRoMasa);
        _item.setRo_masa(_tmpRo_masa);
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
        final double _tmpRo_rabat;
        _tmpRo_rabat = _cursor.getDouble(_cursorIndexOfRoRabat);
        _item.setRo_rabat(_tmpRo_rabat);
        final int _tmpRo_valuta;
        _tmpRo_valuta = _cursor.getInt(_cursorIndexOfRoValuta);
        _item.setRo_valuta(_tmpRo_valuta);
        final double _tmpMp_nabavna;
        _tmpMp_nabavna = _cursor.getDouble(_cursorIndexOfMpNabavna);
        _item.setMp_nabavna(_tmpMp_nabavna);
        final double _tmpMp_nabrab;
        _tmpMp_nabrab = _cursor.getDouble(_cursorIndexOfMpNabrab);
        _item.setMp_nabrab(_tmpMp_nabrab);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Searches only the ro_barkod column of roba, unlike getRobaPoBarkodu, which looks in the barkod
   * table. Several rows can match, so a list is returned; a null argument or no match gives an
   * empty list.
   */
  @Override
  public List<Roba> getRobaPoBarkoduTrebovanje(final String barkod) {
    // With LIKE, a value without wildcards matches a ro_barkod equal to it, ignoring ASCII case.
    // Any % or _ inside the value acts as a wildcard, so a value containing them can match several
    // different codes.
    final String _sql = "SELECT * FROM roba WHERE ro_barkod LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (barkod == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, barkod);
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
      // Capacity follows the number of matched rows. A pattern such as % alone fills the list with
      // every row that has a non-NULL ro_barkod.
      final List<Roba> _result = new ArrayList<Roba>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Roba _item;
        _item = new Roba();
        final String _tmpRo_sifra;
        if (_cursor.isNull(_cursorIndexOfRoSifra)) {
          _tmpRo_sifra = null;
        } else {
          _tmpRo_sifra = _cursor.getString(_cursorIndexOfRoSifra);
        }
        _item.setRo_sifra(_tmpRo_sifra);
        final long _tmpRo_id;
        _tmpRo_id = _cursor.getLong(_cursorIndexOfRoId);
        _item.setRo_id(_tmpRo_id);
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
        final double _tmpRo_magcena;
        _tmpRo_magcena = _cursor.getDouble(_cursorIndexOfRoMagcena);
        _item.setRo_magcena(_tmpRo_magcena);
        final double _tmpRo_mpcena;
        _tmpRo_mpcena = _cursor.getDouble(_cursorIndexOfRoMpcena);
        _item.setRo_mpcena(_tmpRo_mpcena);
        final double _tmpRo_kol;
        _tmpRo_kol = _cursor.getDouble(_cursorIndexOfRoKol);
        _item.setRo_kol(_tmpRo_kol);
        final double _tmpRo_zaliha;
        _tmpRo_zaliha = _cursor.getDouble(_cursorIndexOfRoZaliha);
        _item.setRo_zaliha(_tmpRo_zaliha);
        final String _tmpRo_siftar;
        if (_cursor.isNull(_cursorIndexOfRoSiftar)) {
          _tmpRo_siftar = null;
        } else {
          _tmpRo_siftar = _cursor.getString(_cursorIndexOfRoSiftar);
        }
        _item.setRo_siftar(_tmpRo_siftar);
        final double _tmpRo_proctar;
        _tmpRo_proctar = _cursor.getDouble(_cursorIndexOfRoProctar);
        _item.setRo_proctar(_tmpRo_proctar);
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
        final double _tmpRo_tp;
        _tmpRo_tp = _cursor.getDouble(_cursorIndexOfRoTp);
        _item.setRo_tp(_tmpRo_tp);
        final double _tmpRo_pak;
        _tmpRo_pak = _cursor.getDouble(_cursorIndexOfRoPak);
        _item.setRo_pak(_tmpRo_pak);
        final double _tmpRo_tppal;
        _tmpRo_tppal = _cursor.getDouble(_cursorIndexOfRoTppal);
        _item.setRo_tppal(_tmpRo_tppal);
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
        final double _tmpRo_masa;
        _tmpRo_masa = _cursor.getDouble(_cursorIndexOfRoMasa);
        _item.setRo_masa(_tmpRo_masa);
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
        final double _tmpRo_rabat;
        _tmpRo_rabat = _cursor.getDouble(_cursorIndexOfRoRabat);
        _item.setRo_rabat(_tmpRo_rabat);
        final int _tmpRo_valuta;
        _tmpRo_valuta = _cursor.getInt(_cursorIndexOfRoValuta);
        _item.setRo_valuta(_tmpRo_valuta);
        final double _tmpMp_nabavna;
        _tmpMp_nabavna = _cursor.getDouble(_cursorIndexOfMpNabavna);
        _item.setMp_nabavna(_tmpMp_nabavna);
        final double _tmpMp_nabrab;
        _tmpMp_nabrab = _cursor.getDouble(_cursorIndexOfMpNabrab);
        _item.setMp_nabrab(_tmpMp_nabrab);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every row whose ro_proi equals sifproi exactly. It uses = rather than LIKE, so
   * wildcards have no special meaning and, under SQLite's default BINARY collation, case must
   * match. A null argument compares ro_proi = NULL, which is never true, so the list comes back
   * empty.
   */
  @Override
  public List<Roba> getPoProi(final String sifproi) {
    final String _sql = "SELECT * FROM roba WHERE ro_proi = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (sifproi == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sifproi);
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
      // An empty list, not null, is returned when no row has the given ro_proi.
      final List<Roba> _result = new ArrayList<Roba>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Roba _item;
        _item = new Roba();
        final String _tmpRo_sifra;
        if (_cursor.isNull(_cursorIndexOfRoSifra)) {
          _tmpRo_sifra = null;
        } else {
          _tmpRo_sifra = _cursor.getString(_cursorIndexOfRoSifra);
        }
        _item.setRo_sifra(_tmpRo_sifra);
        final long _tmpRo_id;
        _tmpRo_id = _cursor.getLong(_cursorIndexOfRoId);
        _item.setRo_id(_tmpRo_id);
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
        final double _tmpRo_magcena;
        _tmpRo_magcena = _cursor.getDouble(_cursorIndexOfRoMagcena);
        _item.setRo_magcena(_tmpRo_magcena);
        final double _tmpRo_mpcena;
        _tmpRo_mpcena = _cursor.getDouble(_cursorIndexOfRoMpcena);
        _item.setRo_mpcena(_tmpRo_mpcena);
        final double _tmpRo_kol;
        _tmpRo_kol = _cursor.getDouble(_cursorIndexOfRoKol);
        _item.setRo_kol(_tmpRo_kol);
        final double _tmpRo_zaliha;
        _tmpRo_zaliha = _cursor.getDouble(_cursorIndexOfRoZaliha);
        _item.setRo_zaliha(_tmpRo_zaliha);
        final String _tmpRo_siftar;
        if (_cursor.isNull(_cursorIndexOfRoSiftar)) {
          _tmpRo_siftar = null;
        } else {
          _tmpRo_siftar = _cursor.getString(_cursorIndexOfRoSiftar);
        }
        _item.setRo_siftar(_tmpRo_siftar);
        final double _tmpRo_proctar;
        _tmpRo_proctar = _cursor.getDouble(_cursorIndexOfRoProctar);
        _item.setRo_proctar(_tmpRo_proctar);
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
        final double _tmpRo_tp;
        _tmpRo_tp = _cursor.getDouble(_cursorIndexOfRoTp);
        _item.setRo_tp(_tmpRo_tp);
        final double _tmpRo_pak;
        _tmpRo_pak = _cursor.getDouble(_cursorIndexOfRoPak);
        _item.setRo_pak(_tmpRo_pak);
        final double _tmpRo_tppal;
        _tmpRo_tppal = _cursor.getDouble(_cursorIndexOfRoTppal);
        _item.setRo_tppal(_tmpRo_tppal);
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
        final double _tmpRo_masa;
        _tmpRo_masa = _cursor.getDouble(_cursorIndexOfRoMasa);
        _item.setRo_masa(_tmpRo_masa);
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
        final double _tmpRo_rabat;
        _tmpRo_rabat = _cursor.getDouble(_cursorIndexOfRoRabat);
        _item.setRo_rabat(_tmpRo_rabat);
        final int _tmpRo_valuta;
        _tmpRo_valuta = _cursor.getInt(_cursorIndexOfRoValuta);
        _item.setRo_valuta(_tmpRo_valuta);
        final double _tmpMp_nabavna;
        _tmpMp_nabavna = _cursor.getDouble(_cursorIndexOfMpNabavna);
        _item.setMp_nabavna(_tmpMp_nabavna);
        final double _tmpMp_nabrab;
        _tmpMp_nabrab = _cursor.getDouble(_cursorIndexOfMpNabrab);
        _item.setMp_nabrab(_tmpMp_nabrab);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every row whose ro_tip matches the pattern tip, using LIKE. Passing "%" returns every
   * row with a non-NULL ro_tip. A value without wildcards acts as an ASCII case-insensitive
   * equality test.
   */
  @Override
  public List<Roba> getPoTipu(final String tip) {
    final String _sql = "SELECT * FROM roba WHERE ro_tip LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (tip == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, tip);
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
      // Every matching row is mapped in full. A broad pattern loads as many rows as getAll would,
      // minus those with NULL ro_tip.
      final List<Roba> _result = new ArrayList<Roba>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Roba _item;
        _item = new Roba();
        final String _tmpRo_sifra;
        if (_cursor.isNull(_cursorIndexOfRoSifra)) {
          _tmpRo_sifra = null;
        } else {
          _tmpRo_sifra = _cursor.getString(_cursorIndexOfRoSifra);
        }
        _item.setRo_sifra(_tmpRo_sifra);
        final long _tmpRo_id;
        _tmpRo_id = _cursor.getLong(_cursorIndexOfRoId);
        _item.setRo_id(_tmpRo_id);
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
        final double _tmpRo_magcena;
        _tmpRo_magcena = _cursor.getDouble(_cursorIndexOfRoMagcena);
        _item.setRo_magcena(_tmpRo_magcena);
        final double _tmpRo_mpcena;
        _tmpRo_mpcena = _cursor.getDouble(_cursorIndexOfRoMpcena);
        _item.setRo_mpcena(_tmpRo_mpcena);
        final double _tmpRo_kol;
        _tmpRo_kol = _cursor.getDouble(_cursorIndexOfRoKol);
        _item.setRo_kol(_tmpRo_kol);
        final double _tmpRo_zaliha;
        _tmpRo_zaliha = _cursor.getDouble(_cursorIndexOfRoZaliha);
        _item.setRo_zaliha(_tmpRo_zaliha);
        final String _tmpRo_siftar;
        if (_cursor.isNull(_cursorIndexOfRoSiftar)) {
          _tmpRo_siftar = null;
        } else {
          _tmpRo_siftar = _cursor.getString(_cursorIndexOfRoSiftar);
        }
        _item.setRo_siftar(_tmpRo_siftar);
        final double _tmpRo_proctar;
        _tmpRo_proctar = _cursor.getDouble(_cursorIndexOfRoProctar);
        _item.setRo_proctar(_tmpRo_proctar);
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
        final double _tmpRo_tp;
        _tmpRo_tp = _cursor.getDouble(_cursorIndexOfRoTp);
        _item.setRo_tp(_tmpRo_tp);
        final double _tmpRo_pak;
        _tmpRo_pak = _cursor.getDouble(_cursorIndexOfRoPak);
        _item.setRo_pak(_tmpRo_pak);
        final double _tmpRo_tppal;
        _tmpRo_tppal = _cursor.getDouble(_cursorIndexOfRoTppal);
        _item.setRo_tppal(_tmpRo_tppal);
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
        final double _tmpRo_masa;
        _tmpRo_masa = _cursor.getDouble(_cursorIndexOfRoMasa);
        _item.setRo_masa(_tmpRo_masa);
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
        final double _tmpRo_rabat;
        _tmpRo_rabat = _cursor.getDouble(_cursorIndexOfRoRabat);
        _item.setRo_rabat(_tmpRo_rabat);
        final int _tmpRo_valuta;
        _tmpRo_valuta = _cursor.getInt(_cursorIndexOfRoValuta);
        _item.setRo_valuta(_tmpRo_valuta);
        final double _tmpMp_nabavna;
        _tmpMp_nabavna = _cursor.getDouble(_cursorIndexOfMpNabavna);
        _item.setMp_nabavna(_tmpMp_nabavna);
        final double _tmpMp_nabrab;
        _tmpMp_nabrab = _cursor.getDouble(_cursorIndexOfMpNabrab);
        _item.setMp_nabrab(_tmpMp_nabrab);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Reports that no type converters are needed. Every Roba field used here maps directly to a
   * String, long, int, double or Double column binding.
   */
  public static List<Class<?>> getRequiredConverters() {
    // Collections.emptyList returns a shared immutable empty list, so callers must not try to add
    // to it.
    return Collections.emptyList();
  }
}
