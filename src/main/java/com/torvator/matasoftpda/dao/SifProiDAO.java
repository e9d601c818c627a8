/*
 * Declares access to the sifproi table: filtered read, replace-insert of lists, clear and count.
 */
package com.torvator.matasoftpda.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.torvator.matasoftpda.entity.SifProi;

import java.util.List;

@Dao
public interface SifProiDAO {
    /**
     * A row with NULL sp_naziv is also excluded, since NOT LIKE on NULL is not true.
     */
    @Query("SELECT * FROM sifproi WHERE sp_naziv NOT LIKE '%###%' ")
    List<SifProi> getAll();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<SifProi> sifproi);

    @Query("DELETE FROM sifproi")
    void deleteAll();

    @Query("SELECT count(*) FROM sifproi")
    long getCount();
}
