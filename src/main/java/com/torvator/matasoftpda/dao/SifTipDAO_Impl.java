/*
 * Implements SifTipDAO against a Room database for the SifTip table. It offers a replacing bulk
 * insert, a full delete, a full read into SifTip objects and a row count. The constructor builds
 * one insertion adapter and one shared delete statement and keeps them for the object's lifetime,
 * so every call reuses them. Writes run inside a transaction that is marked successful only after
 * the statement finishes. Reads go through DBUtil.query and close the cursor and release the
 * pooled query in a finally block. Each of the four data methods first asserts it is not running
 * inside a suspending transaction.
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

import com.torvator.matasoftpda.entity.SifTip;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class SifTipDAO_Impl implements SifTipDAO {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<SifTip> __insertionAdapterOfSifTip;

    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public SifTipDAO_Impl(final RoomDatabase __db) {
        this.__db = __db;
        // The column order in the INSERT fixes the bind indexes: st_sifra is parameter 1 and
        // st_naziv is parameter 2. With OR REPLACE, a row that conflicts with an existing one on a
        // key or unique constraint replaces it instead of aborting the batch.
        this.__insertionAdapterOfSifTip = new EntityInsertionAdapter<SifTip>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `SifTip` (`st_sifra`,`st_naziv`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, SifTip value) {
                // Null fields are bound explicitly as SQL NULL, so the column gets NULL rather
                // than null being passed to bindString.
                if (value.getSt_sifra() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getSt_sifra());
                }
                if (value.getSt_naziv() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getSt_naziv());
                }
            }
        };
        // The delete statement is shared: acquire hands out a compiled statement that must be
        // given back with release, as deleteAll does in its finally block.
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM siftip";
                return _query;
            }
        };
    }

    @Override
    public void insertAll(final List<SifTip> siftip) {
        // The transaction wraps the whole list, and setTransactionSuccessful is reached only after
        // every row is inserted. An exception on any row therefore rolls back the earlier rows of
        // the same call. An empty list commits an empty transaction.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfSifTip.insert(siftip);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        this.__db.assertNotSuspendingTransaction();
        // The statement is acquired before the transaction begins and released after it ends,
        // inside finally, so it returns to the shared pool even when the delete throws.
        final SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteAll.acquire();
        this.__db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    @Override
    public List<SifTip> getAll() {
        final String _sql = "SELECT * FROM siftip";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        this.__db.assertNotSuspendingTransaction();
        // The false argument asks for no cursor copy, and null passes no cancellation signal.
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            // Column indexes are looked up by name once, before the loop. A missing column throws
            // here rather than yielding wrong values on each row.
            final int _cursorIndexOfStSifra = CursorUtil.getColumnIndexOrThrow(_cursor, "st_sifra");
            final int _cursorIndexOfStNaziv = CursorUtil.getColumnIndexOrThrow(_cursor, "st_naziv");
            // The list is presized to the cursor's row count. Zero rows give an empty list, never
            // null.
            final List<SifTip> _result = new ArrayList<SifTip>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final SifTip _item;
                _item = new SifTip();
                final String _tmpSt_sifra;
                // Each column is checked with isNull, so a NULL stays null on the entity instead
                // of being read through getString.
                if (_cursor.isNull(_cursorIndexOfStSifra)) {
                    _tmpSt_sifra = null;
                } else {
                    _tmpSt_sifra = _cursor.getString(_cursorIndexOfStSifra);
                }
                _item.setSt_sifra(_tmpSt_sifra);
                final String _tmpSt_naziv;
                if (_cursor.isNull(_cursorIndexOfStNaziv)) {
                    _tmpSt_naziv = null;
                } else {
                    _tmpSt_naziv = _cursor.getString(_cursorIndexOfStNaziv);
                }
                _item.setSt_naziv(_tmpSt_naziv);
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
        final String _sql = "SELECT count(*) FROM siftip";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        this.__db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            final long _result;
            // count(*) without GROUP BY yields exactly one row, so the 0 branch is reached only if
            // the cursor comes back empty.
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

    /**
     * Returns an empty list because this DAO uses no type converters.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
