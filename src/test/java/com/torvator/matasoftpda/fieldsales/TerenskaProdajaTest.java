/*
 * Tests field sales end to end. An order is started on the header screen for a customer and filled
 * on the entry screen from the last sale, the search and the keypad. It is then closed with a
 * note, sent, and found in the archive on the phone and on the server. Other tests reopen an
 * archived order, check that a refused send keeps the order waiting, and read today's figures from
 * the admin widget. The static Const.zapocetoTrebovanje and Const.listaUvoz are reset before and
 * after each test, so a started order cannot carry over into the next test.
 */
package com.torvator.matasoftpda.fieldsales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
import android.widget.Spinner;
import android.widget.TextView;

import com.torvator.matasoftpda.ErpTestBase;
import com.torvator.matasoftpda.R;
import com.torvator.matasoftpda.controller.AppDatabase;
import com.torvator.matasoftpda.entity.Komit;
import com.torvator.matasoftpda.entity.MPObjekt;
import com.torvator.matasoftpda.entity.ProdUsl;
import com.torvator.matasoftpda.entity.Roba;
import com.torvator.matasoftpda.entity.VbrProm;
import com.torvator.matasoftpda.entity.VbrPromIzv;
import com.torvator.matasoftpda.utils.Const;
import com.torvator.matasoftpda.view.prodaja.TerenskaProdajaArhivaActivity;
import com.torvator.matasoftpda.view.prodaja.TerenskaProdajaUnosActivity;
import com.torvator.matasoftpda.view.prodaja.TerenskaProdajaZaglavljeActivity;
import com.torvator.matasoftpda.view.widget.AdminWidgetProvider;
import com.torvator.matasoftpda.view.widget.DataProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimeZone;

import cn.pedant.SweetAlert.SweetAlertDialog;

/** Field sales: an order from header to server and archive, re-opening an order, refused sends, the widget. */
public class TerenskaProdajaTest extends ErpTestBase {

    /**
     * This local database is shared by the tests and the screens, and it is assigned in seed.
     */
    private AppDatabase db;

    @Before
    public void seed() throws Exception {
        // The screens keep the started order and the import list in these statics, which outlive
        // the activities, so they are replaced before each test.
        Const.zapocetoTrebovanje = new VbrProm();
        Const.listaUvoz = new ArrayList<>();
        login("pera", "pera123");
        db = AppDatabase.getAppDatabase(ctx);
        off(() -> {
            // Customer 10001 has two objects and conditions for both producers. 19999 is the
            // customer whose order fails to send in
            // archiveMarksOrdersSentOnlyWhenTheServerTakesThem.
            db.komitDAO().insertAll(Arrays.asList(komit("10001", "MARKET ALFA DOO", "101010101"), komit("10003", "GAMA TRADE", "103030303"),
                    komit("19999", "NOVI KUPAC", "199999999")));
            db.komitObjekatDAO().insertAll(Arrays.asList(objekat("10001", "001", "Bulevar 10"), objekat("10001", "002", "Futoška 22"),
                    objekat("10003", "001", "Korzo 3"), objekat("19999", "001", "Nova 1")));
            // Articles 00001 and 00002 come from producer P01, and 00003 and 00004 from P02. The
            // masses 1.03 and 0.08 reappear in linija and in the widget's weight.
            db.robaDAO().insertAll(Arrays.asList(roba("00001", "MLEKO 2.8% 1L", 95, 1.03, "P01"), roba("00002", "JOGURT 1.5L", 150, 1.55, "P01"),
                    roba("00003", "HLEB BELI 500G", 60, 0.5, "P02"), roba("00004", "KIFLA", 20, 0.08, "P02")));
            // Only 10001 has conditions: 5 % and 30 days for P01, 3 % and 15 days for P02.
            db.prodUslDAO().insertAll(Arrays.asList(uslov("10001", "P01", 5, 30), uslov("10001", "P02", 3, 15)));
            return null;
        });
    }

    @After
    public void reset() {
        // The statics are reset again after each test, so the next test class also starts with
        // empty ones.
        Const.zapocetoTrebovanje = new VbrProm();
        Const.listaUvoz = new ArrayList<>();
    }

