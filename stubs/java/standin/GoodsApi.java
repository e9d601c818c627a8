/* Stand-in ERP server (see ErpServer): the calls of one group of screens. */
package standin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Goods issue (picking against documents 24, 0C, 1R) and goods receipt: documents from dokumenti,
 * their lines from stavke. Picked and received quantities, pallets, pickers, check marks, locks and
 * the PDA's closing status are kept in the columns added under "-- goods issue and receipt" in erp.sql.
 * Quantities travel in thousandths, except where the app says otherwise (see each call).
 */
final class GoodsApi {
    private GoodsApi() {
    }

    private static final String HEADER = "SELECT d.dk_rd_status AS rd_status, d.dk_sifposl AS rd_siffil, d.dk_sifdok AS rd_sifdok,"
            + " d.dk_brojdok AS rd_brojdok, d.dk_komit AS rd_kom, k.km_naziv, k.km_pib, d.dk_sifobj AS rd_sifmpob, d.dk_datum AS rd_datum,"
            + " (SELECT CAST(COALESCE(SUM(st.st_kol * st.st_cena), 0) AS DOUBLE) FROM stavke st WHERE st.dk_id = d.dk_id) AS rd_iznos,"
            + " (SELECT CAST(COALESCE(SUM(st.st_kol * r.ro_masa), 0) AS DOUBLE) FROM stavke st JOIN roba r ON r.ro_sifra = st.st_sifra WHERE st.dk_id = d.dk_id) AS rd_masa,"
            + " COALESCE(d.dk_cekiranje, '') AS rd_cekiranje_zapoceto, d.dk_temp1 AS rd_temp1, ru.ru_naziv AS rd_temp2, d.dk_ruta AS rd_temp3,"
            + " d.dk_ruta_red AS rd_temp4"
            + " FROM dokumenti d LEFT JOIN komit k ON k.km_sifra = d.dk_komit LEFT JOIN rute ru ON ru.ru_sifra = d.dk_ruta";

    private static final String LINES = " FROM dokumenti d JOIN stavke st ON st.dk_id = d.dk_id JOIN roba r ON r.ro_sifra = st.st_sifra"
            + " WHERE d.dk_sifposl = ? AND d.dk_sifdok = ? AND d.dk_brojdok = ?";

