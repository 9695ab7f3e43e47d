package cn.norvavio.pdf.share.network.netUtils;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * The answer of the account/cloud server: a JSON object whose "result" is "ok" or an error code.
 */
public class CloudHttpResult {
    private final String body;
    private String code;

    public CloudHttpResult(String body) {
        this.body = body;
        try {
            code = TextUtils.isEmpty(body) ? null : new JSONObject(body).optString("result", null);
        } catch (Exception e) {
            code = null;
        }
    }

    /**
     * The whole answer when it carries a result code, else "" (no usable answer).
     */
    public String getResult() {
        return code == null ? "" : body;
    }

    public String getCode() {
        return code;
    }

    public boolean isOk() {
        return "ok".equals(code);
    }
}
