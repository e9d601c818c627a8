/*
 * Declares access to the siftip table: read all rows, replace-insert a list, clear the table and
 * count its rows.
 */
package com.torvator.matasoftpda.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.torvator.matasoftpda.entity.SifTip;

import java.util.List;

@Dao
public interface SifTipDAO {
    @Query("select * from siftip")
    List<SifTip> getAll();

    /**
     * Rows that conflict on a key are replaced instead of causing an error.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<SifTip> siftip);

    @Query("DELETE FROM siftip")
    void deleteAll();

    @Query("select count(*) from siftip")
    long getCount();
}
