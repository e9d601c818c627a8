/*
 * Declares access to the produsl table: bulk replace-insert, full clear, lookup by sifkom, and a
 * labelled join with sifproi.
 */
package com.torvator.matasoftpda.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.torvator.matasoftpda.entity.ProdUsl;

import java.util.List;

@Dao
public interface ProdUslDAO {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<ProdUsl> pu);

    @Query("DELETE FROM produsl")
    void deleteAll();

    @Query("SELECT * FROM produsl WHERE pu_sifkom = :sifkom")
    List<ProdUsl> getAllPoSifkom(String sifkom);

    /**
     * The LEFT JOIN keeps rows with no matching sifproi entry and labels them 'SVI OSTALI'. Names
     * containing '###' are dropped. SQLite sorts NULL first in ascending order, so the 'SVI
     * OSTALI' rows come first.
     */
    @Query("" +
            "SELECT pu_sifkom, pu_siftip, pu_rabat, pu_valuta, " +
            "(CASE WHEN sp_naziv is null THEN 'SVI OSTALI' ELSE sp_naziv END) as pu_pomocno " +
            "FROM produsl " +
            "LEFT JOIN sifproi ON pu_siftip = sp_sifra " +
            "WHERE pu_sifkom = :sifkom AND " +
            "(sp_naziv IS NULL OR sp_naziv NOT LIKE '%###%') " +
            "ORDER BY sp_naziv" +
            "")
    List<ProdUsl> getProdUslPoKom(String sifkom);
}
