package cn.norvavio.pdf.share.database.items.convertItems;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * One conversion task as the property store keeps it (entity of ConverterItemDao). The source and
 * target paths are stored as Gson JSON lists: the column SrcFilePath holds e.g. ["/sdcard/a.pdf"],
 * which is what callers query with.
 */
public class ConverterItem {

    private Long taskId;
    /**
     * JSON list of the source paths.
     */
    private String srcFilePath;
    private String method;
    private int state;
    private int progress;
    private long updateTime;
    private String password;
    /**
     * JSON list of the result paths.
     */
    private String targetFilePaths;
    private Boolean isCloud = Boolean.FALSE;
    private int recordId;
    private int pageTo;

    public ConverterItem() {
    }

    public ConverterItem(Long taskId, String srcFilePath, String method, int state, int progress,
                         long updateTime, String password, String targetFilePaths, Boolean isCloud,
                         int recordId, int pageTo) {
        this.taskId = taskId;
        this.srcFilePath = srcFilePath;
        this.method = method;
        this.state = state;
        this.progress = progress;
        this.updateTime = updateTime;
        this.password = password;
        this.targetFilePaths = targetFilePaths;
        this.isCloud = isCloud;
        this.recordId = recordId;
        this.pageTo = pageTo;
    }

    private static List<String> fromJson(String json) {
        if (json == null || json.isEmpty()) {
            return new ArrayList<>();
        }
        List<String> list = new Gson().fromJson(json, new TypeToken<List<String>>() {
        }.getType());
        return list == null ? new ArrayList<String>() : list;
    }

    public Long getTaskId() {
        return taskId;
    }

    public void setTaskId(Long taskId) {
        this.taskId = taskId;
    }

    /**
     * The first source path, or null when there is none.
     */
    public String getSrcFilePath() {
        List<String> paths = getSrcFilePaths();
        return paths.isEmpty() ? null : paths.get(0);
    }

    public void setSrcFilePath(String path) {
        this.srcFilePath = new Gson().toJson(Collections.singletonList(path));
    }

    public List<String> getSrcFilePaths() {
        return fromJson(srcFilePath);
    }

    public void setSrcFilePaths(List<String> paths) {
        this.srcFilePath = new Gson().toJson(paths);
    }

    /**
     * The SrcFilePath column as stored (a JSON list).
     */
    public String getSrcFilePathJson() {
        return srcFilePath;
    }

    public void setSrcFilePathJson(String json) {
        this.srcFilePath = json;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public List<String> getTargetFilePaths() {
        return fromJson(targetFilePaths);
    }

    public void setTargetFilePaths(String... paths) {
        this.targetFilePaths = new Gson().toJson(Arrays.asList(paths));
    }

    /**
     * The TargetFilePaths column as stored (a JSON list).
     */
    public String getTargetFilePathsJson() {
        return targetFilePaths;
    }

    public void setTargetFilePathsJson(String json) {
        this.targetFilePaths = json;
    }

    public Boolean getIsCloud() {
        return isCloud;
    }

    public void setIsCloud(Boolean isCloud) {
        this.isCloud = isCloud;
    }

    public int getRecordId() {
        return recordId;
    }

    public void setRecordId(int recordId) {
        this.recordId = recordId;
    }

    public int getPageTo() {
        return pageTo;
    }

    public void setPageTo(int pageTo) {
        this.pageTo = pageTo;
    }

    @Override
    public String toString() {
        return "ConverterItem{taskId=" + taskId + ", src=" + srcFilePath + ", method=" + method
                + ", state=" + state + ", progress=" + progress + ", target=" + targetFilePaths + "}";
    }
}
