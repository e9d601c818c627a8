/* Stand-in ERP server (see ErpServer): the calls of one group of screens. */
package standin;

import com.google.gson.JsonElement;

import java.sql.Date;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The reports screen (IzvestajiActivity): its filter lists and the nine reports, each summed from the
 * documents, their lines, the payments and the customers for the period and filters posted. Sales
 * ("promet") are the invoices, document type 02; a line's value is st_kol * st_cena less st_rabat %.
 * Filters: poslovnica is a branch code, tim the team item as the screen shows it ("T1 # Tim Sever"),
 * saradnik a rep code; document reports filter on the document's branch and rep, payment and balance
 * reports on the customer's (km_fil, km_sarad); a team means the reps of that team.
 */
final class ReportsApi {
    private static final String VALUE = "s.st_kol * s.st_cena * (1 - s.st_rabat / 100)";

    private ReportsApi() {
    }

    static void register(ErpServer s) {
        s.post("izvestaji/maticni_podaci", req -> maticniPodaci(s, req.s("tabela")));
        s.post("izvestaji/izlaz_dok_datum", req -> prodaja(s, req));
        s.post("izvestaji/tekuci_racun", req -> tekuciRacun(s));
        s.post("izvestaji/izvod", req -> izvod(s, req));
        s.post("izvestaji/rang_po_prometu", req -> rangPoPrometu(s, req));
        s.post("izvestaji/rang_po_uplati", req -> rangPoUplati(s, req));
        s.post("izvestaji/rang_prod_artikal_komerc", req -> prodajaArtikla(s, req));
        s.post("izvestaji/duznici", req -> duznici(s, req));
    }

    /** The filter lists as display strings: "01 # Novi Sad", "T1 # Tim Sever", "team#branch#rep#name". */
    private static List<String> maticniPodaci(ErpServer s, String tabela) throws Exception {
        String sql;
        if (tabela.equals("poslovnica")) {
            sql = "SELECT ps_sifra || ' # ' || ps_naziv AS item FROM poslovnice ORDER BY ps_sifra";
        } else if (tabela.equals("tim")) {
            sql = "SELECT tm_sifra || ' # ' || tm_naziv AS item FROM timovi ORDER BY tm_sifra";
        } else if (tabela.equals("sarad")) {
            sql = "SELECT COALESCE(sr_tim, '') || '#' || COALESCE(lo_siffil, '') || '#' || sr_sifra || '#' || MAX(sr_naziv) AS item"
                    + " FROM operateri WHERE sr_sifra IS NOT NULL GROUP BY sr_tim, lo_siffil, sr_sifra ORDER BY sr_sifra";
        } else {
            throw new ErpServer.HttpError(400, "unknown tabela: " + tabela);
        }
        List<String> out = new ArrayList<>();
        for (Map<String, Object> r : s.rows(sql)) {
            out.add((String) r.get("item"));
        }
        return out;
    }

    /** Appends the branch, team and rep conditions on the given columns, with their values to args. */
    private static String filters(ErpServer.Req req, String branch, String rep, List<Object> args) {
        StringBuilder w = new StringBuilder();
        if (!req.s("poslovnica").trim().isEmpty()) {
            w.append(" AND ").append(branch).append(" = ?");
            args.add(req.s("poslovnica").trim());
        }
        String tim = req.s("tim").split("#")[0].trim();
        if (!tim.isEmpty()) {
            w.append(" AND ").append(rep).append(" IN (SELECT sr_sifra FROM operateri WHERE sr_tim = ?)");
            args.add(tim);
        }
        if (!req.s("saradnik").trim().isEmpty()) {
            w.append(" AND ").append(rep).append(" = ?");
            args.add(req.s("saradnik").trim());
        }
        return w.toString();
    }

    private static List<Object> period(ErpServer.Req req) {
        List<Object> args = new ArrayList<>();
        args.add(Date.valueOf(req.s("od_dana")));
        args.add(Date.valueOf(req.s("do_dana")));
        return args;
    }

    private static String rep(ErpServer s, Object sifra) throws SQLException {
        Map<String, Object> r = s.row("SELECT MAX(sr_naziv) AS naziv FROM operateri WHERE sr_sifra = ?", sifra);
        return sifra + (r == null || r.get("naziv") == null ? "" : " " + r.get("naziv"));
    }

    private static double num(Object v) {
        return v == null ? 0 : ((Number) v).doubleValue();
    }

