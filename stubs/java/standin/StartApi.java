/* Stand-in ERP server (see ErpServer): the calls of one group of screens. */
package standin;

final class StartApi {
    private StartApi() {
    }

    static void register(ErpServer s) {
    }
}
