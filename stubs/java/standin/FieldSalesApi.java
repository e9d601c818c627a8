/* Stand-in ERP server (see ErpServer): the calls of one group of screens. */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Field sales: an order sent from the phone is kept as a document (dokumenti) with its lines (stavke); the last
 * sale, the server archive, a document's lines, the widget's daily totals and the due amounts are read back from them.
 */
final class FieldSalesApi {
    /** Closed documents of the types that count as a sale to a customer: field-sales orders (invoice, cash) and the pro forma. */
    private static final String SALES = "('0D', '0C', '24') AND d.dk_status = '2'";
    /** Value of one line with discount and VAT. */
    private static final String VALUE = "s.st_kol * s.st_cena * (1 - s.st_rabat / 100) * (1 + s.st_proctar / 100)";

    private FieldSalesApi() {
    }

    static void register(ErpServer s) {
        s.post("vbrprom/vp_trebovanje/upisi", req -> store(s, req));
        s.post("vbrprom/get_prodaja_komit_obj", req -> lastSale(s, req.s("km_sifra"), req.s("km_sifobj")));
        s.post("vbrprom/get_prodaja_sifra", req -> {
            Map<String, Object> r = s.row("SELECT d.dk_datum AS km_datprod, SUM(s.st_kol) AS km_artkol FROM dokumenti d JOIN stavke s ON s.dk_id = d.dk_id"
                    + " WHERE d.dk_komit = ? AND d.dk_sifobj = ? AND s.st_sifra = ? AND d.dk_sifdok IN " + SALES
                    + " GROUP BY d.dk_id, d.dk_datum ORDER BY d.dk_datum DESC, d.dk_id DESC LIMIT 1", req.s("km_sifra"), req.s("km_sifobj"), req.s("km_sifart"));
            if (r == null) {
                r = new LinkedHashMap<>();
                r.put("km_datprod", null);
                r.put("km_artkol", 0);
            }
            return r;
        });
        s.post("roba/all_zaliha", req -> s.rows("SELECT ro_sifra, ro_zaliha AS ro_kol FROM roba WHERE ? = '' OR ro_sifra = ? ORDER BY ro_sifra",
                req.s("ro_sifra"), req.s("ro_sifra")));
        s.post("vbrprom/get_stavke_dokumenta", req -> lines(s,
                "CONCAT(d.dk_sifposl, d.dk_sifdok, d.dk_brojdok) = ? AND d.dk_sr_sifra = (SELECT sr_sifra FROM operateri WHERE op_user = ?)",
                req.s("dokument"), req.operator));
        s.post("izvestaji/specifikacija_dok", req -> {
            List<String> docs = new ArrayList<>();
            for (String d : req.s("dokument").split(",")) {
                docs.add(d.replace("'", "").trim());
            }
            List<Object> args = new ArrayList<>(List.of(req.s("od_dana"), req.s("do_dana"), req.s("poslovnica"), req.s("poslovnica"),
                    req.s("saradnik"), req.s("saradnik"), req.s("tim"), req.s("tim")));
            args.addAll(docs);
            return s.rows("SELECT d.dk_datum AS rd_datum, d.dk_sifposl AS rd_siffil, d.dk_sifdok AS rd_sifdok, d.dk_brojdok AS rd_brojdok,"
                    + " d.dk_komit AS rd_kom, d.dk_sifobj AS rd_sifmpob, COALESCE(k.km_naziv, '') AS km_naziv, k.km_pib, d.dk_napomena AS rd_napomen,"
                    + " COALESCE((SELECT SUM(" + VALUE + ") FROM stavke s WHERE s.dk_id = d.dk_id), 0) AS rd_iznos"
                    + " FROM dokumenti d LEFT JOIN komit k ON k.km_sifra = d.dk_komit LEFT JOIN operateri o ON o.sr_sifra = d.dk_sr_sifra"
                    + " WHERE d.dk_datum BETWEEN ? AND ? AND (? = '' OR d.dk_sifposl = ?) AND (? = '' OR d.dk_sr_sifra = ?) AND (? = '' OR o.sr_tim = ?)"
                    + " AND d.dk_sifdok IN (" + String.join(", ", java.util.Collections.nCopies(docs.size(), "?")) + ")"
                    + " ORDER BY d.dk_datum DESC, d.dk_brojdok DESC", args.toArray());
        });
        s.post("izvestaji/widget_terenska_prodaja", req -> s.rows("SELECT COALESCE(o.sr_naziv, d.dk_sr_sifra) AS iz_saradnik,"
                + " CASE WHEN SUM(CASE WHEN d.dk_sifdok = '0D' THEN 1 ELSE 0 END) = 0 THEN NULL ELSE CONCAT('0D#', SUM(CASE WHEN d.dk_sifdok = '0D' THEN 1 ELSE 0 END), '#',"
                + " SUM(CASE WHEN d.dk_sifdok = '0D' THEN v.iznos ELSE 0 END)) END AS iz_dok1,"
                + " CASE WHEN SUM(CASE WHEN d.dk_sifdok = '0C' THEN 1 ELSE 0 END) = 0 THEN NULL ELSE CONCAT('0C#', SUM(CASE WHEN d.dk_sifdok = '0C' THEN 1 ELSE 0 END), '#',"
                + " SUM(CASE WHEN d.dk_sifdok = '0C' THEN v.iznos ELSE 0 END)) END AS iz_dok2,"
                + " CONCAT('UK#', COUNT(*), '#', SUM(v.iznos), '#', SUM(v.masa)) AS iz_dok3"
                + " FROM dokumenti d JOIN (SELECT s.dk_id, SUM(" + VALUE + ") AS iznos, SUM(s.st_kol * s.st_masa) AS masa FROM stavke s GROUP BY s.dk_id) v ON v.dk_id = d.dk_id"
                + " LEFT JOIN operateri o ON o.sr_sifra = d.dk_sr_sifra"
                + " WHERE d.dk_datum = ? AND d.dk_sifdok IN ('0D', '0C') AND d.dk_status = '2' AND (? = '' OR d.dk_sifposl = ?) AND (? = '' OR d.dk_sr_sifra = ?) AND (? = '' OR o.sr_tim = ?)"
                + " GROUP BY d.dk_sr_sifra, o.sr_naziv ORDER BY iz_saradnik",
                java.sql.Date.valueOf(req.s("datum")), req.s("poslovnica"), req.s("poslovnica"), req.s("saradnik"), req.s("saradnik"), req.s("tim"), req.s("tim")));
        s.post("komit/podvalute", req -> s.rows("SELECT x.valuta, SUM(x.iznos) AS saldo FROM (SELECT DATEADD('DAY', CAST(COALESCE(s.st_pon, k.km_kupval, '0') AS INT), d.dk_datum) AS valuta,"
                + " " + VALUE + " AS iznos FROM dokumenti d JOIN stavke s ON s.dk_id = d.dk_id LEFT JOIN komit k ON k.km_sifra = d.dk_komit"
                + " WHERE d.dk_komit = ? AND d.dk_sifdok IN ('0D', '24') AND d.dk_status = '2') x WHERE x.valuta >= CURRENT_DATE GROUP BY x.valuta ORDER BY x.valuta", req.s("km_sifra")));
    }

