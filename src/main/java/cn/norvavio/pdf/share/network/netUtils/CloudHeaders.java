package cn.norvavio.pdf.share.network.netUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Headers of the requests to the app's servers: JSON content with its MD5 and date, signed with
 * the caller's keys (Authorization = keyA ":" SHA-1 of keyB + Content-Md5 + Content-Type + Date),
 * or the session cookie.
 */
public final class CloudHeaders {
    public static final String CONTENT_TYPE = "application/json";

    private CloudHeaders() {
    }

    /**
     * The headers of a JSON request to url: type, MD5 of the body and date.
     */
    public static HashMap<String, String> build(String url, String body) {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", CONTENT_TYPE);
        headers.put("Content-Md5", hex("MD5", body == null ? "" : body));
        headers.put("Date", date());
        return headers;
    }

    public static HashMap<String, String> buildSignedHeaders(String body, String keyA, String keyB) {
        HashMap<String, String> headers = build(null, body);
        String sign = hex("SHA-1", (keyB == null ? "" : keyB) + headers.get("Content-Md5") + CONTENT_TYPE
                + headers.get("Date"));
        headers.put("Authorization", (keyA == null ? "" : keyA) + ":" + sign);
        return headers;
    }

    public static HashMap<String, String> buildSessionHeaders(String sid) {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Cookie", "wps_sid=" + sid);
        return headers;
    }

    private static String date() {
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(new Date());
    }

    static String hex(String algorithm, String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
