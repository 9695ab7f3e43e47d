/*
 * Gson-mapped push payload that holds the "type" and "info" strings. PushServer builds it when the
 * data has no "push" entry, and its fixed code 2 routes it in PushIntentFactory.createIntent.
 */
package cn.norvavio.pdf.share.push;

import cn.norvavio.pdf.share.push.payload.PushPayload;

import com.google.gson.annotations.SerializedName;

public class MessagePayload implements PushPayload {

    @SerializedName("info")
    private String info;

    @SerializedName("type")
    private String type;

    public String getInfo() {
        return info;
    }

    public String getTypeName() {
        return type;
    }

    @Override
    public int getType() {
        return 2;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setTypeName(String type) {
        this.type = type;
    }
}
