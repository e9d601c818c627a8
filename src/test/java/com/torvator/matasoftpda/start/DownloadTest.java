/*
 * Checks the main menu's master-data download against the server's tables. Before each test a
 * stale article, 99999, is put in the local table and the static permission list is emptied. The
 * first test then requires that article to be gone and each local table to match the server's row
 * count. A refused token must leave the local tables and the firma pref as they were. The last
 * test starts the menu without downloading and expects it to load permissions from the local
 * dozvole table. count builds its SQL by appending the table text, so a WHERE clause can be passed
 * in it.
 */
package com.torvator.matasoftpda.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;
import com.torvator.matasoftpda.ErpTestBase;
import com.torvator.matasoftpda.R;
import com.torvator.matasoftpda.controller.AppDatabase;
import com.torvator.matasoftpda.entity.Dozvole;
import com.torvator.matasoftpda.entity.Firma;
import com.torvator.matasoftpda.entity.Roba;
import com.torvator.matasoftpda.utils.Const;
import com.torvator.matasoftpda.utils.Fn;
import com.torvator.matasoftpda.view.FullscreenActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Collections;

/** The master-data download from the main menu, and the permissions it leaves for every start. */
public class DownloadTest extends ErpTestBase {
    private AppDatabase db;

    @Before
    public void staleData() throws Exception {
        // Kept in a field because the tests read many DAOs through the same database instance.
        db = AppDatabase.getAppDatabase(ctx);
        Roba stara = new Roba();
        stara.setRo_sifra("99999");
        stara.setRo_naziv("STARI ARTIKAL");
        off(() -> {
            db.robaDAO().insertAll(Collections.singletonList(stara));
            return null;
        });
        // Emptied before the test as well, so permissions left by an earlier test cannot satisfy a
        // wait on Fn.getDozvola.
        Const.modelDozvole = new ArrayList<>();
    }

    /** Const.modelDozvole is static: leave no permissions behind for the tests that follow. */
    @After
    public void noPermissionsLeft() {
        Const.modelDozvole = new ArrayList<>();
    }

    /** Rows of a stand-in table (the download must bring every one). */
    private long count(String table, Object... args) throws Exception {
        // The table argument is pasted into the SQL, which lets callers pass a WHERE clause with ?
        // placeholders filled from args.
        return ((Number) erp.row("SELECT COUNT(*) AS n FROM " + table, args).get("n")).longValue();
    }

    private FullscreenActivity download() {
        FullscreenActivity menu = Robolectric.buildActivity(FullscreenActivity.class).setup().get();
        // Only clicks the button; callers wait on the outcome themselves.
        menu.findViewById(R.id.buttonPreuzimanje).performClick();
        return menu;
    }

    @Test
    public void theDownloadReplacesTheTablesAndFillsPermissionsFirmaAndSrNaziv() throws Exception {
        login("pera", "pera123");
        download();
        // The download is awaited through a permission value it brings; the assertions below read
        // its tables after that.
        idleUntil(() -> Fn.getDozvola("PDAFoodObjekti").equals("MP02"));

        // A row that exists only locally must not survive, so the download replaces the table
        // instead of merging into it.
        assertNull(off(() -> db.robaDAO().getRobaPoSifri("99999")));
        assertEquals(count("roba"), (long) off(() -> db.robaDAO().getCount()));
        assertEquals("SLANINA NA MERENJE", off(() -> db.robaDAO().getRobaPoSifri("12345")).getRo_naziv());
        assertEquals(count("barkod"), (long) off(() -> db.barkodDAO().getCount()));
        assertEquals(12.0, off(() -> db.barkodDAO().getKolZaBarkod("8600001000112")).getBc_kol(), 0);
        assertEquals("DISKONT BETA", off(() -> db.komitDAO().getKomitPoSifri("10002")).getKm_naziv());
        assertEquals(count("komit"), (long) off(() -> db.komitDAO().getCount()));
        assertEquals(count("mpobjekt WHERE mo_sifkom = ?", "10001"), off(() -> db.komitObjekatDAO().getKomitObjektPoSifri("10001")).size());
        assertEquals(count("produsl WHERE pu_sifkom = ?", "10001"), off(() -> db.prodUslDAO().getAllPoSifkom("10001")).size());
        // Names containing ### are left out of the local table, so only the remaining server rows
        // are counted.
        assertEquals(count("sifproi WHERE sp_naziv NOT LIKE '%###%'"), off(() -> db.sifProiDAO().getAll()).size());
        assertEquals(count("siftip"), off(() -> db.sifTipDAO().getAll()).size());
        assertEquals(count("dozvole"), (long) off(() -> db.dozvoleDAO().getCount()));
        assertEquals("1", Fn.getDozvola("PDAPopisCena"));

        // The firm is kept as a JSON string in the prefs and read back here with Gson.
        Firma firma = new Gson().fromJson(pref("firma"), Firma.class);
        assertEquals("Trgovina Primer DOO", firma.getFr_naziv());
        assertEquals("160-0000000012345-67", firma.getFr_banka());
        assertEquals("Petar Perić", pref("sr_naziv"));
    }

    @Test
    public void aRefusedTokenShowsTheErrorAndLeavesTheTablesAsTheyWere() throws Exception {
        // No login in this test: the stored token is one the server refuses.
        pref("token", "istekao");
        FullscreenActivity menu = download();
        String authError = ctx.getString(R.string.server_auth_error);
        idleUntil(() -> StartSteps.content(StartSteps.latestDialog()).equals(authError));

        assertNotNull(off(() -> db.robaDAO().getRobaPoSifri("99999")));
        assertEquals(0L, (long) off(() -> db.komitDAO().getCount()));
        // The firma pref stays empty, so no part of the download's data was stored.
        assertEquals("", pref("firma"));
    }

    @Test
    public void theMenuLoadsThePermissionsFromTheLocalTableAtEachStart() throws Exception {
        Dozvole d = new Dozvole();
        d.setProgram("PDASrednjiIzlaz");
        // The stored condition has a trailing space, yet the lookup below expects "1", so the
        // value is read back without it.
        d.setUslov("1 ");
        off(() -> {
            db.dozvoleDAO().insertAll(Collections.singletonList(d));
            return null;
        });

        // Only builds the menu; no download is started.
        Robolectric.buildActivity(FullscreenActivity.class).setup();

        idleUntil(() -> Fn.getDozvola("PDASrednjiIzlaz").equals("1"));
    }
}
