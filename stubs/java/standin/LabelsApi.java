/* Stand-in ERP server (see ErpServer): the calls of one group of screens. */
package standin;

final class LabelsApi {
    private LabelsApi() {
    }

    static void register(ErpServer s) {
    }
}