    @Test
    public void orderFromHeaderToServerIsFoundInTheArchive() throws Exception {
        TerenskaProdajaZaglavljeActivity z = Robolectric.buildActivity(TerenskaProdajaZaglavljeActivity.class).setup().get();
        // Picking the customer fills the header. The trebovao text loads from the server and must
        // end with 2,766.00 before the test goes on.
        pickCustomer(z, "10001");
        TextView trebovao = z.findViewById(R.id.tv_kupac_trebovao);
        idleUntil(() -> trebovao.getText().toString().endsWith("2,766.00"));
        assertEquals("101010101", ((TextView) z.findViewById(R.id.tv_kupac_pib)).getText().toString());

        // the last sale (two lines) is imported into the new order
        z.findViewById(R.id.buttonStavke).performClick();
        // The import dialog lists the last sale's two lines. Uvezi sve copies them and starts the
        // entry screen, which is built from the intent the header started.
        Dialog uvoz = ShadowDialog.getLatestDialog();
        assertEquals(2, ((ListView) uvoz.findViewById(R.id.listView)).getAdapter().getCount());
        uvoz.findViewById(R.id.buttonUveziSve).performClick();
        TerenskaProdajaUnosActivity u = Robolectric.buildActivity(TerenskaProdajaUnosActivity.class, shadowOf(z).getNextStartedActivity()).setup().get();
        // started() reads the local started order. Both imported lines must be saved before the
        // search, and the 600 ms idle lets the screen's delayed work finish.
        idleUntil(() -> started().size() == 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));

        // a third article through the search and the keypad
        ((EditText) u.findViewById(R.id.editTextNaziv)).setText("00002");
        u.findViewById(R.id.buttonPronadji).performClick();
        ListView lista = u.findViewById(R.id.listView);
        idleUntil(() -> lista.getAdapter() != null && lista.getAdapter().getCount() == 1);
        lista.performItemClick(lista.getAdapter().getView(0, null, lista), 0, 0);
        u.findViewById(R.id.button6).performClick();
        idleUntil(() -> started().size() == 3);
        TextView suma = u.findViewById(R.id.textViewSumaTrebovanja);
        idleUntil(() -> suma.getText().toString().equals("SUMA: 3,963.30"));
        // the quantity cleared with the keyboard and typed again
        ((EditText) u.findViewById(R.id.editTextKolicina)).setText("");
        idleUntil(() -> !suma.getText().toString().equals("SUMA: 3,963.30"));
        u.findViewById(R.id.button6).performClick();
        idleUntil(() -> suma.getText().toString().equals("SUMA: 3,963.30"));

