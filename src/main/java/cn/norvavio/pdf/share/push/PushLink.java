/*
 * Serializable Gson model for a push link. "link" holds the address, and "local" decides whether
 * PushIntentFactory opens it in PushActivity (true) or hands it to the system viewer (false).
 */
package cn.norvavio.pdf.share.push;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Push Link.
 */
public class PushLink implements Serializable {

    @SerializedName("link")
    private String mLink;

    @SerializedName("local")
    private boolean mLocal;

    public String getLink() {
        return mLink;
    }

    public boolean getLocal() {
        return mLocal;
    }

    public void setLink(String link) {
        mLink = link;
    }

    public void setLocal(boolean local) {
        mLocal = local;
    }
}
