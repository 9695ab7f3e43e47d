/*
 * Holds the save-as source and destination. The annotated fields carry JSON names so the
 * destination can be stored and reloaded. originalPath and dstName are transient, so they must be
 * set again each time.
 */
package cn.norvavio.pdf.viewer.saveas;

import com.google.gson.annotations.SerializedName;

public class SaveParam {
    public transient String originalPath;
    public transient String dstName;
    @SerializedName("SaveParam_rootDir")
    public String rootDir;
    @SerializedName("SaveParam_groupId")
    public long groupId;
    @SerializedName("SaveParam_parentId")
    public long parentId;
    @SerializedName("SaveParam_type")
    public int type;
    @SerializedName("SaveParam_dstPath")
    public String dstPath;
    @SerializedName("SaveParam_fieldId")
    public String fieldId;
    @SerializedName("SaveParam_mutable")
    public boolean mutable = true;

    public boolean isCloudType() {
        // Types 5000 to 5003 are the cloud targets that need an upload after the local write; the
        // local type 5004 returns false.
        return type == 5000
                || type == 5001
                || type == 5002
                || type == 5003;
    }

    @Override
    public String toString() {
        return "SaveParam{" +
                "orignalPath='" + originalPath + '\'' +
                ", dstName='" + dstName + '\'' +
                ", dstPath='" + dstPath + '\'' +
                ", rootDir='" + rootDir + '\'' +
                ", fieldId='" + fieldId + '\'' +
                ", groupId=" + groupId +
                ", parentId=" + parentId +
                ", type=" + type +
                ", mutable=" + mutable +
                '}';
    }
}
