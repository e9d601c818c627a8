/* Stand-in ERP server (see ErpServer): the calls of one group of screens. */
package standin;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class CustomersApi {
    private CustomersApi() {
    }

    static void register(ErpServer s) {
        // The customer's card: his closed documents (debit, due kupval days after the date) and his payments
        // (credit), ordered by due date, with the running saldo.
        s.post("komit/kartica_adnroid", req -> {
            List<Map<String, Object>> rows = s.rows(
                    "SELECT * FROM (SELECT d.dk_datum AS datum, DATEADD('DAY', COALESCE(CAST(k.km_kupval AS INT), 0), d.dk_datum) AS valuta,"
                            + " d.dk_sifposl AS sifposl, d.dk_sifdok AS sifdok, d.dk_brojdok AS brojdok, COALESCE(d.dk_napomena, 'Račun') AS opis,"
                            + " (SELECT COALESCE(SUM(st_kol * st_cena * (1 - st_rabat / 100)), 0) FROM stavke s WHERE s.dk_id = d.dk_id) AS duguje,"
                            + " CAST(0 AS DOUBLE) AS potrazuje"
                            + " FROM dokumenti d JOIN komit k ON k.km_sifra = d.dk_komit WHERE d.dk_komit = ? AND d.dk_status = '2'"
                            + " UNION ALL SELECT up_datum, up_datum, '', '', '', up_opis, CAST(0 AS DOUBLE), up_iznos FROM uplate WHERE up_komit = ?) c"
                            + " ORDER BY valuta, datum",
                    req.s("km_sifra"), req.s("km_sifra"));
            double saldo = 0;
            for (Map<String, Object> r : rows) {
                double duguje = round(((Number) r.get("duguje")).doubleValue());
                double potrazuje = round(((Number) r.get("potrazuje")).doubleValue());
                saldo = round(saldo + duguje - potrazuje);
                r.put("duguje", duguje);
                r.put("potrazuje", potrazuje);
                r.put("iznos", round(duguje - potrazuje));
                r.put("saldo", saldo);
                r.put("dug", duguje > 0);
            }
            return rows;
        });

        // The account-block state kept for the customer with this PIB; an unknown PIB can't be checked.
        s.post("komit/nbs_stanje", req -> {
            Map<String, Object> k = s.row("SELECT km_blokada, km_blok_od, km_blok_iznos, DATEDIFF('DAY', km_blok_od, CURRENT_DATE) AS dana"
                    + " FROM komit WHERE km_pib = ?", req.s("km_pib"));
            List<Map<String, Object>> out = new ArrayList<>();
            if (k == null) {
                return out;
            }
            if (!Integer.valueOf(1).equals(k.get("km_blokada"))) {
                out.add(nbs("", "", "", ""));
                return out;
            }
            SimpleDateFormat ui = new SimpleDateFormat("dd.MM.yyyy");
            String iznos = String.format(java.util.Locale.ROOT, "%.2f", ((Number) k.get("km_blok_iznos")).doubleValue());
            String dana = String.valueOf(k.get("dana"));
            out.add(nbs(ui.format(Date.valueOf((String) k.get("km_blok_od"))), ui.format(new java.util.Date()), dana, iznos));
            out.add(nbs("Ukupno", dana + " dana", "", iznos));
            return out;
        });

        // Any message the app mails (customer's card, price list, contact, identification): kept in poruke.
        s.post("mail/send_message", req -> {
            String adresa = req.s("receiver_email").split("#", 2)[0].trim();
            String prilog = req.s("attachment");
            if (!adresa.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                return ErpServer.status(false, "Neispravna adresa primaoca: " + adresa);
            }
            if (prilog.startsWith("kartica#") && s.row("SELECT km_sifra FROM komit WHERE km_sifra = ?", prilog.substring(8)) == null) {
                return ErpServer.status(false, "Nepoznat komitent: " + prilog.substring(8));
            }
            s.update("INSERT INTO poruke (op_user, po_primalac, po_naslov, po_tekst, po_prilog) VALUES (?, ?, ?, ?, ?)",
                    req.operator, req.s("receiver_email"), req.s("subject"), req.s("body"), prilog);
            return ErpServer.status(true, "Poruka je poslata na adresu " + adresa);
        });

        // Articles whose name holds every word typed, with the stock in the asked warehouse.
        s.post("roba/nadji_po_nazivu", req -> {
            StringBuilder sql = new StringBuilder("SELECT ro_sifra, ro_naziv, ro_magcena,"
                    + " CASE WHEN ro_magacin = ? THEN ro_zaliha ELSE 0 END AS ro_kol, ro_jm FROM roba WHERE 1 = 1");
            List<Object> args = new ArrayList<>();
            args.add(req.s("ro_magacin"));
            for (String rec : req.s("ro_naziv").trim().toUpperCase().split("\\s+")) {
                sql.append(" AND UPPER(ro_naziv) LIKE ?");
                args.add("%" + rec + "%");
            }
            return s.rows(sql.append(" ORDER BY ro_naziv").toString(), args.toArray());
        });
    }

    private static Map<String, Object> nbs(String od, String doDana, String dana, String iznos) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("nbs_od", od);
        m.put("nbs_do", doDana);
        m.put("nbs_dana", dana);
        m.put("nbs_iznos", iznos);
        return m;
    }

    private static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }
}
