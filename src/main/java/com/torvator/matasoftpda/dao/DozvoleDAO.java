/*
 * Declares the Room operations on the dozvole table: replacing inserts, clearing, counting, and
 * reading rows by program or all at once.
 */
package com.torvator.matasoftpda.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.torvator.matasoftpda.entity.Dozvole;

import java.util.List;

@Dao
public interface DozvoleDAO {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<Dozvole> dozvole);

    @Query("DELETE FROM dozvole")
    void deleteAll();

    /**
     * Returns null when no row has this program, and only the first row if several match.
     */
    @Query("SELECT * FROM dozvole WHERE program = :program")
    Dozvole getPoProgramu(String program);

    @Query("SELECT * FROM dozvole")
    List<Dozvole> getAll();

    @Query("SELECT count(*) FROM dozvole")
    long getCount();

}
