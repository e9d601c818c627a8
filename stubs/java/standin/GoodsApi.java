/* Stand-in ERP server (see ErpServer): the calls of one group of screens. */
package standin;

final class GoodsApi {
    private GoodsApi() {
    }

    static void register(ErpServer s) {
    }
}
