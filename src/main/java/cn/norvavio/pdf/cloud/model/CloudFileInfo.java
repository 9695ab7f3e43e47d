package cn.norvavio.pdf.cloud.model;

import cn.norvavio.pdf.share.model.BaseModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A shared cloud file as its link describes it.
 */
public class CloudFileInfo extends BaseModel {
    @Expose
    @SerializedName("fileid")
    public String fileId;

    @Expose
    @SerializedName("name")
    public String fileName;

    @Expose
    @SerializedName("fsize")
    public long size;

    public String getFileName() {
        return fileName;
    }

    public long getSize() {
        return size;
    }
}
