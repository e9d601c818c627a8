/*
 * Declares access to the sifcen table as Roba: reads by code, barcode, name, type and producer,
 * bulk replace-insert, per-entity update, price and count queries.
 */
package com.torvator.matasoftpda.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.torvator.matasoftpda.entity.Roba;

import java.util.List;

@Dao
public interface RobaDAO {
    @Query("select * from sifcen")
    List<Roba> getAll();

    /**
     * A single argument is matched against either sc_sifkom or sc_sifobj.
     * getRobaPoBarkoduTrebovanje runs the same filter but returns all matches.
     */
    @Query("select * from sifcen where sc_sifkom = :sifra or sc_sifobj = :sifra")
    Roba getRobaPoSifri(String sifra);

    @Query("select * from sifcen where sc_sifkom = :sifra or sc_sifobj = :sifra")
    List<Roba> getRobaPoBarkoduTrebovanje(String sifra);

    @Query("select * from sifcen where sc_prodmesto = :sifra")
    Roba getRobaPoBarkodu(String sifra);

    /**
     * The parentheses make the three-way OR apply first, and then all three key filters must hold.
     * For example, trazenaSifra "12" matches sc_sifra "12" exactly, or any sc_prodmesto containing
     * "12", where '%'||x||'%' builds the LIKE pattern.
     */
    @Query("select * from sifcen where (" +
            "     sc_sifra = :trazenaSifra" +
            "  or sc_prodmesto LIKE '%'|| :trazenaSifra ||'%'" +
            "  or sc_naziv LIKE '%' || :trazeniNaziv ||'%') AND" +
            " sc_sifkom = :sifkom AND sc_sifobj = :sifobj AND sc_prodmesto = :adresa")
    List<Roba> getRobaPoSifriNazivu(String trazenaSifra, String trazeniNaziv, String sifkom, String sifobj, String adresa);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<Roba> roba);

    /**
     * Updates existing rows identified by each entity's primary key.
     */
    @Update
    void updateRobaZaliha(Roba... roba);

    /**
     * The cart is the set of rows whose sc_kolicina is NULL.
     */
    @Query("select * from sifcen where sc_kolicina is null")
    List<Roba> getKorpa();

    @Query("DELETE FROM sifcen")
    void deleteAll();

    @Query("select count(*) from sifcen")
    long getCount();

    /**
     * The result is LiveData, so observers get the row again when sifcen changes.
     */
    @Query("SELECT * FROM sifcen WHERE sc_sifra = :sifra")
    LiveData<Roba> getRobaPoSifriTrebovanje(String sifra);

    @Query("select * from sifcen WHERE sc_siftip = :siftip")
    List<Roba> getPoTipu(String siftip);

    @Query("select * from sifcen WHERE sc_sifproi = :sifproi")
    List<Roba> getPoProi(String sifproi);

    /**
     * Sets the price on every row with the given sc_sifra.
     */
    @Query("UPDATE sifcen SET sc_cena = :cena WHERE sc_sifra = :sifra")
    void setCena(String sifra, Double cena);


}