    static void register(ErpServer s) {
        // open documents of the branch; the MP object code goes base-36 except on 1R, as the app decodes it
        s.post("robdok/vp_izdavanje_robe", req -> {
            List<Map<String, Object>> docs = s.rows(HEADER + " WHERE d.dk_sifposl = ? AND d.dk_sifdok = ? AND d.dk_status = '1' ORDER BY d.dk_brojdok",
                    req.s("rd_siffil"), req.s("rd_sifdok"));
            for (Map<String, Object> d : docs) {
                if (!"1R".equals(d.get("rd_sifdok")) && d.get("rd_sifmpob") != null && ((String) d.get("rd_sifmpob")).matches("\\d+")) {
                    d.put("rd_sifmpob", Long.toString(Long.parseLong((String) d.get("rd_sifmpob")), 36).toUpperCase());
                }
            }
            return docs;
        });
        // routes of those documents, with their document count, value and mass
        s.post("robdok/vp_izdavanje_robe_rute", req -> {
            List<Map<String, Object>> rute = s.rows("SELECT d.dk_ruta AS rd_temp1, ru.ru_naziv AS rd_temp2, COUNT(DISTINCT d.dk_id) AS broj,"
                    + " CAST(COALESCE(SUM(st.st_kol * st.st_cena), 0) AS DOUBLE) AS rd_iznos, CAST(COALESCE(SUM(st.st_kol * r.ro_masa), 0) AS DOUBLE) AS rd_masa"
                    + " FROM dokumenti d JOIN rute ru ON ru.ru_sifra = d.dk_ruta LEFT JOIN stavke st ON st.dk_id = d.dk_id"
                    + " LEFT JOIN roba r ON r.ro_sifra = st.st_sifra WHERE d.dk_sifposl = ? AND d.dk_sifdok = ? AND d.dk_status = '1'"
                    + " GROUP BY d.dk_ruta, ru.ru_naziv ORDER BY d.dk_ruta", req.s("rd_siffil"), req.s("rd_sifdok"));
            for (Map<String, Object> r : rute) {
                r.put("rd_temp3", r.remove("broj") + " dok.");
            }
            return rute;
        });
        // the device that started checking the document (JSON null when nobody has)
        s.post("robdok/get_vp_cekiranje_status", req -> s.rows("SELECT dk_cekiranje AS rd_cekiranje_zapoceto FROM dokumenti"
                + " WHERE dk_sifposl = ? AND dk_sifdok = ? AND dk_brojdok = ?", req.s("rd_siffil"), req.s("rd_sifdok"), req.s("rd_brojdok")));
        s.post("robdok/set_vp_cekiranje_status", req -> {
            int n = s.update("UPDATE dokumenti SET dk_cekiranje = ? WHERE dk_sifposl = ? AND dk_sifdok = ? AND dk_brojdok = ?",
                    req.s("rd_cekiranje_status"), req.s("rd_siffil"), req.s("rd_sifdok"), req.s("rd_brojdok"));
            return List.of(ErpServer.status(n > 0, n > 0 ? "" : "Dokument ne postoji"));
        });
        // the warehouses the document's lines are issued from
        s.post("vbrprom/vp_izdavanje_robe/magacini_dok", req -> s.rows("SELECT DISTINCT m.mg_sifra, m.mg_opis, m.mg_tip, m.mg_fil"
                + " FROM dokumenti d JOIN stavke st ON st.dk_id = d.dk_id JOIN magacini m ON m.mg_sifra = COALESCE(st.st_magacin, d.dk_magacin)"
                + " WHERE d.dk_sifposl = ? AND d.dk_sifdok = ? AND d.dk_brojdok = ? ORDER BY m.mg_sifra",
                req.s("rd_siffil"), req.s("rd_sifdok"), req.s("rd_brojdok")));
        s.post("vbrprom/vp_izdavanje_robe/get_odvajaci", req -> s.rows("SELECT so_sifra, so_ime, so_prezime, so_lozinka FROM odvajaci ORDER BY so_sifra"));
        // lines of the chosen warehouses ("'01','02'"; "" = all); requested qty in thousandths on 1R, plain units otherwise
        s.post("vbrprom/vp_izdavanje_robe/get_stavke", req -> {
            List<String> mag = quoted(req.s("rd_sifmpob"));
            List<Object> args = new ArrayList<>(List.of(req.s("rd_siffil"), req.s("rd_sifdok"), req.s("rd_brojdok")));
            args.addAll(mag);
            List<Map<String, Object>> lines = s.rows("SELECT st.st_sifra AS ro_sifra, r.ro_naziv, r.ro_tp, r.ro_pak, r.ro_tppal, r.ro_katbroj, r.ro_jm,"
                    + " st.st_kol, st.st_cekirano AS ro_cekirano, r.ro_zaliha AS ro_kol, COALESCE(st.st_izdato, 0) AS ro_izlaz2, r.ro_magcena"
                    + LINES + inWarehouses(mag.size()) + " ORDER BY st.st_id", args.toArray());
            for (Map<String, Object> l : lines) {
                double kol = ((Number) l.remove("st_kol")).doubleValue();
                l.put("ro_izlaz", "1R".equals(req.s("rd_sifdok")) ? (Object) Math.round(kol * 1000) : (Object) kol);
                barcodes(s, l);
            }
            return lines;
        });
        // items, mass and value issued onto one pallet: "items#kg#value"
        s.post("vbrprom/vp_izdavanje_robe/paleta_info", req -> {
            Map<String, Object> p = s.row("SELECT COUNT(*) AS broj, CAST(COALESCE(SUM(st.st_izdato * r.ro_masa), 0) AS DOUBLE) / 1000 AS masa,"
                    + " CAST(COALESCE(SUM(st.st_izdato * st.st_cena), 0) AS DOUBLE) / 1000 AS vrednost"
                    + " FROM dokumenti d JOIN stavke st ON st.dk_id = d.dk_id JOIN roba r ON r.ro_sifra = st.st_sifra"
                    + " WHERE CONCAT(d.dk_sifposl, d.dk_sifdok, d.dk_brojdok) = ? AND st.st_paleta = ? AND st.st_izdato > 0",
                    req.s("vp_filsdbrdok"), req.s("vp_paleta").trim());
            long broj = ((Number) p.get("broj")).longValue();
            return broj == 0 ? ErpServer.status(false, "Paleta je prazna")
                    : ErpServer.status(true, broj + "#" + p.get("masa") + "#" + p.get("vrednost"));
        });
        // writes the picked quantity (thousandths) of a line; ro_sifra "" sets every unchecked line of the warehouses
        s.post("vbrprom/vp_izdavanje_robe/upis_stavke", req -> {
            Map<String, Object> d = document(s, req);
            if (d == null) {
                return List.of(ErpServer.status(false, "Dokument ne postoji"));
            }
            long kol = Long.parseLong(req.s("ro_izlaz").trim());
            int n;
            if (!req.s("ro_sifra").isEmpty()) {
                n = s.update("UPDATE stavke SET st_izdato = ?, st_paleta = ?, st_odvajac = ?, st_cekirano = '1' WHERE dk_id = ? AND st_sifra = ?",
                        kol, req.s("ro_paleta"), req.s("ro_odvajac"), d.get("dk_id"), req.s("ro_sifra"));
            } else {
                List<String> mag = quoted(req.s("ro_magacin"));
                List<Object> args = new ArrayList<>(List.of(kol, req.s("ro_paleta"), req.s("ro_odvajac"), d.get("dk_id")));
                if (!mag.isEmpty()) {
                    args.add(d.get("dk_magacin"));
                    args.addAll(mag);
                }
                s.update("UPDATE stavke SET st_izdato = ?, st_paleta = ?, st_odvajac = ?, st_cekirano = '1'"
                        + " WHERE dk_id = ? AND (st_cekirano IS NULL OR st_cekirano <> '1')"
                        + (mag.isEmpty() ? "" : " AND COALESCE(st_magacin, ?) IN (" + marks(mag.size()) + ")"), args.toArray());
                n = 1;
            }
            return List.of(ErpServer.status(n > 0, n > 0 ? "" : "Artikal nije na dokumentu"));
        });
        // the PDA's closing of a document (rd_status "3"), with the picker when the issue sends one
        s.post("robdok/promena_statusa", req -> {
            String picker = req.obj().has("rd_temp1") ? req.s("rd_temp1") : null;
            int n = s.update("UPDATE dokumenti SET dk_rd_status = ?, dk_temp1 = COALESCE(?, dk_temp1) WHERE dk_sifposl = ? AND dk_sifdok = ? AND dk_brojdok = ?",
                    req.s("rd_status"), picker, req.s("rd_siffil"), req.s("rd_sifdok"), req.s("rd_brojdok"));
            return List.of(ErpServer.status(n > 0, n > 0 ? "" : "Dokument ne postoji"));
        });
        s.post("robdok/promena_pocetka_trebovanja", req -> {
            int n = s.update("UPDATE dokumenti SET dk_pocetak = COALESCE(dk_pocetak, CURRENT_TIMESTAMP) WHERE dk_sifposl = ? AND dk_sifdok = ? AND dk_brojdok = ?",
                    req.s("rd_siffil"), req.s("rd_sifdok"), req.s("rd_brojdok"));
            return List.of(ErpServer.status(n > 0, ""));
        });

        // receipts: open documents of the type coming into the warehouse
        s.post("robdok/prijem_robe", req -> s.rows(HEADER + " WHERE d.dk_magacin = ? AND d.dk_sifdok = ? AND d.dk_status = '1' ORDER BY d.dk_brojdok",
                req.s("rd_magacin"), req.s("rd_sifdok")));
        // lines; the received quantity goes in plain units on document 20, in thousandths otherwise
        s.post("vbrprom/prijem_robe/get_stavke", req -> {
            List<Map<String, Object>> lines = s.rows("SELECT st.st_sifra AS ro_sifra, r.ro_naziv, r.ro_tp, r.ro_pak, r.ro_tppal, r.ro_katbroj, r.ro_jm,"
                    + " st.st_kol AS ro_izlaz, COALESCE(st.st_primljeno, 0) AS primljeno, st.st_cekirano AS ro_cekirano"
                    + LINES + " AND d.dk_magacin = ? ORDER BY st.st_id",
                    req.s("rd_siffil"), req.s("rd_sifdok"), req.s("rd_brojdok"), req.s("rd_magacin"));
            for (Map<String, Object> l : lines) {
                long primljeno = ((Number) l.remove("primljeno")).longValue();
                l.put("ro_izlaz2", "20".equals(req.s("rd_sifdok")) ? (Object) (primljeno / 1000.0) : (Object) primljeno);
                barcodes(s, l);
            }
            return lines;
        });
        // writes the received (and invoiced) quantity; ro_sifra "" checks every line, giving a quantity to those without one
        s.post("vbrprom/prijem_robe/upis_stavke", req -> {
            Map<String, Object> d = document(s, req);
            if (d == null) {
                return List.of(ErpServer.status(false, "Dokument ne postoji"));
            }
            boolean plain = "20".equals(req.s("rd_sifdok"));
            long kol = thousandths(req.s("ro_izlaz"), plain);
            long fakt = thousandths(req.s("ro_fakturisano"), plain);
            if (!req.s("rd_veznidok").isEmpty()) {
                s.update("UPDATE dokumenti SET dk_veznidok = ? WHERE dk_id = ?", req.s("rd_veznidok"), d.get("dk_id"));
            }
            int n;
            if (!req.s("ro_sifra").isEmpty()) {
                n = s.update("UPDATE stavke SET st_primljeno = ?, st_fakturisano = ?, st_rbr = ?, st_cekirano = '1' WHERE dk_id = ? AND st_sifra = ?",
                        kol, fakt, req.s("ro_rbr"), d.get("dk_id"), req.s("ro_sifra"));
            } else {
                n = s.update("UPDATE stavke SET st_primljeno = CASE WHEN COALESCE(st_primljeno, 0) <= 0 THEN ? ELSE st_primljeno END,"
                        + " st_fakturisano = CASE WHEN COALESCE(st_fakturisano, 0) <= 0 THEN ? ELSE st_fakturisano END, st_cekirano = '1' WHERE dk_id = ?",
                        kol, fakt, d.get("dk_id"));
            }
            return List.of(ErpServer.status(n > 0, n + " stavki upisano"));
        });
    }

