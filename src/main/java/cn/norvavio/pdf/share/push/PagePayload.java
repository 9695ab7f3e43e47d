/*
 * Gson-mapped payload with type code 1. PushIntentFactory uses its "uri" link first and falls back
 * to the "page" class name only when no link is set.
 */
package cn.norvavio.pdf.share.push;

import cn.norvavio.pdf.share.push.payload.PushPayload;

import com.google.gson.annotations.SerializedName;

public class PagePayload implements PushPayload {

    @SerializedName("uri")
    private PushLink uri;

    @SerializedName("page")
    private String page;

    public String getPage() {
        return page;
    }

    public PushLink getUri() {
        return uri;
    }

    @Override
    public int getType() {
        return 1;
    }
}
