/* Stand-in ERP server (see ErpServer): the calls of one group of screens. */
package standin;

final class ReportsApi {
    private ReportsApi() {
    }

    static void register(ErpServer s) {
    }
}
