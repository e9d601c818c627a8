/* Stand-in ERP server (see ErpServer): the calls of the delivery screens, computed from table dostave. */
package standin;

import java.util.List;
import java.util.Map;

final class DeliveriesApi {
    private DeliveriesApi() {
    }

    /** Minutes between two of a delivery's times (a ordered, b picked up, c delivered). */
    private static String minutes(String from, String to) {
        return "DATEDIFF('MINUTE', " + from + ", " + to + ")";
    }

    private static final String TIMES = ", FORMATDATETIME(d.do_ta, 'yyyy-MM-dd HH:mm:ss') AS do_datuma"
            + ", FORMATDATETIME(d.do_tb, 'yyyy-MM-dd HH:mm:ss') AS do_datumb"
            + ", FORMATDATETIME(d.do_tc, 'yyyy-MM-dd HH:mm:ss') AS do_datumc";

    static void register(ErpServer s) {
        // the courier's deliveries (the screen keeps the open ones), or all of them for "admin"
        s.post("robdok/dostava_robe", req -> s.rows("SELECT d.do_sifposl, d.do_sifdok, d.do_brojdok, d.do_datum, d.do_iznos, d.do_status,"
                + " d.do_storno, d.do_adresa, d.do_koordinata, d.do_sifdo, v.dv_naziv AS do_nazivdo" + TIMES
                + " FROM dostave d LEFT JOIN dostavljaci v ON v.dv_sifra = d.do_sifdo WHERE ? = 'admin' OR d.do_sifdo = ?"
                + " ORDER BY d.do_datum DESC, d.do_brojdok DESC", req.s("dostavljac"), req.s("dostavljac")));

        // the period's summary: deliveries, their value, average preparation minutes, and the couriers' average
        // delivery minutes added up (the screen divides that by the number of couriers)
        s.post("robdok/dostava_od_do", req -> {
            Map<String, Object> sum = s.row("SELECT COUNT(*) AS ukupno_priprema, COALESCE(SUM(do_iznos), 0) AS do_iznos,"
                    + " CAST(COALESCE(AVG(" + minutes("do_ta", "do_tb") + "), 0) AS BIGINT) AS priprema_minuta"
                    + " FROM dostave WHERE do_storno <> '1' AND do_datum BETWEEN ? AND ?", req.s("datum_od"), req.s("datum_do"));
            long dost = 0;
            for (Map<String, Object> courier : couriers(s, req)) {
                dost += ((Number) courier.get("dost_minuta")).longValue();
            }
            sum.put("dost_minuta", dost);
            return sum;
        });

        s.post("robdok/get_dostavljac_za_period", req -> couriers(s, req));

        s.post("robdok/get_dostavljac_detalji_za_period", req -> s.rows("SELECT d.do_brojdok, d.do_datum, d.do_iznos, d.do_adresa" + TIMES
                + ", " + minutes("d.do_ta", "d.do_tb") + " AS priprema_minuta, " + minutes("d.do_tb", "d.do_tc") + " AS preuzeto_minuta, "
                + minutes("d.do_ta", "d.do_tc") + " AS dost_minuta"
                + " FROM dostave d WHERE d.do_sifdo = ? AND d.do_tc IS NOT NULL AND d.do_storno <> '1' AND d.do_datum BETWEEN ? AND ?"
                + " ORDER BY d.do_tc", req.s("dostavljac"), req.s("datum_od"), req.s("datum_do")));
    }

    /** Per courier ("CODE NAME"): deliveries done in the period, their value and the average minutes from order to delivery. */
    private static List<Map<String, Object>> couriers(ErpServer s, ErpServer.Req req) throws Exception {
        return s.rows("SELECT v.dv_sifra || ' ' || v.dv_naziv AS do_sifdo, COUNT(*) AS ukupno_dostavljeno, SUM(d.do_iznos) AS ukupno_iznos,"
                + " CAST(AVG(" + minutes("d.do_ta", "d.do_tc") + ") AS BIGINT) AS dost_minuta"
                + " FROM dostave d JOIN dostavljaci v ON v.dv_sifra = d.do_sifdo"
                + " WHERE d.do_tc IS NOT NULL AND d.do_storno <> '1' AND d.do_datum BETWEEN ? AND ?"
                + " GROUP BY v.dv_sifra, v.dv_naziv ORDER BY v.dv_sifra", req.s("datum_od"), req.s("datum_do"));
    }
}
