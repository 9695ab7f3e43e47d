package cn.norvavio.pdf.pay.api;

/**
 * Address of the font purchase record; a format string taking the user id and the product id.
 */
public final class FontApi {
    private static final String HOST = "https://pay-service.example";

    private FontApi() {
    }

    public static String getPostProductUrl() {
        return HOST + "/v1/font/postProduct?userid=%s&productid=%s";
    }
}
