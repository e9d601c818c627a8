/* Stand-in ERP server (see ErpServer): the calls of one group of screens. */
package standin;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Date;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** Takings (pazar): sums of the stored takings per retail object, hour and payment type for the days asked. */
final class TakingsApi {
    private TakingsApi() {
    }

    static void register(ErpServer s) {
        // one row per hour with takings that day: ["8", "MP01#2000.50", "MP02#0.00", ...], every object in every row
        s.post("robdok/pazar_sat", req -> {
            Date dan = Date.valueOf(req.s("rd_datum"));
            List<Map<String, Object>> objekti = s.rows("SELECT sm_sifra FROM mpobj ORDER BY sm_sifra");
            List<List<Object>> out = new ArrayList<>();
            for (Map<String, Object> sat : s.rows("SELECT DISTINCT pz_sat FROM pazar WHERE pz_datum = ? ORDER BY pz_sat", dan)) {
                List<Object> red = new ArrayList<>();
                red.add(String.valueOf(sat.get("pz_sat")));
                for (Map<String, Object> o : objekti) {
                    Map<String, Object> suma = s.row("SELECT COALESCE(SUM(pz_iznos), 0) AS iznos FROM pazar"
                            + " WHERE pz_datum = ? AND pz_sat = ? AND pz_objekat = ?", dan, sat.get("pz_sat"), o.get("sm_sifra"));
                    red.add(o.get("sm_sifra") + "#" + String.format(Locale.ROOT, "%.2f", ((Number) suma.get("iznos")).doubleValue()));
                }
                out.add(red);
            }
            return out;
        });
        // one row per object with takings in the period: [object, total, cash, card, cheque]
        s.post("robdok/pazar_zbirno", req -> {
            List<List<Object>> out = new ArrayList<>();
            for (Map<String, Object> r : s.rows("SELECT pz_objekat, SUM(pz_iznos) AS ukupno,"
                    + " SUM(CASE WHEN pz_placanje = 'G' THEN pz_iznos ELSE 0 END) AS gotovina,"
                    + " SUM(CASE WHEN pz_placanje = 'K' THEN pz_iznos ELSE 0 END) AS kartica,"
                    + " SUM(CASE WHEN pz_placanje = 'C' THEN pz_iznos ELSE 0 END) AS cek"
                    + " FROM pazar WHERE pz_datum BETWEEN ? AND ? GROUP BY pz_objekat ORDER BY pz_objekat",
                    Date.valueOf(req.s("rd_datum1")), Date.valueOf(req.s("rd_datum2")))) {
                out.add(List.of(r.get("pz_objekat"), amount(r.get("ukupno")), amount(r.get("gotovina")), amount(r.get("kartica")),
                        amount(r.get("cek"))));
            }
            return out;
        });
        // [object, takings P1, takings P2, "+x.xx%", margin P1, margin P2, "-y.yy%"]
        s.post("robdok/pazar_uporedo", req -> {
            List<List<Object>> out = new ArrayList<>();
            for (Map<String, Object> r : compare(s, req)) {
                out.add(List.of(r.get("pz_objekat"), amount(r.get("p1")), amount(r.get("p2")), growth(r.get("p1"), r.get("p2")),
                        amount(r.get("ruc1")), amount(r.get("ruc2")), growth(r.get("ruc1"), r.get("ruc2"))));
            }
            return out;
        });
        // [object, takings P1, takings P2, "+x.xx%"]
        s.post("robdok/pazar_uporedo_bez_ruc", req -> {
            List<List<Object>> out = new ArrayList<>();
            for (Map<String, Object> r : compare(s, req)) {
                out.add(List.of(r.get("pz_objekat"), amount(r.get("p1")), amount(r.get("p2")), growth(r.get("p1"), r.get("p2"))));
            }
            return out;
        });
    }

    /** Takings and margin per object in period 1 and period 2, for the objects with takings in either. */
    private static List<Map<String, Object>> compare(ErpServer s, ErpServer.Req req) throws Exception {
        Date od1 = Date.valueOf(req.s("rd_datum1_od")), do1 = Date.valueOf(req.s("rd_datum1_do"));
        Date od2 = Date.valueOf(req.s("rd_datum2_od")), do2 = Date.valueOf(req.s("rd_datum2_do"));
        return s.rows("SELECT pz_objekat,"
                + " SUM(CASE WHEN pz_datum BETWEEN ? AND ? THEN pz_iznos ELSE 0 END) AS p1,"
                + " SUM(CASE WHEN pz_datum BETWEEN ? AND ? THEN pz_iznos ELSE 0 END) AS p2,"
                + " SUM(CASE WHEN pz_datum BETWEEN ? AND ? THEN pz_ruc ELSE 0 END) AS ruc1,"
                + " SUM(CASE WHEN pz_datum BETWEEN ? AND ? THEN pz_ruc ELSE 0 END) AS ruc2"
                + " FROM pazar WHERE pz_datum BETWEEN ? AND ? OR pz_datum BETWEEN ? AND ? GROUP BY pz_objekat ORDER BY pz_objekat",
                od1, do1, od2, do2, od1, do1, od2, do2, od1, do1, od2, do2);
    }

    private static BigDecimal amount(Object v) {
        return BigDecimal.valueOf(((Number) v).doubleValue()).setScale(2, RoundingMode.HALF_UP);
    }

    /** Growth of period 1 over period 2 in percent, always signed as the screens need; 0 when a period has none. */
    private static String growth(Object v1, Object v2) {
        double p1 = ((Number) v1).doubleValue(), p2 = ((Number) v2).doubleValue();
        double pct = p1 > 0 && p2 > 0 ? (p1 - p2) * 100 / p2 : 0;
        return (pct < 0 ? "-" : "+") + String.format(Locale.ROOT, "%.2f", Math.abs(pct)) + "%";
    }
}
