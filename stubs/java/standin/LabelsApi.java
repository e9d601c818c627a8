/* Stand-in ERP server (see ErpServer): the calls of one group of screens. */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** Barcodes, shop-window labels, reversal (BarkodIzlog, MarkiceIzlog, MarkiranjeBarkodova, Revers). */
final class LabelsApi {
    private LabelsApi() {
    }

    /** The article whose code or (any) barcode is the given text. */
    private static final String ARTIKAL = " FROM roba r WHERE r.ro_sifra = ? OR r.ro_sifra IN (SELECT bc_sifart FROM barkod WHERE bc_barkod = ?)";

    static void register(ErpServer s) {
        // the article found by barcode or code, with its price, VAT and stock; {} when there is none
        s.post("roba/get_markica_izlog", req -> {
            String trazi = req.s("bc_barkod");
            Map<String, Object> r = s.row("SELECT r.ro_sifra, r.ro_naziv, r.ro_magcena, r.ro_proctar, r.ro_zaliha AS ro_kol" + ARTIKAL, trazi, trazi);
            return r == null ? new LinkedHashMap<>() : r;
        });

        // the article's details for the barcode, shelf-check and count screens; ro_barkod lists its barcodes joined by #
        s.post("roba/get_stavka_detalji", req -> {
            String trazi = req.s("ro_sifra");
            Map<String, Object> r = s.row("SELECT r.ro_sifra, r.ro_naziv, r.ro_jm, r.ro_pak, r.ro_tp, r.ro_tppal, r.mp_raf, r.ro_koord, r.ro_masa,"
                    + " r.ro_mpcena, r.mp_nabavna, r.ro_magcena, r.mp_kol, r.mp_jm, r.mp_nabrab, r.ro_zaliha AS ro_kol, r.mp_min,"
                    + " COALESCE((SELECT LISTAGG(b.bc_barkod, '#') WITHIN GROUP (ORDER BY b.bc_primarni DESC, b.bc_barkod)"
                    + " FROM barkod b WHERE b.bc_sifart = r.ro_sifra), '') AS ro_barkod" + ARTIKAL, trazi, trazi);
            return r == null ? new LinkedHashMap<>() : r;
        });

        // a new barcode for an article; an error is a message starting with #
        s.post("roba/set_barkod", req -> {
            String sifra = req.s("ro_sifra");
            String barkod = req.s("ro_barkod");
            if (s.row("SELECT ro_sifra FROM roba WHERE ro_sifra = ?", sifra) == null) {
                return ErpServer.status(true, "#Artikal sa šifrom " + sifra + " ne postoji");
            }
            Map<String, Object> postoji = s.row("SELECT bc_sifart FROM barkod WHERE bc_barkod = ?", barkod);
            if (postoji != null) {
                return ErpServer.status(true, "#Barkod " + barkod + " već postoji na artiklu " + postoji.get("bc_sifart"));
            }
            boolean prvi = s.row("SELECT bc_barkod FROM barkod WHERE bc_sifart = ?", sifra) == null;
            s.update("INSERT INTO barkod (bc_barkod, bc_sifart, bc_kol, bc_aktivan, bc_primarni) VALUES (?, ?, 1, '1', ?)",
                    barkod, sifra, prvi ? "1" : "0");
            return ErpServer.status(true, "Barkod " + barkod + " upisan");
        });

        // the barcodes of an article
        s.post("barkod/posifri", req -> s.rows("SELECT bc_barkod, bc_sifart, bc_primarni AS bc_primar, bc_aktivan, bc_kol FROM barkod"
                + " WHERE bc_sifart = ? ORDER BY bc_primarni DESC, bc_barkod", req.s("ro_sifra")));

        // a barcode's flags and quantity; the primary one is the article's only primary barcode
        s.post("barkod/setdata", req -> {
            String sifra = req.s("bc_sifart");
            String barkod = req.s("bc_barkod");
            int n = s.update("UPDATE barkod SET bc_aktivan = ?, bc_primarni = ?, bc_kol = ? WHERE bc_barkod = ? AND bc_sifart = ?",
                    req.s("bc_aktivan"), req.s("bc_primar"), Double.parseDouble(req.s("bc_kol")), barkod, sifra);
            if (n == 1 && "1".equals(req.s("bc_primar"))) {
                s.update("UPDATE barkod SET bc_primarni = '0' WHERE bc_sifart = ? AND bc_barkod <> ?", sifra, barkod);
                s.update("UPDATE roba SET ro_barkod = ? WHERE ro_sifra = ?", barkod, sifra);
            }
            return ErpServer.status(n == 1, n == 1 ? "Barkod " + barkod + " izmenjen" : "Barkod " + barkod + " ne postoji na artiklu " + sifra);
        });

        // a shelf label to print for an article (its code comes under bc_barkod)
        s.post("roba/set_markica_izlog", req -> {
            String sifra = req.s("bc_barkod");
            if (s.row("SELECT ro_sifra FROM roba WHERE ro_sifra = ?", sifra) == null) {
                return ErpServer.status(false, "Artikal " + sifra + " ne postoji");
            }
            s.update("INSERT INTO markice (mk_sifra, op_user) VALUES (?, ?)", sifra, req.operator);
            return ErpServer.status(true, "Markica za artikal " + sifra + " upisana");
        });

        // the articles on reversal
        s.post("predpr/revers/all", req -> s.rows("SELECT r.ro_sifra, r.ro_naziv, v.rv_kol AS ro_kol FROM revers v"
                + " JOIN roba r ON r.ro_sifra = v.rv_sifra WHERE v.rv_kol <> 0 ORDER BY r.ro_sifra"));

        // sets the reversal quantity of each line of popisna_lista (0 takes the article off the list)
        s.post("predpr/revers/set", req -> {
            JsonArray body = req.body.getAsJsonArray();
            JsonArray lista = JsonParser.parseString(body.get(body.size() - 1).getAsJsonObject().get("popisna_lista").getAsString()).getAsJsonArray();
            for (JsonElement e : lista) {
                JsonObject st = e.getAsJsonObject();
                String sifra = st.has("sifra") ? st.get("sifra").getAsString() : "";
                if (s.row("SELECT ro_sifra FROM roba WHERE ro_sifra = ?", sifra) == null) {
                    return Collections.singletonList(ErpServer.status(false, "Artikal " + sifra + " ne postoji"));
                }
                s.update("MERGE INTO revers (rv_sifra, rv_kol, op_user) KEY (rv_sifra) VALUES (?, ?, ?)",
                        sifra, st.get("kolicina").getAsDouble(), req.operator);
            }
            return Collections.singletonList(ErpServer.status(true, "Revers upisan"));
        });
    }
}