        // The specification dialog repeats the total. Closing it with a note opens a confirmation,
        // which is idled into place before its button is pressed.
        u.findViewById(R.id.buttonSpecifikacija).performClick();
        Dialog kraj = ShadowDialog.getLatestDialog();
        assertEquals("3,963.30", ((TextView) kraj.findViewById(R.id.tvUkupno)).getText().toString());
        ((EditText) kraj.findViewById(R.id.editTextNapomena)).setText("Hitno");
        kraj.findViewById(R.id.buttonZatvori).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        // Sending is asynchronous. Success is a SweetAlertDialog with this content text.
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog
                && "Trebovanje uspešno poslato".equals(((SweetAlertDialog) ShadowDialog.getLatestDialog()).getContentText()));

        // the archive: sent on the phone, and on the server with its three lines
        TerenskaProdajaArhivaActivity a = Robolectric.buildActivity(TerenskaProdajaArhivaActivity.class).setup().get();
        ListView telefon = a.findViewById(R.id.listView);
        ListView server = a.findViewById(R.id.listView2);
        idleUntil(() -> telefon.getAdapter() != null && server.getAdapter() != null);
        // The phone list holds only the sent order, and its transfer mark is empty. An unsent
        // order shows NEPOSLATO there instead.
        assertEquals(1, telefon.getAdapter().getCount());
        assertEquals("", ((TextView) telefon.getAdapter().getView(0, null, telefon).findViewById(R.id.textViewPrenos)).getText().toString());
        // On the server the order is document 900000 of type 0D, with the customer name in
        // vp_pomocno1 and the same total as the entry screen.
        int i = position(server.getAdapter(), "900000");
        VbrPromIzv dok = (VbrPromIzv) server.getAdapter().getItem(i);
        assertEquals("0D", dok.getVp_sifdok());
        assertEquals("MARKET ALFA DOO", dok.getVp_pomocno1());
        assertEquals(3963.30, dok.getVp_vred(), 0.005);
        // The long press opens the document dialog. Showing its lines opens another dialog that
        // has Uvezi sve, so the wait looks for that button.
        server.getOnItemLongClickListener().onItemLongClick(server, null, i, i);
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonPrikaziStavke).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.buttonUveziSve) != null);
        ListView stavke = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        // The searched article comes back as the third line with quantity 6.
        assertEquals(3, stavke.getAdapter().getCount());
        assertEquals("00002", ((VbrProm) stavke.getAdapter().getItem(2)).getVp_sifra());
        assertEquals(6, ((VbrProm) stavke.getAdapter().getItem(2)).getVp_kol(), 0);
    }

    @Test
    public void reopenedOrderComesBackWithItsCustomerObjectAndLines() throws Exception {
        off(() -> {
            // Two lines of one order for object 002 go straight into the local table, with prenos
            // 0. The archive shows such an order as NEPOSLATO.
            db.vbrPromDAO().insertAll(Arrays.asList(linija("900000", "0D", "10001", "002", "00001", 12, 95, "2", "0"),
                    linija("900000", "0D", "10001", "002", "00004", 50, 20, "2", "0")));
            // a place without a code, which the object list leaves out
            db.komitObjekatDAO().insertAll(Arrays.asList(objekat("10001", "", "Bulevar 10")));
            return null;
        });
        TerenskaProdajaArhivaActivity a = Robolectric.buildActivity(TerenskaProdajaArhivaActivity.class).setup().get();
        ListView telefon = a.findViewById(R.id.listView);
        idleUntil(() -> telefon.getAdapter() != null && telefon.getAdapter().getCount() == 1);
        assertEquals("NEPOSLATO", ((TextView) telefon.getAdapter().getView(0, null, telefon).findViewById(R.id.textViewPrenos)).getText().toString());
        telefon.getOnItemLongClickListener().onItemLongClick(telefon, null, 0, 0);
        // Ispravi starts the header screen for this order. The customer must come back, and the
        // spinner must select object 002.
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonIspravi).performClick();

        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(TerenskaProdajaZaglavljeActivity.class.getName(), next.getComponent().getClassName());
        TerenskaProdajaZaglavljeActivity z = Robolectric.buildActivity(TerenskaProdajaZaglavljeActivity.class, next).setup().get();
        TextView naziv = z.findViewById(R.id.tv_kupac_naziv);
        idleUntil(() -> "MARKET ALFA DOO".equals(naziv.getText().toString()));
        assertTrue(((Spinner) z.findViewById(R.id.spinner_komit_objekti)).getSelectedItem().toString().startsWith("002"));

        // Dalje opens the entry screen, where the reopened lines are the started order.
        z.findViewById(R.id.buttonDalje).performClick();
        TerenskaProdajaUnosActivity u = Robolectric.buildActivity(TerenskaProdajaUnosActivity.class, shadowOf(z).getNextStartedActivity()).setup().get();
        TextView suma = u.findViewById(R.id.textViewSumaTrebovanja);
        // 12 x 95 + 50 x 20 = 2140, with 10 % VAT
        idleUntil(() -> suma.getText().toString().equals("SUMA: 2,354.00"));
        // The started lines keep the archived document number 900000 and object 002, instead of
        // getting new ones.
        List<VbrProm> linije = started();
        assertEquals(2, linije.size());
        assertEquals("900000", linije.get(0).getVp_brojdok());
        assertEquals("002", linije.get(0).getVp_sifmpob());
    }

    @Test
    public void archiveMarksOrdersSentOnlyWhenTheServerTakesThem() throws Exception {
        off(() -> {
            // One order for customer 19999, whose send the test server turns down.
            db.vbrPromDAO().insertAll(Arrays.asList(linija("900000", "0D", "19999", "001", "00001", 5, 95, "2", "0")));
            return null;
        });
        TerenskaProdajaArhivaActivity a = Robolectric.buildActivity(TerenskaProdajaArhivaActivity.class).setup().get();
        ListView telefon = a.findViewById(R.id.listView);
        idleUntil(() -> telefon.getAdapter() != null && telefon.getAdapter().getCount() == 1);
        // A failed send must end in an error-type SweetAlertDialog.
        a.findViewById(R.id.buttonPosaljiTrebovanja).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog
                && ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getAlertType() == SweetAlertDialog.ERROR_TYPE);
        // After the refusal the order is still waiting to be sent.
        assertEquals(1, (int) off(() -> db.vbrPromDAO().getAllTerenskaTrebovanjaSlanje().size()));
    }

    @Test
    public void widgetListsTodaysOrdersPerSalesperson() throws Exception {
        // The default zone is global to the JVM, so it is saved here and restored in finally.
        TimeZone zone = TimeZone.getDefault();
        // the widget asks only between 06:00 and 23:59; a zone where it is now about noon keeps the test independent of the hour
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(12 - ZonedDateTime.now(ZoneOffset.UTC).getHour())));
        RemoteViewsService.RemoteViewsFactory f = null;
        try {
            off(() -> {
                // Document 900000 of type 0D is 100 x 95, and 900001 of type 0C is 100 x 20. Both
                // are dated today and are sent first, so the server holds them.
                db.vbrPromDAO().insertAll(Arrays.asList(linija("900000", "0D", "10001", "001", "00001", 100, 95, "2", "0"),
                        linija("900001", "0C", "10003", "001", "00004", 100, 20, "2", "0")));
                return null;
            });
            TerenskaProdajaArhivaActivity a = Robolectric.buildActivity(TerenskaProdajaArhivaActivity.class).setup().get();
            ListView telefon = a.findViewById(R.id.listView);
            idleUntil(() -> telefon.getAdapter() != null && telefon.getAdapter().getCount() == 2);
            a.findViewById(R.id.buttonPosaljiTrebovanja).performClick();
            // Waits until nothing is left to send locally. The DAO call's checked exception is
            // wrapped so that it fits the condition lambda.
            idleUntil(() -> {
                try {
                    return off(() -> db.vbrPromDAO().getAllTerenskaTrebovanjaSlanje().isEmpty());
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            });

            // the home screen adds the widget: the provider binds the list to the DataProvider service
            shadowOf(AppWidgetManager.getInstance(ctx)).createWidget(AdminWidgetProvider.class, R.layout.admin_widget);
            // The factory is created from the service, and onCreate starts its loading. The count
            // is polled because the rows fill in the background.
            f = Robolectric.setupService(DataProvider.class).onGetViewFactory(new Intent());
            f.onCreate();
            // f is assigned more than once, so the lambda needs this final copy.
            RemoteViewsService.RemoteViewsFactory factory = f;
            idleUntil(() -> factory.getCount() > 0);
            assertEquals(1, f.getCount());
            // The RemoteViews row is applied to a real view so its texts can be read.
            View red = f.getViewAt(0).apply(ctx, new FrameLayout(ctx));
            assertEquals("Petar Perić", text(red, R.id.textViewSaradnik));
            // invoice: 100 x 95 + 10 % VAT; cash: 100 x 20 + 10 % VAT; the order of three days ago is not counted
            assertEquals("1", text(red, R.id.textViewDok1Broj));
            // 100 x 95 = 9500, plus 10 % gives 10,450.
            assertEquals("10,450", text(red, R.id.textViewDok1Iznos));
            assertEquals("1", text(red, R.id.textViewDok2Broj));
            // 100 x 20 = 2000, plus 10 % gives 2,200.
            assertEquals("2,200", text(red, R.id.textViewDok2Iznos));
            assertEquals("2", text(red, R.id.textViewDok3Broj));
            // The total counts both documents: 10,450 + 2,200 = 12,650.
            assertEquals("12,650", text(red, R.id.textViewDok3Iznos));
            // 100 x 1.03 kg + 100 x 0.08 kg = 111 kg
            assertEquals("0.1", text(red, R.id.textViewDok4Iznos));
        } finally {
            // The timer sits in a static field, read with get(null), so it is cancelled by
            // reflection. Otherwise its thread would outlive the test.
            if (f != null) {
                Field timer = f.getClass().getDeclaredField("timer");
                timer.setAccessible(true);
                ((Timer) timer.get(null)).cancel();
            }
            TimeZone.setDefault(zone);
        }
    }

    /**
     * Robolectric shows no drop-down, so the click listener is called with a new ListView that
     * holds the same adapter. The position is that of the first entry that starts with the code.
     */
    private void pickCustomer(Activity z, String sifra) throws Exception {
        AutoCompleteTextView auto = z.findViewById(R.id.autocomplete_tv);
        idleUntil(() -> auto.getAdapter() != null && auto.getAdapter().getCount() > 0);
        ListView popup = new ListView(z);
        popup.setAdapter(auto.getAdapter());
        int i = position(auto.getAdapter(), sifra);
        auto.getOnItemClickListener().onItemClick(popup, null, i, i);
    }

    /**
     * Server documents match by their number and other items by toString. The first entry that
     * starts with the text wins, and a miss fails the test.
     */
    private static int position(ListAdapter adapter, String text) {
        for (int i = 0; i < adapter.getCount(); i++) {
            Object o = adapter.getItem(i);
            String s = o instanceof VbrPromIzv ? ((VbrPromIzv) o).getVp_brojdok() : o.toString();
            if (s.startsWith(text)) {
                return i;
            }
        }
        throw new AssertionError(text + " not in the list");
    }

    /**
     * Reads the lines of the started order off the main thread. Checked exceptions are rethrown as
     * runtime ones, so the call can sit inside wait conditions.
     */
    private List<VbrProm> started() {
        try {
            return off(() -> db.vbrPromDAO().nadjiZapoceto());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static Komit komit(String sifra, String naziv, String pib) {
        Komit k = new Komit();
        k.setKm_sifra(sifra);
        k.setKm_naziv(naziv);
        k.setKm_pib(pib);
        k.setKm_adresa("Adresa " + sifra);
        k.setKm_mesto("Novi Sad");
        k.setKm_telefon1("021/000-000");
        return k;
    }

    private static MPObjekt objekat(String komit, String sifobj, String adresa) {
        MPObjekt o = new MPObjekt(sifobj);
        o.setMo_sifkom(komit);
        o.setMo_adresa(adresa);
        o.setMo_mesto("Novi Sad");
        return o;
    }

    /**
     * Every article gets the barcode 860000 plus its code, 10 % tax, warehouse 01 and stock 100.
     * The price, mass and producer come from the call.
     */
    private static Roba roba(String sifra, String naziv, double cena, double masa, String proi) {
        Roba r = new Roba();
        r.setRo_sifra(sifra);
        r.setRo_naziv(naziv);
        r.setRo_jm("KOM");
        r.setRo_barkod("860000" + sifra);
        r.setRo_magcena(cena);
        r.setRo_proctar(10);
        r.setRo_siftar("3");
        r.setRo_masa(masa);
        r.setRo_proi(proi);
        r.setRo_magacin("01");
        r.setRo_zaliha(100);
        return r;
    }

    private static ProdUsl uslov(String komit, String proi, double rabat, int valuta) {
        ProdUsl p = new ProdUsl();
        p.setPu_sifkom(komit);
        p.setPu_siftip(proi);
        p.setPu_rabat(rabat);
        p.setPu_valuta(valuta);
        return p;
    }

    /**
     * Builds a local order line with sifposl 01, 10 % tax, warehouse 01 and pon 30. The mass is
     * 1.03 for 00001 and 0.08 otherwise, matching the seeded articles, and status and prenos come
     * from the call.
     */
    private static VbrProm linija(String brojdok, String sifdok, String komit, String objekat, String sifra, double kol, double cena,
                                  String status, String prenos) {
        VbrProm v = new VbrProm();
        v.setVp_sifposl("01");
        v.setVp_sifdok(sifdok);
        v.setVp_brojdok(brojdok);
        v.setVp_kom(komit);
        v.setVp_sifmpob(objekat);
        v.setVp_sifra(sifra);
        v.setVp_kol(kol);
        v.setVp_magcena(cena);
        v.setVp_proctar(10);
        v.setVp_masa("00001".equals(sifra) ? 1.03 : 0.08);
        v.setVp_magacin("01");
        v.setVp_pon("30");
        v.setVp_status(status);
        v.setVp_prenos(prenos);
        // Both date fields get today's date as yyyy-MM-dd, so each line counts as made today.
        String danas = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        v.setVp_datum(danas);
        v.setVp_dan(danas);
        return v;
    }
}
