/*
 * Checks the Room DAOs directly, with no screen involved. The tests cover article lookup by code,
 * catalogue number and barcode, the order of customers, and count lines kept apart by document
 * type. Each test fills a fresh database through off, then checks what the DAO queries return.
 */
package com.torvator.matasoftpda.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.robolectric.RuntimeEnvironment;

import com.torvator.matasoftpda.ErpTestBase;
import com.torvator.matasoftpda.entity.Barkod;
import com.torvator.matasoftpda.entity.Komit;
import com.torvator.matasoftpda.entity.Predpr;
import com.torvator.matasoftpda.entity.Roba;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

public class AppDatabaseTest extends ErpTestBase {

    /**
     * Sets only the code, name and catalogue number. Every other Roba field keeps its default.
     */
    static Roba roba(String sifra, String naziv, String katbroj) {
        Roba r = new Roba();
        r.setRo_sifra(sifra);
        r.setRo_naziv(naziv);
        r.setRo_katbroj(katbroj);
        return r;
    }

    @Test
    public void articleIsFoundByCodeCatalogueNumberAndBarcode() throws Exception {
        // ErpTestBase cleared the cached instance, so this database starts out empty.
        AppDatabase db = AppDatabase.getAppDatabase(ctx);
        Barkod b = new Barkod();
        b.setBc_barkod("8600001000017");
        // bc_sifart links the barcode to article 00017.
        b.setBc_sifart("00017");
        b.setBc_kol(1);
        off(() -> {
            db.robaDAO().insertAll(Arrays.asList(roba("00017", "MLEKO 1L", "K-17"), roba("00018", "JOGURT", "K-18")));
            db.barkodDAO().insertAll(Arrays.asList(b));
            return null;
        });
        assertEquals("MLEKO 1L", off(() -> db.robaDAO().getRobaPoSifri("00017")).getRo_naziv());
        // K-18 is a catalogue number, not a code, yet getRobaPoSifri still finds article 00018.
        // This query therefore matches either column.
        assertEquals("00018", off(() -> db.robaDAO().getRobaPoSifri("K-18")).getRo_sifra());
        // The lookup goes through the barcode table to the article that the barcode points to.
        assertEquals("00017", off(() -> db.robaDAO().getRobaPoBarkodu("8600001000017")).getRo_sifra());
        // An unknown barcode gives null rather than an exception.
        assertNull(off(() -> db.robaDAO().getRobaPoBarkodu("123")));
        // The first argument, x, matches no article and %JOG% matches only JOGURT. The other
        // arguments are all the match-all pattern, so exactly one row comes back.
        assertEquals(1, off(() -> db.robaDAO().getRobaPoSifriNazivu("x", "%JOG%", "%", "%", "%")).size());
    }

    @Test
    public void customersLiveInTableKomitSortedByName() throws Exception {
        AppDatabase db = AppDatabase.getAppDatabase(ctx);
        Komit a = new Komit();
        a.setKm_sifra("00002");
        a.setKm_naziv("ZORA DOO");
        Komit z = new Komit();
        z.setKm_sifra("00001");
        z.setKm_naziv("ALFA DOO");
        // ZORA is inserted first, so finding ALFA at index 0 shows that getAll does not return
        // rows in insertion order.
        off(() -> { db.komitDAO().insertAll(Arrays.asList(a, z)); return null; });
        assertEquals("ALFA DOO", off(() -> db.komitDAO().getAll()).get(0).getKm_naziv());
        assertEquals("ZORA DOO", off(() -> db.komitDAO().getKomitPoSifri("00002")).getKm_naziv());
    }

    @Test
    public void countLinesAreKeptPerDocumentType() throws Exception {
        AppDatabase db = AppDatabase.getAppDatabase(ctx);
        Predpr p = new Predpr();
        p.setSifra("00017");
        p.setKolicina(3);
        p.setPpr_sifdok("26");
        p.setPpr_mpo("01");
        // insertOne returns the generated row id, which getPoId uses later.
        long id = off(() -> db.predprDAO().insertOne(p));
        Predpr q = new Predpr();
        q.setSifra("00017");
        q.setKolicina(5);
        // Line q has document type 04 and leaves ppr_mpo unset.
        q.setPpr_sifdok("04");
        off(() -> db.predprDAO().insertOne(q));
        // The same article was counted twice, once under each type, but only the type-26 line is
        // returned.
        assertEquals(1, off(() -> db.predprDAO().getAllPopisSlanje("26")).size());
        assertEquals(3.0, off(() -> db.predprDAO().getPoId(id)).getKolicina(), 0);
        // The delete is limited to type 26, so the 04 line is still there afterwards.
        off(() -> { db.predprDAO().deleteAllPopis("26"); return null; });
        assertEquals(0, off(() -> db.predprDAO().getAllPopisSlanje("26")).size());
        assertEquals(1, off(() -> db.predprDAO().getAllPopisSlanje("04")).size());
    }
}