    /** Stores the posted lines as documents (one per posl/sifdok/brojdok); a document sent again replaces the earlier copy. */
    private static Object store(ErpServer s, ErpServer.Req req) throws Exception {
        if (!req.body.isJsonArray() || req.body.getAsJsonArray().size() == 0) {
            return ErpServer.status(false, "Trebovanje nema stavki");
        }
        Map<String, Object> op = s.row("SELECT sr_sifra FROM operateri WHERE op_user = ?", req.operator);
        Map<String, List<JsonObject>> docs = new LinkedHashMap<>();
        for (JsonElement e : req.body.getAsJsonArray()) {
            JsonObject l = e.getAsJsonObject();
            if (s.row("SELECT km_sifra FROM komit WHERE km_sifra = ?", str(l, "vp_kom")) == null) {
                return ErpServer.status(false, "Nepoznat kupac " + str(l, "vp_kom"));
            }
            docs.computeIfAbsent(str(l, "vp_sifposl") + "|" + str(l, "vp_sifdok") + "|" + str(l, "vp_brojdok"), k -> new ArrayList<>()).add(l);
        }
        for (List<JsonObject> lines : docs.values()) {
            JsonObject h = lines.get(0);
            Object[] key = {str(h, "vp_sifposl"), str(h, "vp_sifdok"), str(h, "vp_brojdok"), op.get("sr_sifra")};
            s.update("DELETE FROM stavke WHERE dk_id IN (SELECT dk_id FROM dokumenti WHERE dk_sifposl = ? AND dk_sifdok = ? AND dk_brojdok = ? AND dk_sr_sifra = ?)", key);
            s.update("DELETE FROM dokumenti WHERE dk_sifposl = ? AND dk_sifdok = ? AND dk_brojdok = ? AND dk_sr_sifra = ?", key);
            s.update("INSERT INTO dokumenti (dk_sifposl, dk_sifdok, dk_brojdok, dk_datum, dk_komit, dk_sifobj, dk_magacin, dk_status, dk_sr_sifra, dk_napomena)"
                    + " VALUES (?, ?, ?, ?, ?, ?, ?, '2', ?, ?)", key[0], key[1], key[2], java.sql.Date.valueOf(str(h, "vp_datum")), str(h, "vp_kom"),
                    str(h, "vp_sifmpob"), str(h, "vp_magacin"), key[3], str(h, "vp_napomena"));
            Object id = s.row("SELECT dk_id FROM dokumenti WHERE dk_sifposl = ? AND dk_sifdok = ? AND dk_brojdok = ? AND dk_sr_sifra = ?", key).get("dk_id");
            for (JsonObject l : lines) {
                s.update("INSERT INTO stavke (dk_id, st_sifra, st_kol, st_cena, st_rabat, st_proctar, st_pon, st_masa) VALUES (?, ?, ?, ?, ?, ?, ?, ?)", id,
                        str(l, "vp_sifra"), num(l, "vp_kol"), num(l, "vp_magcena"), num(l, "vp_rabat"), num(l, "vp_proctar"), str(l, "vp_pon"), num(l, "vp_masa"));
            }
        }
        return ErpServer.status(true, "Primljeno dokumenata: " + docs.size());
    }

