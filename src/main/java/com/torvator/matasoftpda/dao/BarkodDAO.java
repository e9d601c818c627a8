/*
 * Declares the Room operations on the barkod table: bulk insert with replacement, clearing it,
 * counting its rows, and finding one row by its bc_barkod value.
 */
package com.torvator.matasoftpda.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.torvator.matasoftpda.entity.Barkod;

import java.util.List;

@Dao
public interface BarkodDAO {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<Barkod> barkod);

    @Query("DELETE FROM barkod")
    void deleteAll();

    @Query("SELECT count(*) FROM barkod")
    long getCount();

    /**
     * Only three columns are selected, so the returned Barkod's other fields are left unset.
     */
    @Query("SELECT bc_sifart, bc_barkod, bc_kol FROM barkod WHERE bc_barkod = :barkod")
    Barkod getKolZaBarkod(String barkod);
}
