/* Stand-in ERP server (see ErpServer): the calls of one group of screens. */
package standin;

final class DeliveriesApi {
    private DeliveriesApi() {
    }

    static void register(ErpServer s) {
    }
}