    /** The lines of the customer's latest sale to that delivery object, each with the document's value in vp_pomocno3. */
    private static Object lastSale(ErpServer s, String komit, String objekat) throws Exception {
        Map<String, Object> last = s.row("SELECT d.dk_id FROM dokumenti d WHERE d.dk_komit = ? AND d.dk_sifobj = ? AND d.dk_sifdok IN " + SALES
                + " AND EXISTS (SELECT 1 FROM stavke s WHERE s.dk_id = d.dk_id) ORDER BY d.dk_datum DESC, d.dk_id DESC LIMIT 1", komit, objekat);
        return last == null ? new ArrayList<>() : lines(s, "d.dk_id = ?", last.get("dk_id"));
    }

    /** A document's lines as the app's VbrProm: article name, unit and stock in vp_pomocno1/2/4, the document's value in vp_pomocno3. */
    private static List<Map<String, Object>> lines(ErpServer s, String where, Object... args) throws Exception {
        return s.rows("SELECT d.dk_sifposl AS vp_sifposl, d.dk_sifdok AS vp_sifdok, d.dk_brojdok AS vp_brojdok, d.dk_datum AS vp_datum,"
                + " d.dk_komit AS vp_kom, d.dk_sifobj AS vp_sifmpob, d.dk_magacin AS vp_magacin, d.dk_napomena AS vp_napomena,"
                + " s.st_sifra AS vp_sifra, s.st_kol AS vp_kol, s.st_cena AS vp_magcena, s.st_rabat AS vp_rabat, s.st_proctar AS vp_proctar, s.st_masa AS vp_masa,"
                + " COALESCE(s.st_pon, k.km_kupval, '0') AS vp_pon, COALESCE(r.ro_naziv, s.st_sifra) AS vp_pomocno1, COALESCE(r.ro_jm, '') AS vp_pomocno2,"
                + " CAST((SELECT SUM(" + VALUE + ") FROM stavke s WHERE s.dk_id = d.dk_id) AS VARCHAR) AS vp_pomocno3,"
                + " CAST(COALESCE(r.ro_zaliha, 0) AS VARCHAR) AS vp_pomocno4"
                + " FROM dokumenti d JOIN stavke s ON s.dk_id = d.dk_id LEFT JOIN roba r ON r.ro_sifra = s.st_sifra LEFT JOIN komit k ON k.km_sifra = d.dk_komit"
                + " WHERE " + where + " ORDER BY s.st_id", args);
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static double num(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
    }
}
