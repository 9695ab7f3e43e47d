/*
 * Holds one conversion record that is stored as a row of the records table, along with an unstored
 * list of listeners that the record can notify. The database layer fills and reads the fields
 * through the getters and setters. The listener list is set separately and is used only by
 * notifyWait. Two records count as equal whenever their ids match.
 */
package cn.norvavio.pdf.converter.library.converter.bean;

import androidx.annotation.Keep;

import cn.norvavio.pdf.converter.library.core.api.ConvertListener;

import java.util.List;
import java.util.Objects;

@Keep
public class ConvertRecord {
    /**
     * The DAO SQL and the table schema spell the table name out literally rather than reading this
     * constant, so renaming it means changing those strings as well.
     */
    public static final String TABLE_NAME = "records";
    private int id;
    private String srcFile;
    private String targetFile;
    /**
     * Starts at 0 until a setter or a database read overwrites it.
     */
    private int state = 0;
    private String method;
    private long fileSize;
    private int progress;
    private long lastModify;
    private String password;

    /**
     * Not a table column: the DAO never reads or writes it, so records loaded from the database
     * keep it null until setConvertListenerList is called.
     */
    private List<ConvertListener> convertListenerList;

    public List<ConvertListener> getConvertListeners() {
        return convertListenerList;
    }

    /**
     * 通知转换状态等待中 -99
     */
    public void notifyWait() {
        // With no listeners set, or an empty list, nothing is notified and no exception is thrown.
        if (convertListenerList == null || convertListenerList.isEmpty()) {
            return;
        }
        for (ConvertListener convertListener : convertListenerList) {
            // Only the listeners are told; the record's own state field keeps its current value.
            convertListener.onStateChanged(-99);
        }
    }

    /**
     * Stores the caller's list reference as given, so later changes the caller makes to that list
     * are seen by notifyWait.
     */
    public void setConvertListenerList(List<ConvertListener> convertListenerList) {
        this.convertListenerList = convertListenerList;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getLastModify() {
        return lastModify;
    }

    public void setLastModify(long lastModify) {
        this.lastModify = lastModify;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getSrcFile() {
        return srcFile;
    }

    public void setSrcFile(String srcFile) {
        this.srcFile = srcFile;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getTargetFile() {
        return targetFile;
    }

    public void setTargetFile(String targetFile) {
        this.targetFile = targetFile;
    }

    /**
     * Equality depends on id alone, so two records with id 7 are equal even when their files or
     * states differ, and two new records still at the default id 0 are also equal.
     */
    @Override
    @Keep
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ConvertRecord that = (ConvertRecord) o;
        return Objects.equals(id, that.id);
    }

    @Override
    @Keep
    public int hashCode() {
        // Hashes only id, which keeps hashCode consistent with equals in hash-based collections.
        return Objects.hash(id);
    }
}
