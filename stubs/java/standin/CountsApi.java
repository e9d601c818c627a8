/* Stand-in ERP server (see ErpServer): the calls of one group of screens. */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** Stock counts, requisitions for a customer (popis_upis) and the shelf control writes of a store. */
final class CountsApi {
    private CountsApi() {
    }

    static void register(ErpServer s) {
        // lines of a count or a requisition, an array of the app's Predpr; answers an array of one status
        s.post("predpr/popis_upis", req -> {
            List<JsonObject> lines = new ArrayList<>();
            if (req.body.isJsonArray()) {
                for (JsonElement e : req.body.getAsJsonArray()) {
                    lines.add(e.getAsJsonObject());
                }
            }
            if (lines.isEmpty()) {
                return Collections.singletonList(ErpServer.status(false, "Nema stavki"));
            }
            for (JsonObject l : lines) {
                if (s.row("SELECT ro_sifra FROM roba WHERE ro_sifra = ?", text(l, "sifra")) == null) {
                    return Collections.singletonList(ErpServer.status(false, "Nepoznat artikal " + text(l, "sifra")));
                }
            }
            for (JsonObject l : lines) {
                String brrac = text(l, "ppr_brrac");
                s.update("INSERT INTO popis (pp_sifdok, pp_mpo, pp_dob, pp_sifra, pp_kol, pp_cena, op_user) VALUES (?, ?, ?, ?, ?, ?, ?)",
                        text(l, "ppr_sifdok"), text(l, "ppr_mpo"), text(l, "ppr_dob"), text(l, "sifra"),
                        l.has("kolicina") ? l.get("kolicina").getAsDouble() : 0d,
                        brrac.isEmpty() ? null : Double.parseDouble(brrac) / 1000, req.operator);
            }
            return Collections.singletonList(ErpServer.status(true, "Upisano stavki: " + lines.size()));
        });

        // average daily outflow of the last 30 days from the store's issue documents, in ro_kol
        s.post("roba/get_srednji_izlaz", req -> {
            String sifra = sifra(s, req.s("ro_sifra"));
            Map<String, Object> r = s.row("SELECT COALESCE(SUM(st.st_kol), 0) / 30 AS ro_kol FROM stavke st JOIN dokumenti d ON d.dk_id = st.dk_id"
                    + " WHERE st.st_sifra = ? AND d.dk_magacin = ? AND d.dk_sifdok IN ('24', '0C', '02', '1R')"
                    + " AND d.dk_datum >= DATEADD('DAY', -30, CURRENT_DATE)", sifra, req.s("ro_magacin"));
            r.put("ro_sifra", sifra);
            return r;
        });

        // a price label of the article's current retail price, to be printed for the store
        s.post("roba/set_markica_mp", req -> {
            Map<String, Object> ro = s.row("SELECT ro_sifra, ro_mpcena FROM roba WHERE ro_sifra = ?", req.s("ro_sifra"));
            if (ro == null) {
                return ErpServer.status(false, "Nepoznat artikal");
            }
            s.update("INSERT INTO markice_mp (mm_magacin, mm_sifra, mm_mpcena, op_user) VALUES (?, ?, ?, ?)",
                    req.s("ro_magacin"), ro.get("ro_sifra"), ro.get("ro_mpcena"), req.operator);
            return ErpServer.status(true, "Markica upisana");
        });

        // a requisition from the warehouse, in whole pieces
        s.post("predpr/trebovanje_upis", req -> {
            if (s.row("SELECT ro_sifra FROM roba WHERE ro_sifra = ?", req.s("ro_sifra")) == null) {
                return ErpServer.status(false, "Nepoznat artikal");
            }
            if (!req.s("ro_kol").matches("[0-9]+") || Integer.parseInt(req.s("ro_kol")) == 0) {
                return ErpServer.status(false, "Količina nije upisana");
            }
            s.update("INSERT INTO trebovanje (tr_sifra, tr_kol, op_user) VALUES (?, ?, ?)",
                    req.s("ro_sifra"), Integer.parseInt(req.s("ro_kol")), req.operator);
            return ErpServer.status(true, "Trebovano");
        });

        s.post("roba/minzal_upis", req -> updated(s.update("UPDATE roba SET mp_min = ? WHERE ro_sifra = ?",
                req.s("mp_min"), req.s("ro_sifra"))));

        s.post("predpr/otpis_upis", req -> {
            if (s.row("SELECT ro_sifra FROM roba WHERE ro_sifra = ?", req.s("ro_sifra")) == null) {
                return ErpServer.status(false, "Nepoznat artikal");
            }
            s.update("INSERT INTO otpis (ot_magacin, ot_sifra, ot_kol, op_user) VALUES (?, ?, ?, ?)",
                    req.s("mp_obj"), req.s("ro_sifra"), Double.parseDouble(req.s("otpis")), req.operator);
            return ErpServer.status(true, "Otpis upisan");
        });

        s.post("roba/set_raf", req -> updated(s.update("UPDATE roba SET mp_raf = ? WHERE ro_sifra = ?",
                req.s("mp_raf"), req.s("ro_sifra"))));

        s.post("roba/set_koord", req -> updated(s.update("UPDATE roba SET ro_koord = ? WHERE ro_sifra = ?",
                req.s("ro_koord"), req.s("ro_sifra"))));
    }

    private static Map<String, Object> updated(int rows) {
        return rows > 0 ? ErpServer.status(true, "Upisano") : ErpServer.status(false, "Nepoznat artikal");
    }

    /** The article's code for a code, a barcode or a catalogue number; the text itself when none matches. */
    private static String sifra(ErpServer s, String code) throws Exception {
        Map<String, Object> r = s.row("SELECT ro_sifra FROM roba WHERE ro_sifra = ? OR ro_katbroj = ?"
                + " UNION SELECT bc_sifart FROM barkod WHERE bc_barkod = ?", code, code, code);
        return r == null ? code : (String) r.get("ro_sifra");
    }

    private static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
