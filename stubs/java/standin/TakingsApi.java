/* Stand-in ERP server (see ErpServer): the calls of one group of screens. */
package standin;

final class TakingsApi {
    private TakingsApi() {
    }

    static void register(ErpServer s) {
    }
}
