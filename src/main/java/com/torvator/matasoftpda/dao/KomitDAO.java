/*
 * Declares the Room operations on the komit table: replacing bulk inserts, clearing, counting, and
 * reading all rows or one by km_sifra.
 */
package com.torvator.matasoftpda.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.torvator.matasoftpda.entity.Komit;

import java.util.List;

@Dao
public interface KomitDAO {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<Komit> komit);

    @Query("DELETE FROM komit")
    void deleteAll();

    /**
     * Returns one Komit whose km_sifra equals the given value, or null when none matches.
     */
    @Query("SELECT * FROM komit WHERE km_sifra = :sifra")
    Komit getKomitPoSifri(String sifra);

    @Query("SELECT * FROM komit")
    List<Komit> getAll();

    @Query("SELECT count(*) FROM komit")
    long getCount();
}
