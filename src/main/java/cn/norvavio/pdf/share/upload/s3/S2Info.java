package cn.norvavio.pdf.share.upload.s3;

import cn.norvavio.pdf.share.model.BaseModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Where to put the bytes of an upload (the answer to the cloud's upload request): the storage key
 * and the address that takes them.
 */
public class S2Info extends BaseModel {
    @Expose
    @SerializedName("key")
    public String key;

    @Expose
    @SerializedName("url")
    public String url;

    @Expose
    @SerializedName("content_type")
    public String contentType;

    /**
     * null when json is not an "ok" answer with a key and a url.
     */
    public static S2Info getS2InfoFromJson(String json) {
        try {
            S2Info info = fromJson(json, S2Info.class);
            return info != null && info.key != null && info.url != null ? info : null;
        } catch (Exception e) {
            return null;
        }
    }
}
