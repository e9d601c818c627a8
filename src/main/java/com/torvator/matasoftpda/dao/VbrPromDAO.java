/*
 * Declares the Room queries on the vbrprom table. Reads filter on the vp_stat, vp_sifdok,
 * vp_trebovanje and vp_datum columns, and updates move rows between letter values of vp_trebovanje
 * and vp_stat. Inserts replace on conflict, and there are a full delete and a count. The updates
 * and reads match the same letter sets. For example, rows that zatvoriTrebovanje sets to 'X' are
 * then found by nadjiZapoceto, and can be switched to 'P' by upisiSvaPoslataTrebovanje or to 'N'
 * by deleteZapoceto. Date filters compare vp_datum with the passed strings using SQLite ordering,
 * so the bounds must use the same format as the stored column.
 */
package com.torvator.matasoftpda.dao;

import static androidx.room.OnConflictStrategy.REPLACE;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import com.torvator.matasoftpda.entity.VbrProm;
import com.torvator.matasoftpda.entity.VbrPromIzv;

import java.util.List;

@Dao
public interface VbrPromDAO {
    @Query("SELECT * FROM vbrprom WHERE vp_stat IN ('X','Z') AND vp_sifdok='2' ORDER BY vp_brojdok")
    List<VbrProm> getAllTerenskaTrebovanjaSlanje();

    /**
     * Both date bounds are inclusive. The NOT IN list excludes 'V' and 'R', which the archive
     * query below selects, as well as 'X', 'Y' and 'Z'.
     */
    @Query("SELECT * FROM vbrprom WHERE vp_datum>=:datum_od AND vp_datum<=:datum_do AND vp_sifobj=:sif_objekta AND vp_sifdok IN ('8','2') AND vp_stat NOT IN('V','R','X','Y','Z') ORDER BY vp_brojdok")
    List<VbrProm> getTerenskoTrebovanjaSlanje(String datum_od, String datum_do, String sif_objekta);

    @Query("SELECT * FROM vbrprom WHERE vp_datum>=:datum_od AND vp_datum<=:datum_do AND vp_sifobj=:sif_objekta AND vp_sifdok IN ('8','2') AND vp_stat IN('V','R') ORDER BY vp_brojdok")
    List<VbrProm> getArhivaTerenskaTrebovanja(String datum_od, String datum_do, String sif_objekta);

    /**
     * Returns one summary row per vp_brojdok from the last eight days. date('now') is evaluated by
     * SQLite in UTC. The left joins keep documents that have no vbrsp lines. sum_ukupno is a
     * subquery keyed on document number alone, while the other sums use the join on document
     * number, object and document code. obj_info uses sbr_nazivobjt and falls back to pg_naziv
     * when sbr_nazivobjt is NULL.
     */
    @Query("SELECT vp_brojdok,vp_datum, vp_sifdok||' - '||sd_naziv as dok_info, case when sbr_nazivobjt is NULL then vp_sifobj || ' - ' || pg_naziv else vp_sifobj||' - '||sbr_nazivobjt end as obj_info, (select sum(vv_ukupno) from vbrsp where vv_brojdok=vp_brojdok) as sum_ukupno, sum(vv_paketa) as sum_pakovanja, sum(vv_kol) as sum_kom, count(vv_sifra) as sum_raz FROM vbrprom  left join vbrsp on (vp_brojdok,vp_sifobj,vp_sifdok)= (vv_brojdok,vv_sifobj,vv_sifdok)  left join sifdok on vp_sifdok=sd_sifra left join siflob on vp_objprod=sbr_sif left join sifpogl on vp_objprod=pg_sif WHERE vp_datum>=date('now','-8 days') AND vp_trebovanje='Z' AND vp_stat='V' AND vp_sifdok='2' group by vp_brojdok ORDER BY vp_brojdok;")
    List<VbrPromIzv> getArhivaTerenskaTrebovanja();

    @Query("SELECT * FROM vbrprom WHERE vp_trebovanje IN ('Y','X')")
    List<VbrProm> nadjiZapoceto();

    @Query("SELECT * FROM vbrprom WHERE vp_brojdok=:brojDok_")
    List<VbrProm> podvaluteZapocetogTrebovanja(String brojDok_);

    @Query("UPDATE vbrprom SET vp_trebovanje='P' WHERE vp_trebovanje IN ('X')")
    void upisiSvaPoslataTrebovanje();

    @Query("UPDATE vbrprom SET vp_sifobj=:sifObjekta WHERE vp_trebovanje IN ('Y')")
    void promeniObjekatZapocetog(String sifObjekta);

    @Query("UPDATE vbrprom SET vp_trebovanje='N' WHERE vp_trebovanje IN ('Y','X')")
    void deleteZapoceto();

    /**
     * The whole string is bound as a single value inside the IN list, so it matches only a
     * vp_brojdok equal to that entire string.
     */
    @Query("UPDATE vbrprom SET vp_stat='Z' WHERE vp_brojdok IN(:brojDok_)")
    void upisiPoslatoTrebovanje(String brojDok_);

    /**
     * Returns the number of rows changed. 0 means no row with that vp_brojdok had vp_trebovanje
     * set to 'X' or 'Z'.
     */
    @Query("UPDATE vbrprom SET vp_sifobj=:sifObj, vp_sifdok=:novaSifDok WHERE vp_brojdok=:brojDok_ AND vp_trebovanje IN ('X','Z')")
    int promeniTrebovanje(String brojDok_,String sifObj, String novaSifDok);

    @Query("UPDATE vbrprom SET vp_sifobj=:sifObj, vp_sifdok=:novaSifDok WHERE vp_brojdok=:brojDok_ AND vp_trebovanje IN ('Y')")
    void ispraviTrebovanje(String brojDok_,String sifObj, String novaSifDok);

    @Query("UPDATE vbrprom SET vp_stat='V' WHERE vp_brojdok=:brojDok_ AND vp_sifobj=:sifObj AND vp_sifdok=:novaSifDok")
    void upisiPoslatoTrebovanje(String brojDok_,String sifObj, String novaSifDok);

    /**
     * Sets both flags at once and returns the count of changed rows, or 0 when no row has that
     * document number.
     */
    @Query("UPDATE vbrprom SET vp_trebovanje='X', vp_stat='V' WHERE vp_brojdok=:brojDok_")
    int zatvoriTrebovanje(String brojDok_);

    /**
     * Returns the greatest vp_brojdok by SQLite ordering, or null when the table is empty.
     */
    @Query("SELECT vp_brojdok FROM vbrprom ORDER BY vp_brojdok DESC LIMIT 1")
    String nadjiPoseldnjiDokument();

    /**
     * The query can produce several distinct values, but only the first is returned, and null when
     * none match.
     */
    @Query("select distinct vp_brojdok from vbrprom where vp_sifdok=:sifdok")
    String nadjiSledeciBrojDok(String sifdok);

    @Query("select * from vbrprom")
    List<VbrProm> getAll();

    /**
     * Returns the rowid of the inserted row. Under REPLACE, a conflicting row is deleted and the
     * new one is inserted in its place.
     */
    @Insert(onConflict = REPLACE)
    long insertOne(VbrProm vbrProm);

    @Insert(onConflict = REPLACE)
    void insertAll(List<VbrProm> vbrprom);

    /**
     * Deletes the row whose primary key matches the given entity.
     */
    @Delete
    void deleteOne(VbrProm vbrProm);

    @Query("delete from vbrprom")
    void deleteAll();

    @Query("select count(*) from vbrprom")
    long getCount();

}
