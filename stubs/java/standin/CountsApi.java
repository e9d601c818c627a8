/* Stand-in ERP server (see ErpServer): the calls of one group of screens. */
package standin;

final class CountsApi {
    private CountsApi() {
    }

    static void register(ErpServer s) {
    }
}