    private static Map<String, Object> document(ErpServer s, ErpServer.Req req) throws Exception {
        return s.row("SELECT dk_id, dk_magacin FROM dokumenti WHERE dk_sifposl = ? AND dk_sifdok = ? AND dk_brojdok = ?",
                req.s("rd_siffil"), req.s("rd_sifdok"), req.s("rd_brojdok"));
    }

    /** Adds the article's barcodes and the PLUs of its weight barcodes (13 digits, 25-28, PLU in 2-7), space-separated. */
    private static void barcodes(ErpServer s, Map<String, Object> line) throws Exception {
        List<String> bc = new ArrayList<>();
        List<String> plu = new ArrayList<>();
        for (Map<String, Object> b : s.rows("SELECT bc_barkod FROM barkod WHERE bc_sifart = ? ORDER BY bc_barkod", line.get("ro_sifra"))) {
            String code = (String) b.get("bc_barkod");
            bc.add(code);
            if (code.length() == 13 && code.matches("2[5-8]\\d{5}000000")) {
                plu.add(code.substring(2, 7));
            }
        }
        line.put("ro_barkod", String.join(" ", bc));
        line.put("ro_plu", String.join(" ", plu));
    }

    /** The codes of a quoted list such as "'01','02'". */
    private static List<String> quoted(String list) {
        List<String> out = new ArrayList<>();
        for (String p : list.split(",")) {
            String v = p.trim().replace("'", "");
            if (!v.isEmpty()) {
                out.add(v);
            }
        }
        return out;
    }

    private static String inWarehouses(int n) {
        return n == 0 ? "" : " AND COALESCE(st.st_magacin, d.dk_magacin) IN (" + marks(n) + ")";
    }

    private static String marks(int n) {
        return String.join(", ", Collections.nCopies(n, "?"));
    }

    private static long thousandths(String v, boolean plain) {
        double x = v.trim().isEmpty() ? 0 : Double.parseDouble(v.trim());
        return plain ? Math.round(x * 1000) : Math.round(x);
    }
}
