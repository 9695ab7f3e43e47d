/*
 * Gson model of a cloud group as the server JSON describes it, with its creator nested as
 * CreatorInfo and UserGroups wrapping a "groups" array. The static parsers turn JSON text into
 * these objects. If parsing throws, getCloudGroups returns a new empty UserGroups and
 * getGroupFromJson returns null. getGroupsFormJson has no catch of its own.
 */
package cn.norvavio.pdf.document.clouddocument.uploadAws;

import cn.norvavio.pdf.share.model.BaseModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CloudGroup extends BaseModel {
    @Expose
    @SerializedName("id")
    public long id;

    @Expose
    @SerializedName("name")
    public String name;

    @Expose
    @SerializedName("type")
    public String type;

    @Expose
    @SerializedName("creator")
    public CreatorInfo mCreator;

    @Expose
    @SerializedName("corpid")
    public long corpid;

    @Expose
    @SerializedName("member_count")
    public long memberCount;

    @Expose
    @SerializedName("member_count_limit")
    public long memberCountLimit;

    @Expose
    @SerializedName("ctime")
    public long cTime;

    @Expose
    @SerializedName("mtime")
    public long mTime;

    /**
     * Boxed Boolean, so it can hold null, unlike the primitive long fields, which default to 0.
     */
    @Expose
    @SerializedName("default")
    public Boolean isDefault;

    @Expose
    @SerializedName("user_role")
    public String userRole;

    @Expose
    @SerializedName("default_type")
    public String defaultType;

    @Expose
    @SerializedName("event_alert")
    public long eventAlert;

    public static class UserGroups extends BaseModel {
        @Expose
        @SerializedName("groups")
        public List<CloudGroup> mUserGroups = new ArrayList<>();
    }

    public static UserGroups getCloudGroups(String jsonStr) {
        try {
            return BaseModel.fromJson(jsonStr, UserGroups.class);
        }catch (Exception e){
            return new UserGroups();
        }
    }

    public static List<CloudGroup> getGroupsFormJson(String jsonStr) {
        return BaseModel.jsonToArrayList(jsonStr, CloudGroup.class);
    }

    public static CloudGroup getGroupFromJson(String str){
        try {
            return BaseModel.fromJson(str, CloudGroup.class);
        }
        catch (Exception e){
            return null;
        }
    }
}