    /** 0D, 24, 02: per rep the documents of that type in the period, their value before and after discount, and tonnage. */
    private static List<Map<String, Object>> prodaja(ErpServer s, ErpServer.Req req) throws SQLException {
        List<Object> args = period(req);
        args.add(0, req.s("dokument"));
        String where = filters(req, "d.dk_sifposl", "d.dk_sr_sifra", args);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : s.rows("SELECT d.dk_sr_sifra AS rep, COUNT(DISTINCT d.dk_id) AS broj, SUM(s.st_kol * s.st_cena) AS magvred,"
                + " SUM(s.st_kol * s.st_cena * s.st_rabat / 100) AS rabat, SUM(s.st_kol * COALESCE(r.ro_masa, 0)) / 1000 AS tona"
                + " FROM dokumenti d JOIN stavke s ON s.dk_id = d.dk_id LEFT JOIN roba r ON r.ro_sifra = s.st_sifra"
                + " WHERE d.dk_sifdok = ? AND d.dk_datum BETWEEN ? AND ?" + where
                + " GROUP BY d.dk_sr_sifra ORDER BY d.dk_sr_sifra", args.toArray())) {
            double magvred = num(r.get("magvred")), rabat = num(r.get("rabat"));
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("iz_saradnik", rep(s, r.get("rep")));
            m.put("iz_brojdokumenata", ((Number) r.get("broj")).intValue());
            m.put("iz_magvred", magvred);
            m.put("iz_rabat", rabat);
            m.put("iz_rabproc", magvred == 0 ? 0 : 100 * rabat / magvred);
            m.put("iz_vrednost", magvred - rabat);
            m.put("iz_tona", num(r.get("tona")));
            out.add(m);
        }
        return out;
    }

    /** TR: per company bank account, customers' payments in (duguje), payments out (potražuje) and the balance. */
    private static List<Map<String, Object>> tekuciRacun(ErpServer s) throws SQLException {
        Map<String, double[]> banke = new TreeMap<>();
        for (Map<String, Object> r : s.rows("SELECT up_banka AS banka, SUM(up_iznos) AS iznos FROM uplate GROUP BY up_banka")) {
            banke.computeIfAbsent(String.valueOf(r.get("banka")), k -> new double[2])[0] += num(r.get("iznos"));
        }
        for (Map<String, Object> r : s.rows("SELECT is_banka AS banka, SUM(is_iznos) AS iznos FROM isplate GROUP BY is_banka")) {
            banke.computeIfAbsent(String.valueOf(r.get("banka")), k -> new double[2])[1] += num(r.get("iznos"));
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map.Entry<String, double[]> b : banke.entrySet()) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("iz_banka", b.getKey());
            m.put("iz_dug", b.getValue()[0]);
            m.put("iz_pot", b.getValue()[1]);
            m.put("iz_saldo", b.getValue()[0] - b.getValue()[1]);
            out.add(m);
        }
        return out;
    }

    /** IZ: the customers' invoices (duguje) and payments (potražuje) in the period, by date. */
    private static List<Map<String, Object>> izvod(ErpServer s, ErpServer.Req req) throws SQLException {
        List<Object> args = period(req);
        String where = filters(req, "d.dk_sifposl", "d.dk_sr_sifra", args);
        List<Map<String, Object>> rows = s.rows("SELECT k.km_sifra || ' ' || k.km_naziv AS komit, d.dk_datum AS datum, SUM(" + VALUE + ") AS dug, 0 AS pot"
                + " FROM dokumenti d JOIN stavke s ON s.dk_id = d.dk_id JOIN komit k ON k.km_sifra = d.dk_komit"
                + " WHERE d.dk_sifdok = '02' AND d.dk_datum BETWEEN ? AND ?" + where
                + " GROUP BY d.dk_id, k.km_sifra, k.km_naziv, d.dk_datum", args.toArray());
        args = period(req);
        where = filters(req, "k.km_fil", "k.km_sarad", args);
        rows.addAll(s.rows("SELECT k.km_sifra || ' ' || k.km_naziv AS komit, u.up_datum AS datum, 0 AS dug, u.up_iznos AS pot"
                + " FROM uplate u JOIN komit k ON k.km_sifra = u.up_komit WHERE u.up_datum BETWEEN ? AND ?" + where, args.toArray()));
        rows.sort((a, b) -> (a.get("datum") + " " + a.get("komit")).compareTo(b.get("datum") + " " + b.get("komit")));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : rows) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("iz_komit", r.get("komit"));
            m.put("iz_datum", r.get("datum"));
            m.put("iz_dug", num(r.get("dug")));
            m.put("iz_pot", num(r.get("pot")));
            out.add(m);
        }
        return out;
    }

    /** Customers with their place and an amount, largest first. */
    private static List<Map<String, Object>> rang(List<Map<String, Object>> rows) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : rows) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("iz_komit", r.get("komit"));
            m.put("iz_mesto", r.get("mesto"));
            m.put("iz_saldo", num(r.get("iznos")));
            out.add(m);
        }
        return out;
    }

    /** RP: customers by their invoiced sales in the period. */
    private static List<Map<String, Object>> rangPoPrometu(ErpServer s, ErpServer.Req req) throws SQLException {
        List<Object> args = period(req);
        String where = filters(req, "d.dk_sifposl", "d.dk_sr_sifra", args);
        return rang(s.rows("SELECT k.km_sifra || ' ' || k.km_naziv AS komit, k.km_mesto AS mesto, SUM(" + VALUE + ") AS iznos"
                + " FROM dokumenti d JOIN stavke s ON s.dk_id = d.dk_id JOIN komit k ON k.km_sifra = d.dk_komit"
                + " WHERE d.dk_sifdok = '02' AND d.dk_datum BETWEEN ? AND ?" + where
                + " GROUP BY k.km_sifra, k.km_naziv, k.km_mesto ORDER BY iznos DESC", args.toArray()));
    }

    /** RU: customers by their payments in the period. */
    private static List<Map<String, Object>> rangPoUplati(ErpServer s, ErpServer.Req req) throws SQLException {
        List<Object> args = period(req);
        String where = filters(req, "k.km_fil", "k.km_sarad", args);
        return rang(s.rows("SELECT k.km_sifra || ' ' || k.km_naziv AS komit, k.km_mesto AS mesto, SUM(u.up_iznos) AS iznos"
                + " FROM uplate u JOIN komit k ON k.km_sifra = u.up_komit WHERE u.up_datum BETWEEN ? AND ?" + where
                + " GROUP BY k.km_sifra, k.km_naziv, k.km_mesto ORDER BY iznos DESC", args.toArray()));
    }

    /** R1: per rep and chosen article the invoices, pieces and value in the period; iz_vrednost is the total of all rows. */
    private static List<Map<String, Object>> prodajaArtikla(ErpServer s, ErpServer.Req req) throws SQLException {
        List<Object> args = period(req);
        StringBuilder in = new StringBuilder();
        if (req.obj().has("artikli")) {
            for (JsonElement a : req.obj().getAsJsonArray("artikli")) {
                in.append(in.length() == 0 ? "?" : ", ?");
                args.add(a.getAsJsonObject().get("sifra").getAsString());
            }
        }
        if (in.length() == 0) {
            return new ArrayList<>();
        }
        String where = filters(req, "d.dk_sifposl", "d.dk_sr_sifra", args);
        List<Map<String, Object>> rows = s.rows("SELECT d.dk_sr_sifra AS rep, s.st_sifra || ' ' || COALESCE(MAX(r.ro_naziv), '') AS roba,"
                + " COUNT(DISTINCT d.dk_id) AS broj, SUM(s.st_kol) AS komada, SUM(" + VALUE + ") AS iznos"
                + " FROM dokumenti d JOIN stavke s ON s.dk_id = d.dk_id LEFT JOIN roba r ON r.ro_sifra = s.st_sifra"
                + " WHERE d.dk_sifdok = '02' AND d.dk_datum BETWEEN ? AND ? AND s.st_sifra IN (" + in + ")" + where
                + " GROUP BY d.dk_sr_sifra, s.st_sifra ORDER BY d.dk_sr_sifra, iznos DESC", args.toArray());
        double ukupno = 0;
        for (Map<String, Object> r : rows) {
            ukupno += num(r.get("iznos"));
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : rows) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("iz_saradnik", rep(s, r.get("rep")));
            m.put("iz_roba", r.get("roba"));
            m.put("iz_brojdokumenata", ((Number) r.get("broj")).intValue());
            m.put("iz_komada", num(r.get("komada")));
            m.put("iz_saldo", num(r.get("iznos")));
            m.put("iz_vrednost", ukupno);
            out.add(m);
        }
        return out;
    }

    /** DZ: customers whose invoices exceed their payments, with the debt, largest first. */
    private static List<Map<String, Object>> duznici(ErpServer s, ErpServer.Req req) throws SQLException {
        List<Object> args = new ArrayList<>();
        String where = filters(req, "k.km_fil", "k.km_sarad", args);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : s.rows("SELECT k.km_sifra AS sifra, k.km_naziv AS naziv,"
                + " COALESCE((SELECT SUM(" + VALUE + ") FROM dokumenti d JOIN stavke s ON s.dk_id = d.dk_id"
                + "   WHERE d.dk_sifdok = '02' AND d.dk_komit = k.km_sifra), 0)"
                + " - COALESCE((SELECT SUM(u.up_iznos) FROM uplate u WHERE u.up_komit = k.km_sifra), 0) AS saldo"
                + " FROM komit k WHERE 1 = 1" + where + " ORDER BY saldo DESC, k.km_sifra", args.toArray())) {
            if (num(r.get("saldo")) > 0.005) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("iz_komit_sifra", r.get("sifra"));
                m.put("iz_komit", r.get("naziv"));
                m.put("iz_saldo", num(r.get("saldo")));
                out.add(m);
            }
        }
        return out;
    }
}
