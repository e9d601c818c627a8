/* Stand-in ERP server (see ErpServer): the calls of one group of screens. */
package standin;

final class FieldSalesApi {
    private FieldSalesApi() {
    }

    static void register(ErpServer s) {
    }
}
