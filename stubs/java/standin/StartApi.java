/* Stand-in ERP server (see ErpServer): the calls of one group of screens. */
package standin;

/**
 * The main menu's master-data download: one call per table, each answering the table's rows (the
 * app posts [{}]); firma and the operator's sr_naziv come as an array of one row.
 */
final class StartApi {
    private StartApi() {
    }

    static void register(ErpServer s) {
        s.post("roba/all", req -> s.rows("SELECT * FROM roba ORDER BY ro_sifra"));
        s.post("barkod/all", req -> s.rows("SELECT * FROM barkod ORDER BY bc_barkod"));
        s.post("komit/all", req -> s.rows("SELECT * FROM komit ORDER BY km_sifra"));
        s.post("mpobjekt/all", req -> s.rows("SELECT * FROM mpobjekt ORDER BY mo_sifkom, mo_sifobj"));
        s.post("produsl/all", req -> s.rows("SELECT * FROM produsl ORDER BY pu_sifkom, pu_siftip"));
        s.post("sifproi/all", req -> s.rows("SELECT * FROM sifproi ORDER BY sp_sifra"));
        s.post("siftip/all", req -> s.rows("SELECT * FROM siftip ORDER BY st_sifra"));
        s.post("dozvole/all", req -> s.rows("SELECT * FROM dozvole ORDER BY program"));
        s.post("firma/all", req -> s.rows("SELECT * FROM firma"));
        s.post("operateri/sr_naziv", req -> s.rows("SELECT sr_sifra, sr_naziv FROM operateri WHERE op_user = ?", req.operator));
    }
}
