package cn.norvavio.pdf.pay.api;

/**
 * Addresses of the pay service's package and scene lists.
 */
public final class PayApi {
    private static final String HOST = "https://pay-service.example";

    private PayApi() {
    }

    public static String getPackageListUrl() {
        return HOST + "/v1/pay/queryPackageList";
    }

    public static String getSceneListUrl() {
        return HOST + "/v1/pay/querySceneList";
    }
}
