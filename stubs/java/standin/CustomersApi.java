/* Stand-in ERP server (see ErpServer): the calls of one group of screens. */
package standin;

final class CustomersApi {
    private CustomersApi() {
    }

    static void register(ErpServer s) {
    }
}
