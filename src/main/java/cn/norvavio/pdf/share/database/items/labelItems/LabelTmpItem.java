package cn.norvavio.pdf.share.database.items.labelItems;

/**
 * A temporary document (a working copy) the app made and must clean up.
 */
public class LabelTmpItem {
    private Long id;
    private String fullPath;

    public LabelTmpItem() {
    }

    public LabelTmpItem(Long id, String fullPath) {
        this.id = id;
        this.fullPath = fullPath;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getFullPath() {
        return fullPath;
    }

    public void setFullPath(String fullPath) {
        this.fullPath = fullPath;
    }
}
