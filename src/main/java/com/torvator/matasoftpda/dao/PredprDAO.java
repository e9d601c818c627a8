/*
 * Declares queries for the predpr table and some for the sifcen table (mapped to Roba), filtering
 * mainly by status codes, type codes and the sifkom/sifobj/sifra keys.
 */
package com.torvator.matasoftpda.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import com.torvator.matasoftpda.entity.Predpr;
import com.torvator.matasoftpda.entity.Roba;

import java.util.List;

@Dao
public interface PredprDAO {
    @Insert
    long insertOne(Predpr entitet);

    @Delete
    void  deleteOne(Predpr entitet);

    /**
     * Rows with status 0, 5 or 7 count as pending here, ordered by type, document number and row
     * number.
     */
    @Query("SELECT * FROM predpr WHERE pp_stat in (0, 5, 7) ORDER BY pp_tip, pp_brdok, pp_rbr ")
    List<Predpr> getAllSlanje();

    /**
     * Under SQL NOT IN semantics, a row whose pp_tip is NULL is also excluded along with 'V' and
     * 'P'.
     */
    @Query("SELECT * FROM predpr WHERE pp_stat in (0, 5, 7) AND pp_tip not in ('V', 'P')")
    List<Predpr> getAllVPTrebovanjeSlanjeMP();

    @Query("SELECT * FROM predpr WHERE pp_stat in (0, 5, 7) AND pp_sifkom = :sifkom AND pp_tip not in ('V', 'P')")
    List<Predpr> getAllPopisPredPr(String sifkom);

    @Query("SELECT * FROM predpr WHERE pp_stat in (0, 5, 7) AND pp_sifkom = :sifkom AND pp_tip = 'P'" )
    List<Predpr> getAllPopisSlanje(String sifkom);

    @Query("SELECT * FROM sifcen WHERE sc_sifkom = :sifkom")
    List<Roba> getAllPopis(String sifkom);

    @Query("SELECT * FROM predpr WHERE pp_sifkom = :sifkom AND pp_sifobj = :sifobj AND pp_sifra = :sifra")
    List<Predpr> getAllZaSifru(String sifkom, String sifobj, String sifra);


    @Query("SELECT * FROM sifcen WHERE sc_sifkom = :sifkom AND sc_sifobj = :sifobj AND sc_sifra = :sifra")
    List<Roba> getAllPoKomitObj(String sifkom, String sifobj, String sifra);

    /**
     * This filter is narrower than the other pending queries: status 0 or 7 only (not 5), and type
     * 'T' only.
     */
    @Query("SELECT * FROM predpr WHERE pp_stat in (0, 7) AND pp_tip = 'T' AND pp_sifkom = :sifkom AND pp_sifobj = :sifobj AND pp_sifra = :sifra")
    List<Predpr> getAllVPTrebovanjeSlanje(String sifkom, String sifobj, String sifra);

    @Query("SELECT * FROM predpr WHERE pp_id = :id")
    Predpr getPoId(Long id);

    /**
     * Deletes rows from sifcen, not from predpr, for every row that has this sifkom.
     */
    @Query("DELETE FROM sifcen WHERE sc_sifkom = :sifkom")
    void deleteAllPopis(String sifkom);

    @Query("DELETE FROM sifcen WHERE sc_sifkom = :sifkom AND sc_sifobj = :sifobj AND sc_sifra = :sifra")
    void deleteAllPoKomitObj(String sifkom, String sifobj, String sifra);

    @Query("DELETE FROM predpr")
    void deleteAll();

    /**
     * Despite its name, this sets sc_kolicina on every sifcen row with that sifra and deletes
     * nothing.
     */
    @Query("UPDATE sifcen SET sc_kolicina = :kolicina WHERE sc_sifra = :sifra")
    void deletePoSifriKol(String sifra, double kolicina);
}
