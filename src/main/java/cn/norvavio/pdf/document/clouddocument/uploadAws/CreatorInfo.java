/*
 * Gson model of the creator object nested in a cloud group's JSON, mapping its avatar, id, corpid
 * and name keys onto fields.
 */
package cn.norvavio.pdf.document.clouddocument.uploadAws;

import cn.norvavio.pdf.share.model.BaseModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CreatorInfo extends BaseModel {
    @Expose
    @SerializedName("avatar")
    public String creatorAvatar;

    @Expose
    @SerializedName("id")
    public long creatorId;

    @Expose
    @SerializedName("corpid")
    public long corpid;

    @Expose
    @SerializedName("name")
    public String creatorName;
}
