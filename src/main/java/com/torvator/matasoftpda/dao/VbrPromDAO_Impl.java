/*
 * Maps rows of the vbrprom table to and from VbrProm objects through Room. Each write runs inside
 * its own transaction, and each read runs through a pooled query object that is released once the
 * cursor closes. Rows move through states that the SQL writes as literals. Rows with vp_status '1'
 * are listed by nadjiZapoceto, edited by promeniObjekatZapocetog and removed by deleteZapoceto.
 * zatvoriTrebovanje moves a document's rows to status '2' with vp_prenos '0', which matches the
 * status and vp_prenos filter of getAllTerenskaTrebovanjaSlanje; the upisi methods then set
 * vp_prenos to '1', and ispraviTrebovanje returns a key's rows to status '1'. A null String
 * argument compared with `= ?` binds NULL and matches no rows.
 */
package com.torvator.matasoftpda.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.torvator.matasoftpda.entity.VbrProm;
import com.torvator.matasoftpda.entity.VbrPromIzv;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements VbrPromDAO on top of one RoomDatabase. It holds no row data, only the database, two
 * entity adapters and nine statement holders. A SharedSQLiteStatement gives out its cached
 * compiled statement when it is free and compiles a new one when it is already in use, so calls
 * from different threads do not overwrite each other's bindings.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class VbrPromDAO_Impl implements VbrPromDAO {
  // Database that every adapter and statement holder below is built on; the write methods begin,
  // mark and end transactions on it directly rather than through a helper.
  private final RoomDatabase __db;

  // Owns the INSERT OR REPLACE statement shared by insertOne and insertAll. It copies all thirty
  // VbrProm fields into their placeholders each time an entity is written.
  private final EntityInsertionAdapter<VbrProm> __insertionAdapterOfVbrProm;

  // Deletes a row by the four columns vp_sifposl, vp_sifdok, vp_brojdok and vp_sifra; in this
  // class only deleteOne calls it.
  private final EntityDeletionOrUpdateAdapter<VbrProm> __deletionAdapterOfVbrProm;

  // Holds the unfiltered DELETE used by deleteAll. Each holder field from here on caches one
  // compiled UPDATE or DELETE: its method acquires it, binds arguments, executes it and releases
  // it in a finally block.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Holder for the statement that sets status '2' and vp_prenos '0' on a document number;
  // zatvoriTrebovanje uses it and returns the affected count.
  private final SharedSQLiteStatement __preparedStmtOfZatvoriTrebovanje;

  // Holder for the statement that rewrites vp_sifdok and vp_napomena of '0D' rows of one document;
  // its three placeholders are in a different order from promeniTrebovanje's parameters.
  private final SharedSQLiteStatement __preparedStmtOfPromeniTrebovanje;

  // Holder for the statement that deletes status '1' rows; it has no placeholders, so nothing is
  // bound before it runs.
  private final SharedSQLiteStatement __preparedStmtOfDeleteZapoceto;

  // Holder for the statement that writes one vp_sifmpob value into the open '0D' rows.
  private final SharedSQLiteStatement __preparedStmtOfPromeniObjekatZapocetog;

  // Holder for the single-argument marking statement that sets vp_prenos '1' by document number
  // alone.
  private final SharedSQLiteStatement __preparedStmtOfUpisiPoslatoTrebovanje;

  // Separate holder for the three-argument overload of upisiPoslatoTrebovanje. Its WHERE clause
  // binds three values instead of one, so it cannot share a compiled statement with the field
  // above.
  private final SharedSQLiteStatement __preparedStmtOfUpisiPoslatoTrebovanje_1;

  // Holder for the bulk marking statement, which takes no arguments and covers every pending '0D'
  // or '0C' row.
  private final SharedSQLiteStatement __preparedStmtOfUpisiSvaPoslataTrebovanje;

  // Holder for the statement that sets a key's rows back to status '1'; ispraviTrebovanje binds
  // the three key parts into it.
  private final SharedSQLiteStatement __preparedStmtOfIspraviTrebovanje;

  // Only creates the adapter and holder objects; no SQL is compiled here. Each createQuery runs
  // when its holder first compiles a statement, so an error in one SQL string only shows when that
  // method is first called.
  public VbrPromDAO_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // Supplies the insert SQL and the mapping from fields to bind indexes. A list insert reuses
    // this one compiled statement for every element, rebinding all thirty indexes each time.
    this.__insertionAdapterOfVbrProm = new EntityInsertionAdapter<VbrProm>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // The column order here fixes the bind indexes used below, from 1 for vp_sifposl to 30 for
        // vp_napomena, so adding or moving a column means renumbering every bind call. OR REPLACE
        // makes an insert that clashes on a unique or primary key delete the old row and write the
        // new one instead of failing.
        return "INSERT OR REPLACE INTO `VbrProm` (`vp_sifposl`,`vp_sifdok`,`vp_brojdok`,`vp_sifra`,`vp_status`,`vp_magacin`,`vp_kom`,`vp_sifmpob`,`vp_kol`,`vp_magcena`,`vp_rabat`,`vp_marza`,`vp_masa`,`vp_siftar`,`vp_proctar`,`vp_pon`,`vp_osp`,`vp_procena`,`vp_lice`,`vp_vreme`,`vp_dan`,`vp_datum`,`vp_prenos`,`vp_paleta`,`vp_vred`,`vp_pomocno1`,`vp_pomocno2`,`vp_pomocno3`,`vp_pomocno4`,`vp_napomena`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Nullable String fields go through bindNull when null, because the platform's bindString
      // rejects a null value. A null entity would fail at the first getter call.
      @Override
      public void bind(@NonNull final SupportSQLiteStatement stmt, @NonNull final VbrProm value) {
        // Indexes 1 to 4 are the same four columns that the delete adapter uses in its WHERE
        // clause, so a row written with a null in any of them cannot later be removed by
        // deleteOne.
        if (value.getVp_sifposl() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getVp_sifposl());
        }
        if (value.getVp_sifdok() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getVp_sifdok());
        }
        if (value.getVp_brojdok() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getVp_brojdok());
        }
        if (value.getVp_sifra() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getVp_sifra());
        }
        if (value.getVp_status() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getVp_status());
        }
        if (value.getVp_magacin() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getVp_magacin());
        }
        if (value.getVp_kom() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getVp_kom());
        }
        if (value.getVp_sifmpob() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getVp_sifmpob());
        }
        // Indexes 9 to 13 form the numeric block vp_kol, vp_magcena, vp_rabat, vp_marza and
        // vp_masa. Their getters are bound with no null check, so they supply plain double values.
        stmt.bindDouble(9, value.getVp_kol());
        stmt.bindDouble(10, value.getVp_magcena());
        stmt.bindDouble(11, value.getVp_rabat());
        stmt.bindDouble(12, value.getVp_marza());
        stmt.bindDouble(13, value.getVp_masa());
        // Index 14 is a String again after the numeric block, so string and double binds alternate
        // from here and must keep the exact order of the createQuery column list.
        if (value.getVp_siftar() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getVp_siftar());
        }
        // Index 15, vp_proctar, is a double between two string columns. The grouped and archive
        // queries use it as a percentage, multiplying by 1 + vp_proctar/100.
        stmt.bindDouble(15, value.getVp_proctar());
        if (value.getVp_pon() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getVp_pon());
        }
        if (value.getVp_osp() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getVp_osp());
        }
        // vp_procena at index 18 and vp_vred at index 25 are the last two of the eight numeric
        // columns. One archive query reads vp_vred as a computed sum instead of this stored value.
        stmt.bindDouble(18, value.getVp_procena());
        if (value.getVp_lice() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getVp_lice());
        }
        if (value.getVp_vreme() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getVp_vreme());
        }
        if (value.getVp_dan() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getVp_dan());
        }
        if (value.getVp_datum() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getVp_datum());
        }
        if (value.getVp_prenos() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getVp_prenos());
        }
        if (value.getVp_paleta() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getVp_paleta());
        }
        stmt.bindDouble(25, value.getVp_vred());
        // The four vp_pomocno columns are stored as ordinary strings here. Several reads below
        // overwrite them with joined names or computed totals, so what a caller sees in them
        // depends on which query produced the object.
        if (value.getVp_pomocno1() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getVp_pomocno1());
        }
        if (value.getVp_pomocno2() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getVp_pomocno2());
        }
        if (value.getVp_pomocno3() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getVp_pomocno3());
        }
        if (value.getVp_pomocno4() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getVp_pomocno4());
        }
        if (value.getVp_napomena() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getVp_napomena());
        }
      }
    };
    // Defines only delete SQL on the update-or-delete adapter, so this instance removes rows and
    // never updates them.
    this.__deletionAdapterOfVbrProm = new EntityDeletionOrUpdateAdapter<VbrProm>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // A key column bound as NULL never matches, because SQL `= NULL` is not true. An entity
        // whose key has a null part therefore deletes nothing and raises no error.
        return "DELETE FROM `VbrProm` WHERE `vp_sifposl` = ? AND `vp_sifdok` = ? AND `vp_brojdok` = ? AND `vp_sifra` = ?";
      }

      // Binds only the four key fields. Changes to any other field of the entity have no effect on
      // which row is deleted.
      @Override
      public void bind(@NonNull final SupportSQLiteStatement stmt, @NonNull final VbrProm value) {
        if (value.getVp_sifposl() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getVp_sifposl());
        }
        if (value.getVp_sifdok() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getVp_sifdok());
        }
        if (value.getVp_brojdok() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getVp_brojdok());
        }
        if (value.getVp_sifra() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getVp_sifra());
        }
      }
    };
    // From here the holders only produce SQL text. The methods that use them do the binding, the
    // transaction and the release.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // No WHERE clause: the statement removes every row in the table regardless of status,
        // vp_sifdok or vp_prenos.
        final String _query = "DELETE FROM vbrprom";
        return _query;
      }
    };
    this.__preparedStmtOfZatvoriTrebovanje = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Closes every row of the given document number, whatever its vp_sifposl or vp_sifdok.
        // Resetting vp_prenos to '0' makes even a document marked earlier pending again in
        // getAllTerenskaTrebovanjaSlanje.
        final String _query = "UPDATE vbrprom SET vp_status = '2', vp_prenos = '0' WHERE vp_brojdok = ?";
        return _query;
      }
    };
    this.__preparedStmtOfPromeniTrebovanje = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Placeholders run new vp_sifdok, new vp_napomena, then vp_brojdok. Only rows whose
        // current vp_sifdok is the literal '0D' change, and the status is not tested.
        final String _query = "UPDATE vbrprom SET vp_sifdok = ?, vp_napomena = ? WHERE vp_sifdok = '0D' AND vp_brojdok = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteZapoceto = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Deletes status '1' rows of every vp_sifdok. This is a wider set than nadjiZapoceto
        // reads, since that query also requires vp_sifdok '0D' or '0C'.
        final String _query = "DELETE FROM vbrprom WHERE vp_status = '1'";
        return _query;
      }
    };
    this.__preparedStmtOfPromeniObjekatZapocetog = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Touches only rows with status '1' and vp_sifdok '0D'. Status '1' rows whose vp_sifdok is
        // '0C' keep their vp_sifmpob.
        final String _query = "UPDATE vbrprom SET vp_sifmpob = ? WHERE vp_status = '1' AND vp_sifdok = '0D'";
        return _query;
      }
    };
    this.__preparedStmtOfUpisiPoslatoTrebovanje = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Matches by document number only, so rows of that number under any vp_sifposl or
        // vp_sifdok all get vp_prenos '1'.
        final String _query = "UPDATE vbrprom SET vp_prenos = '1' WHERE vp_brojdok = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpisiPoslatoTrebovanje_1 = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Narrower than the statement above: the affected rows must match vp_sifposl, vp_sifdok
        // and vp_brojdok together.
        final String _query = "UPDATE vbrprom SET vp_prenos = '1' WHERE vp_sifposl = ? AND vp_sifdok = ? AND vp_brojdok = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpisiSvaPoslataTrebovanje = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Bulk form: every '0D' or '0C' row still at vp_prenos '0' becomes '1'. vp_status is not
        // tested, so rows still at status '1' are marked as well.
        final String _query = "UPDATE vbrprom SET vp_prenos = '1' WHERE vp_prenos = '0' AND vp_sifdok in ('0D', '0C')";
        return _query;
      }
    };
    this.__preparedStmtOfIspraviTrebovanje = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Returns one document key to status '1' and leaves vp_prenos as it was.
        final String _query = "UPDATE vbrprom SET vp_status = '1' WHERE vp_sifposl = ? AND vp_sifdok = ? AND vp_brojdok = ?";
        return _query;
      }
    };
  }

  // Runs the insert in its own transaction and returns the rowid reported for the written row.
  // Because of OR REPLACE, a row with a clashing key is replaced, and the returned rowid belongs
  // to the new row.
  @Override
  public long insertOne(final VbrProm vbrProm) {
    // Fails fast when a suspending Room transaction is active, because this blocking call cannot
    // take part in it. Every public method here makes the same check before touching the database.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // insertAndReturnId binds the entity through the bind method above, executes the insert and
      // hands back SQLite's rowid.
      final long _result = __insertionAdapterOfVbrProm.insertAndReturnId(vbrProm);
      // Marking success before endTransaction makes the end commit. If the insert throws, this
      // line is skipped and endTransaction in the finally block rolls the insert back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Inserts the whole list in one transaction, so either every row is written or, if any element
  // throws, none are. An empty list commits an empty transaction. A later element with the same
  // key as an earlier one replaces it, since each insert is OR REPLACE.
  @Override
  public void insertAll(final List<VbrProm> vbrprom) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // insert(list) binds and executes the same compiled statement once per element, in list
      // order.
      __insertionAdapterOfVbrProm.insert(vbrprom);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes the row matching the entity's four key columns inside a transaction. Missing rows and
  // null key parts are not reported, because nothing checks the affected count.
  @Override
  public void deleteOne(final VbrProm vbrProm) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the key fields and runs the DELETE; the count it returns is not passed on to
      // the caller.
      __deletionAdapterOfVbrProm.handle(vbrProm);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Empties the table in one statement inside a transaction, so a failure leaves every row in
  // place.
  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction begins and released after it ends, in
    // finally. This returns it to the holder even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of deleted rows, which deleteAll discards.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  // Returns the number of rows updated. For example, three rows with vp_brojdok '7', one of them
  // already at status '2', give a result of 3, because the WHERE clause does not test the status.
  @Override
  public int zatvoriTrebovanje(final String vp_brojdok) {
    __db.assertNotSuspendingTransaction();
    // Acquired before binding. The release in finally, after endTransaction, returns the statement
    // to its holder even if the update throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfZatvoriTrebovanje.acquire();
    int _argIndex = 1;
    // A null document number binds NULL, matches no rows and makes the method return 0.
    if (vp_brojdok == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, vp_brojdok);
    }
    __db.beginTransaction();
    try {
      // The count is read inside the transaction, but the caller receives it only after the
      // finally block has ended the transaction and released the statement.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfZatvoriTrebovanje.release(_stmt);
    }
  }

  // The Java parameter order (vp_sifdok, vp_brojdok, vp_napomena) differs from the placeholder
  // order, so vp_napomena is bound to index 2 and vp_brojdok to index 3. Example:
  // promeniTrebovanje("0C", "12", "x") turns document 12's '0D' rows into '0C' rows with note "x"
  // and returns their count. An identical second call returns 0, because those rows no longer
  // carry '0D'.
  @Override
  public int promeniTrebovanje(final String vp_sifdok, final String vp_brojdok,
      final String vp_napomena) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfPromeniTrebovanje.acquire();
    // _argIndex is reassigned before each bind rather than incremented, so every value's position
    // is written out and must match the SQL placeholders.
    int _argIndex = 1;
    if (vp_sifdok == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, vp_sifdok);
    }
    // Index 2 is the note, not the document number. If the SQL placeholders move, this mapping has
    // to move with them.
    _argIndex = 2;
    if (vp_napomena == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, vp_napomena);
    }
    // A null vp_brojdok here matches nothing, whereas a null vp_sifdok or vp_napomena at indexes 1
    // and 2 would write NULL into the matching rows.
    _argIndex = 3;
    if (vp_brojdok == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, vp_brojdok);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfPromeniTrebovanje.release(_stmt);
    }
  }

  // Removes all rows with status '1' in one transaction; rows with any other status are kept.
  @Override
  public void deleteZapoceto() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteZapoceto.acquire();
    __db.beginTransaction();
    try {
      // The deleted count is discarded, so the caller cannot tell whether any open rows existed.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteZapoceto.release(_stmt);
    }
  }

  // Writes one vp_sifmpob value into every open '0D' row at once. A null argument writes NULL into
  // those rows, because here the placeholder is in the SET clause rather than a comparison.
  @Override
  public void promeniObjekatZapocetog(final String vp_sifmpob) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfPromeniObjekatZapocetog.acquire();
    int _argIndex = 1;
    // This is the only bound value, and it fills the SET clause; the row filter is made entirely
    // of literals in the SQL.
    if (vp_sifmpob == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, vp_sifmpob);
    }
    __db.beginTransaction();
    try {
      // The update count is discarded, so a call with no open '0D' rows succeeds silently.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfPromeniObjekatZapocetog.release(_stmt);
    }
  }

  // Sets vp_prenos to '1' for a document number. After this, those rows no longer appear in
  // getAllTerenskaTrebovanjaSlanje, which requires vp_prenos '0'.
  @Override
  public void upisiPoslatoTrebovanje(final String vp_brojdok) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpisiPoslatoTrebovanje.acquire();
    int _argIndex = 1;
    if (vp_brojdok == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, vp_brojdok);
    }
    __db.beginTransaction();
    try {
      // Runs inside the transaction; the number of marked rows is not returned.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpisiPoslatoTrebovanje.release(_stmt);
    }
  }

  // Same marking as the one-argument form, limited to a single key. A null in any argument matches
  // nothing and leaves every row unchanged.
  @Override
  public void upisiPoslatoTrebovanje(final String vp_sifposl, final String vp_sifdok,
      final String vp_brojdok) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpisiPoslatoTrebovanje_1.acquire();
    int _argIndex = 1;
    if (vp_sifposl == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, vp_sifposl);
    }
    _argIndex = 2;
    if (vp_sifdok == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, vp_sifdok);
    }
    _argIndex = 3;
    if (vp_brojdok == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, vp_brojdok);
    }
    __db.beginTransaction();
    try {
      // The three binds above must follow the SQL order vp_sifposl, vp_sifdok, vp_brojdok, which
      // here matches the parameter order.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpisiPoslatoTrebovanje_1.release(_stmt);
    }
  }

  // Marks all pending '0D' and '0C' rows as sent in one statement. No arguments are bound, so the
  // statement is acquired and executed straight away.
  @Override
  public void upisiSvaPoslataTrebovanje() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpisiSvaPoslataTrebovanje.acquire();
    __db.beginTransaction();
    try {
      // A single UPDATE inside the transaction either marks every matching row or, on failure,
      // none of them.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpisiSvaPoslataTrebovanje.release(_stmt);
    }
  }

  // Reopens one document by key: its rows return to status '1'. That makes them visible to
  // nadjiZapoceto when vp_sifdok is '0D' or '0C', and exposes them to deleteZapoceto. Example:
  // after zatvoriTrebovanje("5") and then ispraviTrebovanje(p, "0D", "5"), the rows p/0D/5 have
  // status '1' again while vp_prenos stays '0'.
  @Override
  public void ispraviTrebovanje(final String vp_sifposl, final String vp_sifdok,
      final String vp_brojdok) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfIspraviTrebovanje.acquire();
    int _argIndex = 1;
    if (vp_sifposl == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, vp_sifposl);
    }
    _argIndex = 2;
    if (vp_sifdok == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, vp_sifdok);
    }
    _argIndex = 3;
    if (vp_brojdok == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, vp_brojdok);
    }
    __db.beginTransaction();
    try {
      // Executes inside the transaction; how many rows were reopened is not reported.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfIspraviTrebovanje.release(_stmt);
    }
  }

  // Returns every open row (status '1') whose vp_sifdok is '0D' or '0C', as full VbrProm objects.
  // No match gives an empty list, not null.
  @Override
  public List<VbrProm> nadjiZapoceto() {
    final String _sql = "SELECT * FROM vbrprom WHERE vp_status = '1' AND vp_sifdok in ('0D', '0C')";
    // Pooled query object sized for zero arguments. It must be released in finally after the
    // cursor closes, or the pool entry stays checked out.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Unlike the write methods, reads open no explicit transaction. The false flag leaves the
    // cursor uncopied, and null passes no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop. getColumnIndexOrThrow throws
      // if a named column is missing from the result set.
      final int _cursorIndexOfVpSifposl = CursorUtil.getColumnIndexOrThrow(_cursor, "vp_sifposl");
      final int _cursorIndexOfVpSifdok = CursorUtil.getColumnIndexOrThrow(_cursor, "vp_sifdok");
      final int _cursorIndexOfVpBrojdok = CursorUtil.getColumnIndexOrThrow(_cursor, "vp_brojdok");
      final int _cursorIndexOfVpSifra = CursorUtil.getColumnIndexOrThrow(_cursor, "vp_sifra");
      final int _cursorIndexOfVpStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "vp_status");
      final int _cursorIndexOfVpMagacin = CursorUtil.getColumnIndexOrThrow(_cursor, "vp_magacin");
      final int _cursorIndexOfVpKom = CursorUtil.getColumnIndexOrThrow(_cursor, "vp_kom");
      final int _cursorIndexOfVpSifmpob = CursorUtil.getColumnIndexOrThrow(_cursor, "vp_sifmpob");
      final int _cursorIndexOfVpKol = CursorUtil.getColumnIndexOrThrow(_cursor, "vp_kol");
      final int _cursorIndexOfVpMagcena = CursorUtil.getColumnIndexOrThrow(_cursor, "vp_magcena");
      final int _cursorIndexOfVpRabat = CursorUtil.getColumnIndexOrThrow(_cursor, "vp_rabat");
      final int _cursorIndexOfVpMarza = CursorUtil.getColumnIndexOrThrow(_cursor, "vp_marza");
      final int _cursorIndexOfVpMasa = CursorUtil.getColumnIndexOrThrow(_cursor, "vp_masa");
      final int _cursorIndexOfVpSiftar = CursorUtil.getColumnIndexOrThrow(_cursor, "vp_siftar");
      final int _cursorIndexOfVpProctar = CursorUtil.getColumnIndexOrThrow(_cursor, "vp_proctar");
      final int _cursorIndexOfVpPon = CursorUtil.getColumnIndexOrThrow(_cursor, "vp_pon");
      final int _cursorIndexOfVpOsp = CursorUtil.getColumnIndexOrThrow(_cursor, "vp_osp");
      final int _cursorIndexOfVpProcena = CursorUtil.getColumnIndexOrThrow(_cursor, "vp_procena");
      final int _cursorIndexOfVpLice = CursorUtil.getColumnIndexOrThrow(_cursor, "vp_lice");
      final int _cursorIndexOfVpVreme = CursorUtil.getColumnIndexOrThrow(_cursor, "vp_vreme");
      final int _cursorIndexOfVpDan = CursorUtil.getColumnIndexOrThrow(_cursor, "vp_dan");
      final int _cursorIndexOfVpDatum = CursorUtil.getColumnIndexOrThrow(_cursor, "vp_datum");
      final int _cursorIndexOfVpPrenos = CursorUtil.getColumnIndexOrThrow(_cursor, "vp_prenos");
      final int _cursorIndexOfVpPaleta = CursorUtil.getColumnIndexOrThrow(_cursor, "vp_paleta");
      final int _cursorIndexOfVpVred = CursorUtil.getColumnIndexOrThrow(_cursor, "vp_vred");
      final int _cursorIndexOfVpPomocno1 = CursorUtil.getColumnIndexOrThrow(_cursor, "vp_pomocno1");
      final int _cursorIndexOfVpPomocno2 = CursorUtil.getColumnIndexOrThrow(_cursor, "vp_pomocno2");
      final int _cursorIndexOfVpPomocno3 = CursorUtil.getColumnIndexOrThrow(_cursor, "vp_pomocno3");
      final int _cursorIndexOfVpPomocno4 = CursorUtil.getColumnIndexOrThrow(_cursor, "vp_pomocno4");
      final int _cursorIndexOfVpNapomena = CursorUtil.getColumnIndexOrThrow(_cursor, "vp_napomena");
      // getCount sizes the list in advance; the loop then adds one new object per row as
      // moveToNext advances.
      final List<VbrProm> _result = new ArrayList<VbrProm>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final VbrProm _item;
        _item = new VbrProm();
        final String _tmpVp_sifposl;
        // Any of the 22 string columns can hold NULL, because the insert binds NULL for null
        // fields. Each one is therefore tested with isNull, and a NULL is set on the item as a
        // Java null.
        if (_cursor.isNull(_cursorIndexOfVpSifposl)) {
          _tmpVp_sifposl = null;
        } else {
          _tmpVp_sifposl = _cursor.getString(_cursorIndexOfVpSifposl);
        }
        _item.setVp_sifposl(_tmpVp_sifposl);
        final String _tmpVp_sifdok;
        if (_cursor.isNull(_cursorIndexOfVpSifdok)) {
          _tmpVp_sifdok = null;
        } else {
          _tmpVp_sifdok = _cursor.getString(_cursorIndexOfVpSifdok);
        }
        _item.setVp_sifdok(_tmpVp_sifdok);
        final String _tmpVp_brojdok;
        if (_cursor.isNull(_cursorIndexOfVpBrojdok)) {
          _tmpVp_brojdok = null;
        } else {
          _tmpVp_brojdok = _cursor.getString(_cursorIndexOfVpBrojdok);
        }
        _item.setVp_brojdok(_tmpVp_brojdok);
        final String _tmpVp_sifra;
        if (_cursor.isNull(_cursorIndexOfVpSifra)) {
          _tmpVp_sifra = null;
        } else {
          _tmpVp_sifra = _cursor.getString(_cursorIndexOfVpSifra);
        }
        _item.setVp_sifra(_tmpVp_sifra);
        final String _tmpVp_status;
        if (_cursor.isNull(_cursorIndexOfVpStatus)) {
          _tmpVp_status = null;
        } else {
          _tmpVp_status = _cursor.getString(_cursorIndexOfVpStatus);
        }
        _item.setVp_status(_tmpVp_status);
        final String _tmpVp_magacin;
        if (_cursor.isNull(_cursorIndexOfVpMagacin)) {
          _tmpVp_magacin = null;
        } else {
          _tmpVp_magacin = _cursor.getString(_cursorIndexOfVpMagacin);
        }
        _item.setVp_magacin(_tmpVp_magacin);
        final String _tmpVp_kom;
        if (_cursor.isNull(_cursorIndexOfVpKom)) {
          _tmpVp_kom = null;
        } else {
          _tmpVp_kom = _cursor.getString(_cursorIndexOfVpKom);
        }
        _item.setVp_kom(_tmpVp_kom);
        final String _tmpVp_sifmpob;
        if (_cursor.isNull(_cursorIndexOfVpSifmpob)) {
          _tmpVp_sifmpob = null;
        } else {
          _tmpVp_sifmpob = _cursor.getString(_cursorIndexOfVpSifmpob);
        }
        _item.setVp_sifmpob(_tmpVp_sifmpob);
        // The eight numeric columns are read with getDouble and no null test, matching the insert,
        // which binds a double for each of them on every write.
        _item.setVp_kol(_cursor.getDouble(_cursorIndexOfVpKol));
        _item.setVp_magcena(_cursor.getDouble(_cursorIndexOfVpMagcena));
        _item.setVp_rabat(_cursor.getDouble(_cursorIndexOfVpRabat));
        _item.setVp_marza(_cursor.getDouble(_cursorIndexOfVpMarza));
        _item.setVp_masa(_cursor.getDouble(_cursorIndexOfVpMasa));
        final String _tmpVp_siftar;
        if (_cursor.isNull(_cursorIndexOfVpSiftar)) {
          _tmpVp_siftar = null;
        } else {
          _tmpVp_siftar = _cursor.getString(_cursorIndexOfVpSiftar);
        }
        _item.setVp_siftar(_tmpVp_siftar);
        _item.setVp_proctar(_cursor.getDouble(_cursorIndexOfVpProctar));
        final String _tmpVp_pon;
        if (_cursor.isNull(_cursorIndexOfVpPon)) {
          _tmpVp_pon = null;
        } else {
          _tmpVp_pon = _cursor.getString(_cursorIndexOfVpPon);
        }
        _item.setVp_pon(_tmpVp_pon);
        final String _tmpVp_osp;
        if (_cursor.isNull(_cursorIndexOfVpOsp)) {
          _tmpVp_osp = null;
        } else {
          _tmpVp_osp = _cursor.getString(_cursorIndexOfVpOsp);
        }
        _item.setVp_osp(_tmpVp_osp);
        _item.setVp_procena(_cursor.getDouble(_cursorIndexOfVpProcena));
        final String _tmpVp_lice;
        if (_cursor.isNull(_cursorIndexOfVpLice)) {
          _tmpVp_lice = null;
        } else {
          _tmpVp_lice = _cursor.getString(_cursorIndexOfVpLice);
        }
        _item.setVp_lice(_tmpVp_lice);
        final String _tmpVp_vreme;
        if (_cursor.isNull(_cursorIndexOfVpVreme)) {
          _tmpVp_vreme = null;
        } else {
          _tmpVp_vreme = _cursor.getString(_cursorIndexOfVpVreme);
        }
        _item.setVp_vreme(_tmpVp_vreme);
        final String _tmpVp_dan;
        if (_cursor.isNull(_cursorIndexOfVpDan)) {
          _tmpVp_dan = null;
        } else {
          _tmpVp_dan = _cursor.getString(_cursorIndexOfVpDan);
        }
        _item.setVp_dan(_tmpVp_dan);
        final String _tmpVp_datum;
        if (_cursor.isNull(_cursorIndexOfVpDatum)) {
          _tmpVp_datum = null;
        } else {
          _tmpVp_datum = _cursor.getString(_cursorIndexOfVpDatum);
        }
        _item.setVp_datum(_tmpVp_datum);
        final String _tmpVp_prenos;
        if (_cursor.isNull(_cursorIndexOfVpPrenos)) {
          _tmpVp_prenos = null;
        } else {
          _tmpVp_prenos = _cursor.getString(_cursorIndexOfVpPrenos);
        }
        _item.setVp_prenos(_tmpVp_prenos);
        final String _tmpVp_paleta;
        if (_cursor.isNull(_cursorIndexOfVpPaleta)) {
          _tmpVp_paleta = null;
        } else {
          _tmpVp_paleta = _cursor.getString(_cursorIndexOfVpPaleta);
        }
        _item.setVp_paleta(_tmpVp_paleta);
        _item.setVp_vred(_cursor.getDouble(_cursorIndexOfVpVred));
        final String _tmpVp_pomocno1;
        if (_cursor.isNull(_cursorIndexOfVpPomocno1)) {
          _tmpVp_pomocno1 = null;
        } else {
          _tmpVp_pomocno1 = _cursor.getString(_cursorIndexOfVpPomocno1);
        }
        _item.setVp_pomocno1(_tmpVp_pomocno1);
        final String _tmpVp_pomocno2;
        if (_cursor.isNull(_cursorIndexOfVpPomocno2)) {
          _tmpVp_pomocno2 = null;
        } else {
          _tmpVp_pomocno2 = _cursor.getString(_cursorIndexOfVpPomocno2);
        }
        _item.setVp_pomocno2(_tmpVp_pomocno2);
        final String _tmpVp_pomocno3;
        if (_cursor.isNull(_cursorIndexOfVpPomocno3)) {
          _tmpVp_pomocno3 = null;
        } else {
          _tmpVp_pomocno3 = _cursor.getString(_cursorIndexOfVpPomocno3);
        }
        _item.setVp_pomocno3(_tmpVp_pomocno3);
        final String _tmpVp_pomocno4;
        if (_cursor.isNull(_cursorIndexOfVpPomocno4)) {
          _tmpVp_pomocno4 = null;
        } else {
          _tmpVp_pomocno4 = _cursor.getString(_cursorIndexOfVpPomocno4);
        }
        _item.setVp_pomocno4(_tmpVp_pomocno4);
        final String _tmpVp_napomena;
        if (_cursor.isNull(_cursorIndexOfVpNapomena)) {
          _tmpVp_napomena = null;
        } else {
          _tmpVp_napomena = _cursor.getString(_cursorIndexOfVpNapomena);
        }
        _item.setVp_napomena(_tmpVp_napomena);
        // Objects are added in cursor order. The query has no ORDER BY, so that order is whatever
        // order SQLite returns the rows in.
        _result.add(_item);
      }
      // The returned list holds new objects built on this call and does not follow later changes
      // to the table.
      return _result;
    } finally {
      // The cursor is closed before the statement is released, and both happen even if a read in
      // the loop throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the largest vp_brojdok among '0D' and '0C' rows, or null when there are none. MAX over
  // no rows still yields one row, whose value is NULL, and the isNull branch turns that into null.
  @Override
  public String nadjiPoseldnjiDokument() {
    final String _sql = "SELECT MAX(vp_brojdok) FROM vbrprom WHERE vp_sifdok in ('0D', '0C')";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      // The empty-cursor branch also produces null, so a caller sees the same result whether no
      // row or a NULL value comes back.
      if (_cursor.moveToFirst()) {
        // A NULL here means no row matched the vp_sifdok filter, or every matching vp_brojdok was
        // NULL.
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getString(0);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // The same MAX lookup, limited to one vp_sifdok. It returns the largest vp_brojdok currently
  // stored, with no increment applied here. A null vp_sifdok matches no rows and returns null.
  @Override
  public String nadjiSledeciBrojDok(final String vp_sifdok) {
    final String _sql = "SELECT MAX(vp_brojdok) FROM vbrprom WHERE vp_sifdok = ?";
    // One placeholder, so the pooled object is acquired for one argument and bound at index 1
    // before the query runs.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (vp_sifdok == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, vp_sifdok);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      if (_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getString(0);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // count(*) returns exactly one row, so an empty table reads as 0 from that row. The fallback to
  // 0 covers only a cursor with no row at all.
  @Override
  public long getCount() {
    final String _sql = "SELECT count(*) FROM vbrprom";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final long _result;
      // The count is read as a long from column 0, the only column of the aggregate.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Loads every row into memory with no filter and no ORDER BY, so the list order is the order in
  // which SQLite scans the table.
  @Override
  public List<VbrProm> getAll() {
    final String _sql = "SELECT * FROM vbrprom";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The whole table is read through one cursor, which stays open until the finally block below
    // closes it.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The same name-based index lookup as nadjiZapoceto. A column renamed in the table makes
      // this throw before any row is read.
      final int _cursorIndexOfVpSifposl = CursorUtil.getColumnIndexOrThrow(_cursor, "vp_sifposl");
      final int _cursorIndexOfVpSifdok = CursorUtil.getColumnIndexOrThrow(_cursor, "vp_sifdok");
      final int _cursorIndexOfVpBrojdok = CursorUtil.getColumnIndexOrThrow(_cursor, "vp_brojdok");
      final int _cursorIndexOfVpSifra = CursorUtil.getColumnIndexOrThrow(_cursor, "vp_sifra");
      final int _cursorIndexOfVpStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "vp_status");
      final int _cursorIndexOfVpMagacin = CursorUtil.getColumnIndexOrThrow(_cursor, "vp_magacin");
      final int _cursorIndexOfVpKom = CursorUtil.getColumnIndexOrThrow(_cursor, "vp_kom");
      final int _cursorIndexOfVpSifmpob = CursorUtil.getColumnIndexOrThrow(_cursor, "vp_sifmpob");
      final int _cursorIndexOfVpKol = CursorUtil.getColumnIndexOrThrow(_cursor, "vp_kol");
      final int _cursorIndexOfVpMagcena = CursorUtil.getColumnIndexOrThrow(_cursor, "vp_magcena");
      final int _cursorIndexOfVpRabat = CursorUtil.getColumnIndexOrThrow(_cursor, "vp_rabat");
      final int _cursorIndexOfVpMarza = CursorUtil.getColumnIndexOrThrow(_cursor, "vp_marza");
      final int _cursorIndexOfVpMasa = CursorUtil.getColumnIndexOrThrow(_cursor, "vp_masa");
      final int _cursorIndexOfVpSiftar = CursorUtil.getColumnIndexOrThrow(_cursor, "vp_siftar");
      final int _cursorIndexOfVpProctar = CursorUtil.getColumnIndexOrThrow(_cursor, "vp_proctar");
      final int _cursorIndexOfVpPon = CursorUtil.getColumnIndexOrThrow(_cursor, "vp_pon");
      final int _cursorIndexOfVpOsp = CursorUtil.getColumnIndexOrThrow(_cursor, "vp_osp");
      final int _cursorIndexOfVpProcena = CursorUtil.getColumnIndexOrThrow(_cursor, "vp_procena");
      final int _cursorIndexOfVpLice = CursorUtil.getColumnIndexOrThrow(_cursor, "vp_lice");
      final int _cursorIndexOfVpVreme = CursorUtil.getColumnIndexOrThrow(_cursor, "vp_vreme");
      final int _cursorIndexOfVpDan = CursorUtil.getColumnIndexOrThrow(_cursor, "vp_dan");
      final int _cursorIndexOfVpDatum = CursorUtil.getColumnIndexOrThrow(_cursor, "vp_datum");
      final int _cursorIndexOfVpPrenos = CursorUtil.getColumnIndexOrThrow(_cursor, "vp_prenos");
      final int _cursorIndexOfVpPaleta = CursorUtil.getColumnIndexOrThrow(_cursor, "vp_paleta");
      final int _cursorIndexOfVpVred = CursorUtil.getColumnIndexOrThrow(_cursor, "vp_vred");
      final int _cursorIndexOfVpPomocno1 = CursorUtil.getColumnIndexOrThrow(_cursor, "vp_pomocno1");
      final int _cursorIndexOfVpPomocno2 = CursorUtil.getColumnIndexOrThrow(_cursor, "vp_pomocno2");
      final int _cursorIndexOfVpPomocno3 = CursorUtil.getColumnIndexOrThrow(_cursor, "vp_pomocno3");
      final int _cursorIndexOfVpPomocno4 = CursorUtil.getColumnIndexOrThrow(_cursor, "vp_pomocno4");
      final int _cursorIndexOfVpNapomena = CursorUtil.getColumnIndexOrThrow(_cursor, "vp_napomena");
      final List<VbrProm> _result = new ArrayList<VbrProm>(_cursor.getCount());
      // Each pass builds a fresh VbrProm and fills all thirty fields from the current row, strings
      // with a null test and doubles without one.
      while(_cursor.moveToNext()) {
        final VbrProm _item;
        _item = new VbrProm();
        final String _tmpVp_sifposl;
        if (_cursor.isNull(_cursorIndexOfVpSifposl)) {
          _tmpVp_sifposl = null;
        } else {
          _tmpVp_sifposl = _cursor.getString(_cursorIndexOfVpSifposl);
        }
        _item.setVp_sifposl(_tmpVp_sifposl);
        final String _tmpVp_sifdok;
        if (_cursor.isNull(_cursorIndexOfVpSifdok)) {
          _tmpVp_sifdok = null;
        } else {
          _tmpVp_sifdok = _cursor.getString(_cursorIndexOfVpSifdok);
        }
        _item.setVp_sifdok(_tmpVp_sifdok);
        final String _tmpVp_brojdok;
        if (_cursor.isNull(_cursorIndexOfVpBrojdok)) {
          _tmpVp_brojdok = null;
        } else {
          _tmpVp_brojdok = _cursor.getString(_cursorIndexOfVpBrojdok);
        }
        _item.setVp_brojdok(_tmpVp_brojdok);
        final String _tmpVp_sifra;
        if (_cursor.isNull(_cursorIndexOfVpSifra)) {
          _tmpVp_sifra = null;
        } else {
          _tmpVp_sifra = _cursor.getString(_cursorIndexOfVpSifra);
        }
        _item.setVp_sifra(_tmpVp_sifra);
        final String _tmpVp_status;
        if (_cursor.isNull(_cursorIndexOfVpStatus)) {
          _tmpVp_status = null;
        } else {
          _tmpVp_status = _cursor.getString(_cursorIndexOfVpStatus);
        }
        _item.setVp_status(_tmpVp_status);
        final String _tmpVp_magacin;
        if (_cursor.isNull(_cursorIndexOfVpMagacin)) {
          _tmpVp_magacin = null;
        } else {
          _tmpVp_magacin = _cursor.getString(_cursorIndexOfVpMagacin);
        }
        _item.setVp_magacin(_tmpVp_magacin);
        final String _tmpVp_kom;
        if (_cursor.isNull(_cursorIndexOfVpKom)) {
          _tmpVp_kom = null;
        } else {
          _tmpVp_kom = _cursor.getString(_cursorIndexOfVpKom);
        }
        _item.setVp_kom(_tmpVp_kom);
        final String _tmpVp_sifmpob;
        if (_cursor.isNull(_cursorIndexOfVpSifmpob)) {
          _tmpVp_sifmpob = null;
        } else {
          _tmpVp_sifmpob = _cursor.getString(_cursorIndexOfVpSifmpob);
        }
        _item.setVp_sifmpob(_tmpVp_sifmpob);
        _item.setVp_kol(_cursor.getDouble(_cursorIndexOfVpKol));
        _item.setVp_magcena(_cursor.getDouble(_cursorIndexOfVpMagcena));
        _item.setVp_rabat(_cursor.getDouble(_cursorIndexOfVpRabat));
        _item.setVp_marza(_cursor.getDouble(_cursorIndexOfVpMarza));
        _item.setVp_masa(_cursor.getDouble(_cursorIndexOfVpMasa));
        final String _tmpVp_siftar;
        if (_cursor.isNull(_cursorIndexOfVpSiftar)) {
          _tmpVp_siftar = null;
        } else {
          _tmpVp_siftar = _cursor.getString(_cursorIndexOfVpSiftar);
        }
        _item.setVp_siftar(_tmpVp_siftar);
        _item.setVp_proctar(_cursor.getDouble(_cursorIndexOfVpProctar));
        final String _tmpVp_pon;
        if (_cursor.isNull(_cursorIndexOfVpPon)) {
          _tmpVp_pon = null;
        } else {
          _tmpVp_pon = _cursor.getString(_cursorIndexOfVpPon);
        }
        _item.setVp_pon(_tmpVp_pon);
        final String _tmpVp_osp;
        if (_cursor.isNull(_cursorIndexOfVpOsp)) {
          _tmpVp_osp = null;
        } else {
          _tmpVp_osp = _cursor.getString(_cursorIndexOfVpOsp);
        }
        _item.setVp_osp(_tmpVp_osp);
        _item.setVp_procena(_cursor.getDouble(_cursorIndexOfVpProcena));
        final String _tmpVp_lice;
        if (_cursor.isNull(_cursorIndexOfVpLice)) {
          _tmpVp_lice = null;
        } else {
          _tmpVp_lice = _cursor.getString(_cursorIndexOfVpLice);
        }
        _item.setVp_lice(_tmpVp_lice);
        final String _tmpVp_vreme;
        if (_cursor.isNull(_cursorIndexOfVpVreme)) {
          _tmpVp_vreme = null;
        } else {
          _tmpVp_vreme = _cursor.getString(_cursorIndexOfVpVreme);
        }
        _item.setVp_vreme(_tmpVp_vreme);
        final String _tmpVp_dan;
        if (_cursor.isNull(_cursorIndexOfVpDan)) {
          _tmpVp_dan = null;
        } else {
          _tmpVp_dan = _cursor.getString(_cursorIndexOfVpDan);
        }
        _item.setVp_dan(_tmpVp_dan);
        final String _tmpVp_datum;
        if (_cursor.isNull(_cursorIndexOfVpDatum)) {
          _tmpVp_datum = null;
        } else {
          _tmpVp_datum = _cursor.getString(_cursorIndexOfVpDatum);
        }
        _item.setVp_datum(_tmpVp_datum);
        final String _tmpVp_prenos;
        if (_cursor.isNull(_cursorIndexOfVpPrenos)) {
          _tmpVp_prenos = null;
        } else {
          _tmpVp_prenos = _cursor.getString(_cursorIndexOfVpPrenos);
        }
        _item.setVp_prenos(_tmpVp_prenos);
        final String _tmpVp_paleta;
        if (_cursor.isNull(_cursorIndexOfVpPaleta)) {
          _tmpVp_paleta = null;
        } else {
          _tmpVp_paleta = _cursor.getString(_cursorIndexOfVpPaleta);
        }
        _item.setVp_paleta(_tmpVp_paleta);
        _item.setVp_vred(_cursor.getDouble(_cursorIndexOfVpVred));
        final String _tmpVp_pomocno1;
        if (_cursor.isNull(_cursorIndexOfVpPomocno1)) {
          _tmpVp_pomocno1 = null;
        } else {
          _tmpVp_pomocno1 = _cursor.getString(_cursorIndexOfVpPomocno1);
        }
        _item.setVp_pomocno1(_tmpVp_pomocno1);
        final String _tmpVp_pomocno2;
        if (_cursor.isNull(_cursorIndexOfVpPomocno2)) {
          _tmpVp_pomocno2 = null;
        } else {
          _tmpVp_pomocno2 = _cursor.getString(_cursorIndexOfVpPomocno2);
        }
        _item.setVp_pomocno2(_tmpVp_pomocno2);
        final String _tmpVp_pomocno3;
        if (_cursor.isNull(_cursorIndexOfVpPomocno3)) {
          _tmpVp_pomocno3 = null;
        } else {
          _tmpVp_pomocno3 = _cursor.getString(_cursorIndexOfVpPomocno3);
        }
        _item.setVp_pomocno3(_tmpVp_pomocno3);
        final String _tmpVp_pomocno4;
        if (_cursor.isNull(_cursorIndexOfVpPomocno4)) {
          _tmpVp_pomocno4 = null;
        } else {
          _tmpVp_pomocno4 = _cursor.getString(_cursorIndexOfVpPomocno4);
        }
        _item.setVp_pomocno4(_tmpVp_pomocno4);
        final String _tmpVp_napomena;
        if (_cursor.isNull(_cursorIndexOfVpNapomena)) {
          _tmpVp_napomena = null;
        } else {
          _tmpVp_napomena = _cursor.getString(_cursorIndexOfVpNapomena);
        }
        _item.setVp_napomena(_tmpVp_napomena);
        _result.add(_item);
      }
      // An empty table yields an empty list, never null.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Selects rows that are closed (status '2'), not yet marked (vp_prenos '0') and of vp_sifdok
  // '0D' or '0C'. zatvoriTrebovanje puts rows into this set, and the upisi methods take them out
  // of it.
  @Override
  public List<VbrProm> getAllTerenskaTrebovanjaSlanje() {
    // All three conditions are literals, so the query binds no arguments, and the pooled object is
    // acquired with a count of 0.
    final String _sql = "SELECT * FROM vbrprom WHERE vp_sifdok in ('0D', '0C') AND vp_status = '2' AND vp_prenos = '0'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfVpSifposl = CursorUtil.getColumnIndexOrThrow(_cursor, "vp_sifposl");
      final int _cursorIndexOfVpSifdok = CursorUtil.getColumnIndexOrThrow(_cursor, "vp_sifdok");
      final int _cursorIndexOfVpBrojdok = CursorUtil.getColumnIndexOrThrow(_cursor, "vp_brojdok");
      final int _cursorIndexOfVpSifra = CursorUtil.getColumnIndexOrThrow(_cursor, "vp_sifra");
      final int _cursorIndexOfVpStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "vp_status");
      final int _cursorIndexOfVpMagacin = CursorUtil.getColumnIndexOrThrow(_cursor, "vp_magacin");
      final int _cursorIndexOfVpKom = CursorUtil.getColumnIndexOrThrow(_cursor, "vp_kom");
      final int _cursorIndexOfVpSifmpob = CursorUtil.getColumnIndexOrThrow(_cursor, "vp_sifmpob");
      final int _cursorIndexOfVpKol = CursorUtil.getColumnIndexOrThrow(_cursor, "vp_kol");
      final int _cursorIndexOfVpMagcena = CursorUtil.getColumnIndexOrThrow(_cursor, "vp_magcena");
      final int _cursorIndexOfVpRabat = CursorUtil.getColumnIndexOrThrow(_cursor, "vp_rabat");
      final int _cursorIndexOfVpMarza = CursorUtil.getColumnIndexOrThrow(_cursor, "vp_marza");
      final int _cursorIndexOfVpMasa = CursorUtil.getColumnIndexOrThrow(_cursor, "vp_masa");
      final int _cursorIndexOfVpSiftar = CursorUtil.getColumnIndexOrThrow(_cursor, "vp_siftar");
      final int _cursorIndexOfVpProctar = CursorUtil.getColumnIndexOrThrow(_cursor, "vp_proctar");
      final int _cursorIndexOfVpPon = CursorUtil.getColumnIndexOrThrow(_cursor, "vp_pon");
      final int _cursorIndexOfVpOsp = CursorUtil.getColumnIndexOrThrow(_cursor, "vp_osp");
      final int _cursorIndexOfVpProcena = CursorUtil.getColumnIndexOrThrow(_cursor, "vp_procena");
      final int _cursorIndexOfVpLice = CursorUtil.getColumnIndexOrThrow(_cursor, "vp_lice");
      final int _cursorIndexOfVpVreme = CursorUtil.getColumnIndexOrThrow(_cursor, "vp_vreme");
      final int _cursorIndexOfVpDan = CursorUtil.getColumnIndexOrThrow(_cursor, "vp_dan");
      final int _cursorIndexOfVpDatum = CursorUtil.getColumnIndexOrThrow(_cursor, "vp_datum");
      final int _cursorIndexOfVpPrenos = CursorUtil.getColumnIndexOrThrow(_cursor, "vp_prenos");
      final int _cursorIndexOfVpPaleta = CursorUtil.getColumnIndexOrThrow(_cursor, "vp_paleta");
      final int _cursorIndexOfVpVred = CursorUtil.getColumnIndexOrThrow(_cursor, "vp_vred");
      final int _cursorIndexOfVpPomocno1 = CursorUtil.getColumnIndexOrThrow(_cursor, "vp_pomocno1");
      final int _cursorIndexOfVpPomocno2 = CursorUtil.getColumnIndexOrThrow(_cursor, "vp_pomocno2");
      final int _cursorIndexOfVpPomocno3 = CursorUtil.getColumnIndexOrThrow(_cursor, "vp_pomocno3");
      final int _cursorIndexOfVpPomocno4 = CursorUtil.getColumnIndexOrThrow(_cursor, "vp_pomocno4");
      final int _cursorIndexOfVpNapomena = CursorUtil.getColumnIndexOrThrow(_cursor, "vp_napomena");
      final List<VbrProm> _result = new ArrayList<VbrProm>(_cursor.getCount());
      // The mapping per row is the same as in getAll. Only the WHERE clause decides which rows
      // reach this loop.
      while(_cursor.moveToNext()) {
        final VbrProm _item;
        _item = new VbrProm();
        final String _tmpVp_sifposl;
        if (_cursor.isNull(_cursorIndexOfVpSifposl)) {
          _tmpVp_sifposl = null;
        } else {
          _tmpVp_sifposl = _cursor.getString(_cursorIndexOfVpSifposl);
        }
        _item.setVp_sifposl(_tmpVp_sifposl);
        final String _tmpVp_sifdok;
        if (_cursor.isNull(_cursorIndexOfVpSifdok)) {
          _tmpVp_sifdok = null;
        } else {
          _tmpVp_sifdok = _cursor.getString(_cursorIndexOfVpSifdok);
        }
        _item.setVp_sifdok(_tmpVp_sifdok);
        final String _tmpVp_brojdok;
        if (_cursor.isNull(_cursorIndexOfVpBrojdok)) {
          _tmpVp_brojdok = null;
        } else {
          _tmpVp_brojdok = _cursor.getString(_cursorIndexOfVpBrojdok);
        }
        _item.setVp_brojdok(_tmpVp_brojdok);
        final String _tmpVp_sifra;
        if (_cursor.isNull(_cursorIndexOfVpSifra)) {
          _tmpVp_sifra = null;
        } else {
          _tmpVp_sifra = _cursor.getString(_cursorIndexOfVpSifra);
        }
        _item.setVp_sifra(_tmpVp_sifra);
        final String _tmpVp_status;
        if (_cursor.isNull(_cursorIndexOfVpStatus)) {
          _tmpVp_status = null;
        } else {
          _tmpVp_status = _cursor.getString(_cursorIndexOfVpStatus);
        }
        _item.setVp_status(_tmpVp_status);
        final String _tmpVp_magacin;
        if (_cursor.isNull(_cursorIndexOfVpMagacin)) {
          _tmpVp_magacin = null;
        } else {
          _tmpVp_magacin = _cursor.getString(_cursorIndexOfVpMagacin);
        }
        _item.setVp_magacin(_tmpVp_magacin);
        final String _tmpVp_kom;
        if (_cursor.isNull(_cursorIndexOfVpKom)) {
          _tmpVp_kom = null;
        } else {
          _tmpVp_kom = _cursor.getString(_cursorIndexOfVpKom);
        }
        _item.setVp_kom(_tmpVp_kom);
        final String _tmpVp_sifmpob;
        if (_cursor.isNull(_cursorIndexOfVpSifmpob)) {
          _tmpVp_sifmpob = null;
        } else {
          _tmpVp_sifmpob = _cursor.getString(_cursorIndexOfVpSifmpob);
        }
        _item.setVp_sifmpob(_tmpVp_sifmpob);
        _item.setVp_kol(_cursor.getDouble(_cursorIndexOfVpKol));
        _item.setVp_magcena(_cursor.getDouble(_cursorIndexOfVpMagcena));
        _item.setVp_rabat(_cursor.getDouble(_cursorIndexOfVpRabat));
        _item.setVp_marza(_cursor.getDouble(_cursorIndexOfVpMarza));
        _item.setVp_masa(_cursor.getDouble(_cursorIndexOfVpMasa));
        final String _tmpVp_siftar;
        if (_cursor.isNull(_cursorIndexOfVpSiftar)) {
          _tmpVp_siftar = null;
        } else {
          _tmpVp_siftar = _cursor.getString(_cursorIndexOfVpSiftar);
        }
        _item.setVp_siftar(_tmpVp_siftar);
        _item.setVp_proctar(_cursor.getDouble(_cursorIndexOfVpProctar));
        final String _tmpVp_pon;
        if (_cursor.isNull(_cursorIndexOfVpPon)) {
          _tmpVp_pon = null;
        } else {
          _tmpVp_pon = _cursor.getString(_cursorIndexOfVpPon);
        }
        _item.setVp_pon(_tmpVp_pon);
        final String _tmpVp_osp;
        if (_cursor.isNull(_cursorIndexOfVpOsp)) {
          _tmpVp_osp = null;
        } else {
          _tmpVp_osp = _cursor.getString(_cursorIndexOfVpOsp);
        }
        _item.setVp_osp(_tmpVp_osp);
        _item.setVp_procena(_cursor.getDouble(_cursorIndexOfVpProcena));
        final String _tmpVp_lice;
        if (_cursor.isNull(_cursorIndexOfVpLice)) {
          _tmpVp_lice = null;
        } else {
          _tmpVp_lice = _cursor.getString(_cursorIndexOfVpLice);
        }
        _item.setVp_lice(_tmpVp_lice);
        final String _tmpVp_vreme;
        if (_cursor.isNull(_cursorIndexOfVpVreme)) {
          _tmpVp_vreme = null;
        } else {
          _tmpVp_vreme = _cursor.getString(_cursorIndexOfVpVreme);
        }
        _item.setVp_vreme(_tmpVp_vreme);
        final String _tmpVp_dan;
        if (_cursor.isNull(_cursorIndexOfVpDan)) {
          _tmpVp_dan = null;
        } else {
          _tmpVp_dan = _cursor.getString(_cursorIndexOfVpDan);
        }
        _item.setVp_dan(_tmpVp_dan);
        final String _tmpVp_datum;
        if (_cursor.isNull(_cursorIndexOfVpDatum)) {
          _tmpVp_datum = null;
        } else {
          _tmpVp_datum = _cursor.getString(_cursorIndexOfVpDatum);
        }
        _item.setVp_datum(_tmpVp_datum);
        final String _tmpVp_prenos;
        if (_cursor.isNull(_cursorIndexOfVpPrenos)) {
          _tmpVp_prenos = null;
        } else {
          _tmpVp_prenos = _cursor.getString(_cursorIndexOfVpPrenos);
        }
        _item.setVp_prenos(_tmpVp_prenos);
        final String _tmpVp_paleta;
        if (_cursor.isNull(_cursorIndexOfVpPaleta)) {
          _tmpVp_paleta = null;
        } else {
          _tmpVp_paleta = _cursor.getString(_cursorIndexOfVpPaleta);
        }
        _item.setVp_paleta(_tmpVp_paleta);
        _item.setVp_vred(_cursor.getDouble(_cursorIndexOfVpVred));
        final String _tmpVp_pomocno1;
        if (_cursor.isNull(_cursorIndexOfVpPomocno1)) {
          _tmpVp_pomocno1 = null;
        } else {
          _tmpVp_pomocno1 = _cursor.getString(_cursorIndexOfVpPomocno1);
        }
        _item.setVp_pomocno1(_tmpVp_pomocno1);
        final String _tmpVp_pomocno2;
        if (_cursor.isNull(_cursorIndexOfVpPomocno2)) {
          _tmpVp_pomocno2 = null;
        } else {
          _tmpVp_pomocno2 = _cursor.getString(_cursorIndexOfVpPomocno2);
        }
        _item.setVp_pomocno2(_tmpVp_pomocno2);
        final String _tmpVp_pomocno3;
        if (_cursor.isNull(_cursorIndexOfVpPomocno3)) {
          _tmpVp_pomocno3 = null;
        } else {
          _tmpVp_pomocno3 = _cursor.getString(_cursorIndexOfVpPomocno3);
        }
        _item.setVp_pomocno3(_tmpVp_pomocno3);
        final String _tmpVp_pomocno4;
        if (_cursor.isNull(_cursorIndexOfVpPomocno4)) {
          _tmpVp_pomocno4 = null;
        } else {
          _tmpVp_pomocno4 = _cursor.getString(_cursorIndexOfVpPomocno4);
        }
        _item.setVp_pomocno4(_tmpVp_pomocno4);
        final String _tmpVp_napomena;
        if (_cursor.isNull(_cursorIndexOfVpNapomena)) {
          _tmpVp_napomena = null;
        } else {
          _tmpVp_napomena = _cursor.getString(_cursorIndexOfVpNapomena);
        }
        _item.setVp_napomena(_tmpVp_napomena);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns all rows of one document key with no status or vp_prenos filter, so a reopened or
  // already marked document is returned as well.
  @Override
  public List<VbrProm> getTerenskoTrebovanjaSlanje(final String vp_sifposl,
      final String vp_sifdok, final String vp_brojdok) {
    final String _sql = "SELECT * FROM vbrprom WHERE vp_sifposl = ? AND vp_sifdok = ? AND vp_brojdok = ?";
    // Pooled query sized for the three placeholders. Indexes 1 to 3 follow the WHERE order
    // vp_sifposl, vp_sifdok, vp_brojdok.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (vp_sifposl == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, vp_sifposl);
    }
    _argIndex = 2;
    if (vp_sifdok == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, vp_sifdok);
    }
    _argIndex = 3;
    if (vp_brojdok == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, vp_brojdok);
    }
    // The suspending-transaction check comes after binding but before the query runs, so a failed
    // check still leaves the pooled object unreleased.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfVpSifposl = CursorUtil.getColumnIndexOrThrow(_cursor, "vp_sifposl");
      final int _cursorIndexOfVpSifdok = CursorUtil.getColumnIndexOrThrow(_cursor, "vp_sifdok");
      final int _cursorIndexOfVpBrojdok = CursorUtil.getColumnIndexOrThrow(_cursor, "vp_brojdok");
      final int _cursorIndexOfVpSifra = CursorUtil.getColumnIndexOrThrow(_cursor, "vp_sifra");
      final int _cursorIndexOfVpStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "vp_status");
      final int _cursorIndexOfVpMagacin = CursorUtil.getColumnIndexOrThrow(_cursor, "vp_magacin");
      final int _cursorIndexOfVpKom = CursorUtil.getColumnIndexOrThrow(_cursor, "vp_kom");
      final int _cursorIndexOfVpSifmpob = CursorUtil.getColumnIndexOrThrow(_cursor, "vp_sifmpob");
      final int _cursorIndexOfVpKol = CursorUtil.getColumnIndexOrThrow(_cursor, "vp_kol");
      final int _cursorIndexOfVpMagcena = CursorUtil.getColumnIndexOrThrow(_cursor, "vp_magcena");
      final int _cursorIndexOfVpRabat = CursorUtil.getColumnIndexOrThrow(_cursor, "vp_rabat");
      final int _cursorIndexOfVpMarza = CursorUtil.getColumnIndexOrThrow(_cursor, "vp_marza");
      final int _cursorIndexOfVpMasa = CursorUtil.getColumnIndexOrThrow(_cursor, "vp_masa");
      final int _cursorIndexOfVpSiftar = CursorUtil.getColumnIndexOrThrow(_cursor, "vp_siftar");
      final int _cursorIndexOfVpProctar = CursorUtil.getColumnIndexOrThrow(_cursor, "vp_proctar");
      final int _cursorIndexOfVpPon = CursorUtil.getColumnIndexOrThrow(_cursor, "vp_pon");
      final int _cursorIndexOfVpOsp = CursorUtil.getColumnIndexOrThrow(_cursor, "vp_osp");
      final int _cursorIndexOfVpProcena = CursorUtil.getColumnIndexOrThrow(_cursor, "vp_procena");
      final int _cursorIndexOfVpLice = CursorUtil.getColumnIndexOrThrow(_cursor, "vp_lice");
      final int _cursorIndexOfVpVreme = CursorUtil.getColumnIndexOrThrow(_cursor, "vp_vreme");
      final int _cursorIndexOfVpDan = CursorUtil.getColumnIndexOrThrow(_cursor, "vp_dan");
      final int _cursorIndexOfVpDatum = CursorUtil.getColumnIndexOrThrow(_cursor, "vp_datum");
      final int _cursorIndexOfVpPrenos = CursorUtil.getColumnIndexOrThrow(_cursor, "vp_prenos");
      final int _cursorIndexOfVpPaleta = CursorUtil.getColumnIndexOrThrow(_cursor, "vp_paleta");
      final int _cursorIndexOfVpVred = CursorUtil.getColumnIndexOrThrow(_cursor, "vp_vred");
      final int _cursorIndexOfVpPomocno1 = CursorUtil.getColumnIndexOrThrow(_cursor, "vp_pomocno1");
      final int _cursorIndexOfVpPomocno2 = CursorUtil.getColumnIndexOrThrow(_cursor, "vp_pomocno2");
      final int _cursorIndexOfVpPomocno3 = CursorUtil.getColumnIndexOrThrow(_cursor, "vp_pomocno3");
      final int _cursorIndexOfVpPomocno4 = CursorUtil.getColumnIndexOrThrow(_cursor, "vp_pomocno4");
      final int _cursorIndexOfVpNapomena = CursorUtil.getColumnIndexOrThrow(_cursor, "vp_napomena");
      final List<VbrProm> _result = new ArrayList<VbrProm>(_cursor.getCount());
      // The rows of one key are mapped exactly as in getAll. An unknown key gives an empty list.
      while(_cursor.moveToNext()) {
        final VbrProm _item;
        _item = new VbrProm();
        final String _tmpVp_sifposl;
        if (_cursor.isNull(_cursorIndexOfVpSifposl)) {
          _tmpVp_sifposl = null;
        } else {
          _tmpVp_sifposl = _cursor.getString(_cursorIndexOfVpSifposl);
        }
        _item.setVp_sifposl(_tmpVp_sifposl);
        final String _tmpVp_sifdok;
        if (_cursor.isNull(_cursorIndexOfVpSifdok)) {
          _tmpVp_sifdok = null;
        } else {
          _tmpVp_sifdok = _cursor.getString(_cursorIndexOfVpSifdok);
        }
        _item.setVp_sifdok(_tmpVp_sifdok);
        final String _tmpVp_brojdok;
        if (_cursor.isNull(_cursorIndexOfVpBrojdok)) {
          _tmpVp_brojdok = null;
        } else {
          _tmpVp_brojdok = _cursor.getString(_cursorIndexOfVpBrojdok);
        }
        _item.setVp_brojdok(_tmpVp_brojdok);
        final String _tmpVp_sifra;
        if (_cursor.isNull(_cursorIndexOfVpSifra)) {
          _tmpVp_sifra = null;
        } else {
          _tmpVp_sifra = _cursor.getString(_cursorIndexOfVpSifra);
        }
        _item.setVp_sifra(_tmpVp_sifra);
        final String _tmpVp_status;
        if (_cursor.isNull(_cursorIndexOfVpStatus)) {
          _tmpVp_status = null;
        } else {
          _tmpVp_status = _cursor.getString(_cursorIndexOfVpStatus);
        }
        _item.setVp_status(_tmpVp_status);
        final String _tmpVp_magacin;
        if (_cursor.isNull(_cursorIndexOfVpMagacin)) {
          _tmpVp_magacin = null;
        } else {
          _tmpVp_magacin = _cursor.getString(_cursorIndexOfVpMagacin);
        }
        _item.setVp_magacin(_tmpVp_magacin);
        final String _tmpVp_kom;
        if (_cursor.isNull(_cursorIndexOfVpKom)) {
          _tmpVp_kom = null;
        } else {
          _tmpVp_kom = _cursor.getString(_cursorIndexOfVpKom);
        }
        _item.setVp_kom(_tmpVp_kom);
        final String _tmpVp_sifmpob;
        if (_cursor.isNull(_cursorIndexOfVpSifmpob)) {
          _tmpVp_sifmpob = null;
        } else {
          _tmpVp_sifmpob = _cursor.getString(_cursorIndexOfVpSifmpob);
        }
        _item.setVp_sifmpob(_tmpVp_sifmpob);
        _item.setVp_kol(_cursor.getDouble(_cursorIndexOfVpKol));
        _item.setVp_magcena(_cursor.getDouble(_cursorIndexOfVpMagcena));
        _item.setVp_rabat(_cursor.getDouble(_cursorIndexOfVpRabat));
        _item.setVp_marza(_cursor.getDouble(_cursorIndexOfVpMarza));
        _item.setVp_masa(_cursor.getDouble(_cursorIndexOfVpMasa));
        final String _tmpVp_siftar;
        if (_cursor.isNull(_cursorIndexOfVpSiftar)) {
          _tmpVp_siftar = null;
        } else {
          _tmpVp_siftar = _cursor.getString(_cursorIndexOfVpSiftar);
        }
        _item.setVp_siftar(_tmpVp_siftar);
        _item.setVp_proctar(_cursor.getDouble(_cursorIndexOfVpProctar));
        final String _tmpVp_pon;
        if (_cursor.isNull(_cursorIndexOfVpPon)) {
          _tmpVp_pon = null;
        } else {
          _tmpVp_pon = _cursor.getString(_cursorIndexOfVpPon);
        }
        _item.setVp_pon(_tmpVp_pon);
        final String _tmpVp_osp;
        if (_cursor.isNull(_cursorIndexOfVpOsp)) {
          _tmpVp_osp = null;
        } else {
          _tmpVp_osp = _cursor.getString(_cursorIndexOfVpOsp);
        }
        _item.setVp_osp(_tmpVp_osp);
        _item.setVp_procena(_cursor.getDouble(_cursorIndexOfVpProcena));
        final String _tmpVp_lice;
        if (_cursor.isNull(_cursorIndexOfVpLice)) {
          _tmpVp_lice = null;
        } else {
          _tmpVp_lice = _cursor.getString(_cursorIndexOfVpLice);
        }
        _item.setVp_lice(_tmpVp_lice);
        final String _tmpVp_vreme;
        if (_cursor.isNull(_cursorIndexOfVpVreme)) {
          _tmpVp_vreme = null;
        } else {
          _tmpVp_vreme = _cursor.getString(_cursorIndexOfVpVreme);
        }
        _item.setVp_vreme(_tmpVp_vreme);
        final String _tmpVp_dan;
        if (_cursor.isNull(_cursorIndexOfVpDan)) {
          _tmpVp_dan = null;
        } else {
          _tmpVp_dan = _cursor.getString(_cursorIndexOfVpDan);
        }
        _item.setVp_dan(_tmpVp_dan);
        final String _tmpVp_datum;
        if (_cursor.isNull(_cursorIndexOfVpDatum)) {
          _tmpVp_datum = null;
        } else {
          _tmpVp_datum = _cursor.getString(_cursorIndexOfVpDatum);
        }
        _item.setVp_datum(_tmpVp_datum);
        final String _tmpVp_prenos;
        if (_cursor.isNull(_cursorIndexOfVpPrenos)) {
          _tmpVp_prenos = null;
        } else {
          _tmpVp_prenos = _cursor.getString(_cursorIndexOfVpPrenos);
        }
        _item.setVp_prenos(_tmpVp_prenos);
        final String _tmpVp_paleta;
        if (_cursor.isNull(_cursorIndexOfVpPaleta)) {
          _tmpVp_paleta = null;
        } else {
          _tmpVp_paleta = _cursor.getString(_cursorIndexOfVpPaleta);
        }
        _item.setVp_paleta(_tmpVp_paleta);
        _item.setVp_vred(_cursor.getDouble(_cursorIndexOfVpVred));
        final String _tmpVp_pomocno1;
        if (_cursor.isNull(_cursorIndexOfVpPomocno1)) {
          _tmpVp_pomocno1 = null;
        } else {
          _tmpVp_pomocno1 = _cursor.getString(_cursorIndexOfVpPomocno1);
        }
        _item.setVp_pomocno1(_tmpVp_pomocno1);
        final String _tmpVp_pomocno2;
        if (_cursor.isNull(_cursorIndexOfVpPomocno2)) {
          _tmpVp_pomocno2 = null;
        } else {
          _tmpVp_pomocno2 = _cursor.getString(_cursorIndexOfVpPomocno2);
        }
        _item.setVp_pomocno2(_tmpVp_pomocno2);
        final String _tmpVp_pomocno3;
        if (_cursor.isNull(_cursorIndexOfVpPomocno3)) {
          _tmpVp_pomocno3 = null;
        } else {
          _tmpVp_pomocno3 = _cursor.getString(_cursorIndexOfVpPomocno3);
        }
        _item.setVp_pomocno3(_tmpVp_pomocno3);
        final String _tmpVp_pomocno4;
        if (_cursor.isNull(_cursorIndexOfVpPomocno4)) {
          _tmpVp_pomocno4 = null;
        } else {
          _tmpVp_pomocno4 = _cursor.getString(_cursorIndexOfVpPomocno4);
        }
        _item.setVp_pomocno4(_tmpVp_pomocno4);
        final String _tmpVp_napomena;
        if (_cursor.isNull(_cursorIndexOfVpNapomena)) {
          _tmpVp_napomena = null;
        } else {
          _tmpVp_napomena = _cursor.getString(_cursorIndexOfVpNapomena);
        }
        _item.setVp_napomena(_tmpVp_napomena);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Groups a document's rows by vp_pon and puts each group's total into vp_pomocno3. The per-row
  // amount is (kol*magcena − kol*magcena*rabat/100) × (1 + proctar/100). Example: kol 10, magcena
  // 5.0, rabat 20, proctar 20 gives (50 − 10) × 1.2 = 48, and a group of two such rows sums to 96.
  @Override
  public List<VbrProm> podvaluteZapocetogTrebovanja(final String vp_brojdok) {
    // Filters by vp_brojdok alone, with no status or vp_sifdok test. Every other column in a
    // result row comes from one row of its vp_pon group.
    final String _sql = "SELECT *, SUM((vp_kol*vp_magcena - (vp_kol*vp_magcena * vp_rabat / 100)) * (1 + vp_proctar/100)) as vp_pomocno3 FROM vbrprom WHERE vp_brojdok = ? GROUP BY vp_pon";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (vp_brojdok == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, vp_brojdok);
    }
    __db.assertNotSuspendingTransaction();
    // The cursor has one row per distinct vp_pon value among the document's rows; rows with a NULL
    // vp_pon form a single group of their own.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfVpSifposl = CursorUtil.getColumnIndexOrThrow(_cursor, "vp_sifposl");
      final int _cursorIndexOfVpSifdok = CursorUtil.getColumnIndexOrThrow(_cursor, "vp_sifdok");
      final int _cursorIndexOfVpBrojdok = CursorUtil.getColumnIndexOrThrow(_cursor, "vp_brojdok");
      final int _cursorIndexOfVpSifra = CursorUtil.getColumnIndexOrThrow(_cursor, "vp_sifra");
      final int _cursorIndexOfVpStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "vp_status");
      final int _cursorIndexOfVpMagacin = CursorUtil.getColumnIndexOrThrow(_cursor, "vp_magacin");
      final int _cursorIndexOfVpKom = CursorUtil.getColumnIndexOrThrow(_cursor, "vp_kom");
      final int _cursorIndexOfVpSifmpob = CursorUtil.getColumnIndexOrThrow(_cursor, "vp_sifmpob");
      final int _cursorIndexOfVpKol = CursorUtil.getColumnIndexOrThrow(_cursor, "vp_kol");
      final int _cursorIndexOfVpMagcena = CursorUtil.getColumnIndexOrThrow(_cursor, "vp_magcena");
      final int _cursorIndexOfVpRabat = CursorUtil.getColumnIndexOrThrow(_cursor, "vp_rabat");
      final int _cursorIndexOfVpMarza = CursorUtil.getColumnIndexOrThrow(_cursor, "vp_marza");
      final int _cursorIndexOfVpMasa = CursorUtil.getColumnIndexOrThrow(_cursor, "vp_masa");
      final int _cursorIndexOfVpSiftar = CursorUtil.getColumnIndexOrThrow(_cursor, "vp_siftar");
      final int _cursorIndexOfVpProctar = CursorUtil.getColumnIndexOrThrow(_cursor, "vp_proctar");
      final int _cursorIndexOfVpPon = CursorUtil.getColumnIndexOrThrow(_cursor, "vp_pon");
      final int _cursorIndexOfVpOsp = CursorUtil.getColumnIndexOrThrow(_cursor, "vp_osp");
      final int _cursorIndexOfVpProcena = CursorUtil.getColumnIndexOrThrow(_cursor, "vp_procena");
      final int _cursorIndexOfVpLice = CursorUtil.getColumnIndexOrThrow(_cursor, "vp_lice");
      final int _cursorIndexOfVpVreme = CursorUtil.getColumnIndexOrThrow(_cursor, "vp_vreme");
      final int _cursorIndexOfVpDan = CursorUtil.getColumnIndexOrThrow(_cursor, "vp_dan");
      final int _cursorIndexOfVpDatum = CursorUtil.getColumnIndexOrThrow(_cursor, "vp_datum");
      final int _cursorIndexOfVpPrenos = CursorUtil.getColumnIndexOrThrow(_cursor, "vp_prenos");
      final int _cursorIndexOfVpPaleta = CursorUtil.getColumnIndexOrThrow(_cursor, "vp_paleta");
      final int _cursorIndexOfVpVred = CursorUtil.getColumnIndexOrThrow(_cursor, "vp_vred");
      final int _cursorIndexOfVpPomocno1 = CursorUtil.getColumnIndexOrThrow(_cursor, "vp_pomocno1");
      final int _cursorIndexOfVpPomocno2 = CursorUtil.getColumnIndexOrThrow(_cursor, "vp_pomocno2");
      final int _cursorIndexOfVpPomocno3 = CursorUtil.getColumnIndexOrThrow(_cursor, "vp_pomocno3");
      final int _cursorIndexOfVpPomocno4 = CursorUtil.getColumnIndexOrThrow(_cursor, "vp_pomocno4");
      final int _cursorIndexOfVpNapomena = CursorUtil.getColumnIndexOrThrow(_cursor, "vp_napomena");
      // A second index is looked up for the name vp_pomocno3, because the result carries that name
      // twice: once from * and once from the SUM alias.
      final int _cursorIndexOfVpPomocno31 = CursorUtil.getColumnIndexOrThrow(_cursor, "vp_pomocno3");
      final List<VbrProm> _result = new ArrayList<VbrProm>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final VbrProm _item;
        _item = new VbrProm();
        final String _tmpVp_sifposl;
        if (_cursor.isNull(_cursorIndexOfVpSifposl)) {
          _tmpVp_sifposl = null;
        } else {
          _tmpVp_sifposl = _cursor.getString(_cursorIndexOfVpSifposl);
        }
        _item.setVp_sifposl(_tmpVp_sifposl);
        final String _tmpVp_sifdok;
        if (_cursor.isNull(_cursorIndexOfVpSifdok)) {
          _tmpVp_sifdok = null;
        } else {
          _tmpVp_sifdok = _cursor.getString(_cursorIndexOfVpSifdok);
        }
        _item.setVp_sifdok(_tmpVp_sifdok);
        final String _tmpVp_brojdok;
        if (_cursor.isNull(_cursorIndexOfVpBrojdok)) {
          _tmpVp_brojdok = null;
        } else {
          _tmpVp_brojdok = _cursor.getString(_cursorIndexOfVpBrojdok);
        }
        _item.setVp_brojdok(_tmpVp_brojdok);
        final String _tmpVp_sifra;
        if (_cursor.isNull(_cursorIndexOfVpSifra)) {
          _tmpVp_sifra = null;
        } else {
          _tmpVp_sifra = _cursor.getString(_cursorIndexOfVpSifra);
        }
        _item.setVp_sifra(_tmpVp_sifra);
        final String _tmpVp_status;
        if (_cursor.isNull(_cursorIndexOfVpStatus)) {
          _tmpVp_status = null;
        } else {
          _tmpVp_status = _cursor.getString(_cursorIndexOfVpStatus);
        }
        _item.setVp_status(_tmpVp_status);
        final String _tmpVp_magacin;
        if (_cursor.isNull(_cursorIndexOfVpMagacin)) {
          _tmpVp_magacin = null;
        } else {
          _tmpVp_magacin = _cursor.getString(_cursorIndexOfVpMagacin);
        }
        _item.setVp_magacin(_tmpVp_magacin);
        final String _tmpVp_kom;
        if (_cursor.isNull(_cursorIndexOfVpKom)) {
          _tmpVp_kom = null;
        } else {
          _tmpVp_kom = _cursor.getString(_cursorIndexOfVpKom);
        }
        _item.setVp_kom(_tmpVp_kom);
        final String _tmpVp_sifmpob;
        if (_cursor.isNull(_cursorIndexOfVpSifmpob)) {
          _tmpVp_sifmpob = null;
        } else {
          _tmpVp_sifmpob = _cursor.getString(_cursorIndexOfVpSifmpob);
        }
        _item.setVp_sifmpob(_tmpVp_sifmpob);
        // These numeric fields come from a single row of the group, not from totals; only
        // vp_pomocno3 carries an aggregate.
        _item.setVp_kol(_cursor.getDouble(_cursorIndexOfVpKol));
        _item.setVp_magcena(_cursor.getDouble(_cursorIndexOfVpMagcena));
        _item.setVp_rabat(_cursor.getDouble(_cursorIndexOfVpRabat));
        _item.setVp_marza(_cursor.getDouble(_cursorIndexOfVpMarza));
        _item.setVp_masa(_cursor.getDouble(_cursorIndexOfVpMasa));
        final String _tmpVp_siftar;
        if (_cursor.isNull(_cursorIndexOfVpSiftar)) {
          _tmpVp_siftar = null;
        } else {
          _tmpVp_siftar = _cursor.getString(_cursorIndexOfVpSiftar);
        }
        _item.setVp_siftar(_tmpVp_siftar);
        _item.setVp_proctar(_cursor.getDouble(_cursorIndexOfVpProctar));
        final String _tmpVp_pon;
        if (_cursor.isNull(_cursorIndexOfVpPon)) {
          _tmpVp_pon = null;
        } else {
          _tmpVp_pon = _cursor.getString(_cursorIndexOfVpPon);
        }
        _item.setVp_pon(_tmpVp_pon);
        final String _tmpVp_osp;
        if (_cursor.isNull(_cursorIndexOfVpOsp)) {
          _tmpVp_osp = null;
        } else {
          _tmpVp_osp = _cursor.getString(_cursorIndexOfVpOsp);
        }
        _item.setVp_osp(_tmpVp_osp);
        _item.setVp_procena(_cursor.getDouble(_cursorIndexOfVpProcena));
        final String _tmpVp_lice;
        if (_cursor.isNull(_cursorIndexOfVpLice)) {
          _tmpVp_lice = null;
        } else {
          _tmpVp_lice = _cursor.getString(_cursorIndexOfVpLice);
        }
        _item.setVp_lice(_tmpVp_lice);
        final String _tmpVp_vreme;
        if (_cursor.isNull(_cursorIndexOfVpVreme)) {
          _tmpVp_vreme = null;
        } else {
          _tmpVp_vreme = _cursor.getString(_cursorIndexOfVpVreme);
        }
        _item.setVp_vreme(_tmpVp_vreme);
        final String _tmpVp_dan;
        if (_cursor.isNull(_cursorIndexOfVpDan)) {
          _tmpVp_dan = null;
        } else {
          _tmpVp_dan = _cursor.getString(_cursorIndexOfVpDan);
        }
        _item.setVp_dan(_tmpVp_dan);
        final String _tmpVp_datum;
        if (_cursor.isNull(_cursorIndexOfVpDatum)) {
          _tmpVp_datum = null;
        } else {
          _tmpVp_datum = _cursor.getString(_cursorIndexOfVpDatum);
        }
        _item.setVp_datum(_tmpVp_datum);
        final String _tmpVp_prenos;
        if (_cursor.isNull(_cursorIndexOfVpPrenos)) {
          _tmpVp_prenos = null;
        } else {
          _tmpVp_prenos = _cursor.getString(_cursorIndexOfVpPrenos);
        }
        _item.setVp_prenos(_tmpVp_prenos);
        final String _tmpVp_paleta;
        if (_cursor.isNull(_cursorIndexOfVpPaleta)) {
          _tmpVp_paleta = null;
        } else {
          _tmpVp_paleta = _cursor.getString(_cursorIndexOfVpPaleta);
        }
        _item.setVp_paleta(_tmpVp_paleta);
        _item.setVp_vred(_cursor.getDouble(_cursorIndexOfVpVred));
        final String _tmpVp_pomocno1;
        if (_cursor.isNull(_cursorIndexOfVpPomocno1)) {
          _tmpVp_pomocno1 = null;
        } else {
          _tmpVp_pomocno1 = _cursor.getString(_cursorIndexOfVpPomocno1);
        }
        _item.setVp_pomocno1(_tmpVp_pomocno1);
        final String _tmpVp_pomocno2;
        if (_cursor.isNull(_cursorIndexOfVpPomocno2)) {
          _tmpVp_pomocno2 = null;
        } else {
          _tmpVp_pomocno2 = _cursor.getString(_cursorIndexOfVpPomocno2);
        }
        _item.setVp_pomocno2(_tmpVp_pomocno2);
        // This first read of vp_pomocno3 is set on the item, then replaced by the read further
        // down.
        final String _tmpVp_pomocno3;
        if (_cursor.isNull(_cursorIndexOfVpPomocno3)) {
          _tmpVp_pomocno3 = null;
        } else {
          _tmpVp_pomocno3 = _cursor.getString(_cursorIndexOfVpPomocno3);
        }
        _item.setVp_pomocno3(_tmpVp_pomocno3);
        final String _tmpVp_pomocno4;
        if (_cursor.isNull(_cursorIndexOfVpPomocno4)) {
          _tmpVp_pomocno4 = null;
        } else {
          _tmpVp_pomocno4 = _cursor.getString(_cursorIndexOfVpPomocno4);
        }
        _item.setVp_pomocno4(_tmpVp_pomocno4);
        final String _tmpVp_napomena;
        if (_cursor.isNull(_cursorIndexOfVpNapomena)) {
          _tmpVp_napomena = null;
        } else {
          _tmpVp_napomena = _cursor.getString(_cursorIndexOfVpNapomena);
        }
        _item.setVp_napomena(_tmpVp_napomena);
        // This later read sets vp_pomocno3 again after the regular field mapping, so whatever it
        // reads is the value the returned item keeps. The number arrives as a string through
        // getString.
        final String _tmpVp_pomocno3_1;
        if (_cursor.isNull(_cursorIndexOfVpPomocno31)) {
          _tmpVp_pomocno3_1 = null;
        } else {
          _tmpVp_pomocno3_1 = _cursor.getString(_cursorIndexOfVpPomocno31);
        }
        // The last setter call wins. Moving this block above the regular vp_pomocno3 mapping would
        // reverse which value survives.
        _item.setVp_pomocno3(_tmpVp_pomocno3_1);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Summarises closed '0D' and '0C' documents: one VbrPromIzv per group, with km_naziv from komit
  // in vp_pomocno1 and the summed line amount in vp_vred. The result is ordered by vp_prenos
  // ascending, so '0' entries come before '1' entries, and then by vp_brojdok descending.
  @Override
  public List<VbrPromIzv> getArhivaTerenskaTrebovanja() {
    // The LEFT JOIN keeps rows whose vp_kom has no komit match; their vp_pomocno1 is then NULL.
    // The sum uses the same formula as podvaluteZapocetogTrebovanja. For example, kol 4, magcena
    // 2.5, rabat 0, proctar 10 gives 10 × 1.1 = 11.
    final String _sql = "SELECT vp_sifposl, vp_datum, vp_sifdok, vp_brojdok, km_naziv as vp_pomocno1, vp_sifmpob, vp_prenos, sum((vp_kol * vp_magcena - (vp_kol * vp_magcena * vp_rabat / 100)) * (1+ vp_proctar / 100)) as vp_vred FROM vbrprom LEFT JOIN komit ON vp_kom = km_sifra WHERE vp_sifdok in ('0D', '0C') AND vp_status = '2' GROUP BY vp_datum, vp_sifdok, vp_brojdok, vp_pomocno1, vp_sifmpob, vp_prenos ORDER BY vp_prenos, vp_brojdok DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are read by position, not name, so indexes 0 to 7 must follow the SELECT list:
      // sifposl, datum, sifdok, brojdok, the name alias, sifmpob, prenos, then the sum.
      final List<VbrPromIzv> _result = new ArrayList<VbrPromIzv>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final VbrPromIzv _item;
        _item = new VbrPromIzv();
        final String _tmpVp_sifposl;
        if (_cursor.isNull(0)) {
          _tmpVp_sifposl = null;
        } else {
          _tmpVp_sifposl = _cursor.getString(0);
        }
        _item.setVp_sifposl(_tmpVp_sifposl);
        final String _tmpVp_datum;
        if (_cursor.isNull(1)) {
          _tmpVp_datum = null;
        } else {
          _tmpVp_datum = _cursor.getString(1);
        }
        _item.setVp_datum(_tmpVp_datum);
        final String _tmpVp_sifdok;
        if (_cursor.isNull(2)) {
          _tmpVp_sifdok = null;
        } else {
          _tmpVp_sifdok = _cursor.getString(2);
        }
        _item.setVp_sifdok(_tmpVp_sifdok);
        final String _tmpVp_brojdok;
        if (_cursor.isNull(3)) {
          _tmpVp_brojdok = null;
        } else {
          _tmpVp_brojdok = _cursor.getString(3);
        }
        _item.setVp_brojdok(_tmpVp_brojdok);
        final String _tmpVp_pomocno1;
        if (_cursor.isNull(4)) {
          _tmpVp_pomocno1 = null;
        } else {
          _tmpVp_pomocno1 = _cursor.getString(4);
        }
        _item.setVp_pomocno1(_tmpVp_pomocno1);
        final String _tmpVp_sifmpob;
        if (_cursor.isNull(5)) {
          _tmpVp_sifmpob = null;
        } else {
          _tmpVp_sifmpob = _cursor.getString(5);
        }
        _item.setVp_sifmpob(_tmpVp_sifmpob);
        // vp_prenos at position 6 is one of the grouping columns, so the same document can show up
        // in two groups if its rows disagree on it.
        final String _tmpVp_prenos;
        if (_cursor.isNull(6)) {
          _tmpVp_prenos = null;
        } else {
          _tmpVp_prenos = _cursor.getString(6);
        }
        _item.setVp_prenos(_tmpVp_prenos);
        // vp_vred here receives the group's computed sum, read as a double at position 7, rather
        // than the stored vp_vred column.
        _item.setVp_vred(_cursor.getDouble(7));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Lists the lines of one document key along with item data from roba: ro_naziv goes into
  // vp_pomocno1, ro_jm into vp_pomocno2 and ro_zaliha into vp_pomocno4. Fields not in the SELECT
  // list, such as vp_status, vp_datum or vp_napomena, keep the values a new VbrProm starts with.
  @Override
  public List<VbrProm> getArhivaTerenskaTrebovanja(final String vp_sifposl, final String vp_sifdok,
      final String vp_brojdok) {
    // With the LEFT JOIN, a line whose vp_sifra has no roba row still appears, and its three
    // pomocno fields are then null. vp_vred here is the stored column, not a sum.
    final String _sql = "SELECT vp_sifposl, vp_sifdok, vp_brojdok,vp_sifra,vp_kol,vp_magcena,vp_rabat,vp_marza,vp_masa,vp_proctar,vp_procena,vp_vred, ro_zaliha as vp_pomocno4, ro_naziv as vp_pomocno1, ro_jm as vp_pomocno2, vp_pon FROM vbrprom LEFT JOIN roba ON vp_sifra = ro_sifra WHERE vp_sifposl = ? AND vp_sifdok = ? AND vp_brojdok = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (vp_sifposl == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, vp_sifposl);
    }
    _argIndex = 2;
    if (vp_sifdok == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, vp_sifdok);
    }
    _argIndex = 3;
    if (vp_brojdok == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, vp_brojdok);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Positions 0 to 15 follow the SELECT list. Inserting a column into the query shifts every
      // later index read below.
      final List<VbrProm> _result = new ArrayList<VbrProm>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final VbrProm _item;
        _item = new VbrProm();
        final String _tmpVp_sifposl;
        if (_cursor.isNull(0)) {
          _tmpVp_sifposl = null;
        } else {
          _tmpVp_sifposl = _cursor.getString(0);
        }
        _item.setVp_sifposl(_tmpVp_sifposl);
        final String _tmpVp_sifdok;
        if (_cursor.isNull(1)) {
          _tmpVp_sifdok = null;
        } else {
          _tmpVp_sifdok = _cursor.getString(1);
        }
        _item.setVp_sifdok(_tmpVp_sifdok);
        final String _tmpVp_brojdok;
        if (_cursor.isNull(2)) {
          _tmpVp_brojdok = null;
        } else {
          _tmpVp_brojdok = _cursor.getString(2);
        }
        _item.setVp_brojdok(_tmpVp_brojdok);
        final String _tmpVp_sifra;
        if (_cursor.isNull(3)) {
          _tmpVp_sifra = null;
        } else {
          _tmpVp_sifra = _cursor.getString(3);
        }
        _item.setVp_sifra(_tmpVp_sifra);
        // Positions 4 to 11 are the eight stored numeric columns, read in SELECT order without a
        // null test.
        _item.setVp_kol(_cursor.getDouble(4));
        _item.setVp_magcena(_cursor.getDouble(5));
        _item.setVp_rabat(_cursor.getDouble(6));
        _item.setVp_marza(_cursor.getDouble(7));
        _item.setVp_masa(_cursor.getDouble(8));
        _item.setVp_proctar(_cursor.getDouble(9));
        _item.setVp_procena(_cursor.getDouble(10));
        _item.setVp_vred(_cursor.getDouble(11));
        // ro_zaliha is read as a string, whatever its stored type, because it goes into the String
        // field vp_pomocno4.
        final String _tmpVp_pomocno4;
        if (_cursor.isNull(12)) {
          _tmpVp_pomocno4 = null;
        } else {
          _tmpVp_pomocno4 = _cursor.getString(12);
        }
        _item.setVp_pomocno4(_tmpVp_pomocno4);
        final String _tmpVp_pomocno1;
        if (_cursor.isNull(13)) {
          _tmpVp_pomocno1 = null;
        } else {
          _tmpVp_pomocno1 = _cursor.getString(13);
        }
        _item.setVp_pomocno1(_tmpVp_pomocno1);
        final String _tmpVp_pomocno2;
        if (_cursor.isNull(14)) {
          _tmpVp_pomocno2 = null;
        } else {
          _tmpVp_pomocno2 = _cursor.getString(14);
        }
        _item.setVp_pomocno2(_tmpVp_pomocno2);
        final String _tmpVp_pon;
        if (_cursor.isNull(15)) {
          _tmpVp_pon = null;
        } else {
          _tmpVp_pon = _cursor.getString(15);
        }
        // vp_pon is the last selected column, at position 15; any column appended to the query
        // would come after it, at index 16.
        _item.setVp_pon(_tmpVp_pon);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns an empty list because no field in these queries needs a type converter; every value
  // maps to String or double.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
