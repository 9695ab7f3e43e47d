package cn.norvavio.pdf.cloud.model;

import cn.norvavio.pdf.share.model.BaseModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The cloud's answer to a committed upload: the new file and its share link.
 */
public class CloudUploadResult extends BaseModel {
    @Expose
    @SerializedName("result")
    public String result;

    @Expose
    @SerializedName("fileid")
    public String fileId;

    @Expose
    @SerializedName("groupid")
    public long groupId;

    @Expose
    @SerializedName("name")
    public String name;

    @Expose
    @SerializedName("fsize")
    public long size;

    @Expose
    @SerializedName("url")
    public String url;

    /**
     * null unless json is an "ok" answer.
     */
    public static CloudUploadResult parse(String json) {
        try {
            CloudUploadResult r = fromJson(json, CloudUploadResult.class);
            return r != null && "ok".equals(r.result) ? r : null;
        } catch (Exception e) {
            return null;
        }
    }

    public String getUrl() {
        return url;
    }

    public String getFileId() {
        return fileId;
    }
}
