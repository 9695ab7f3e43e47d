package cn.norvavio.pdf.document.filelist.item;

/**
 * How a list's rows act: the tool action a tap runs ("" opens the reader, "Convert" the convert
 * popup, others ReaderLauncher), where the list is (refer, detail, share source/tag), the search
 * text to highlight, and whether rows are tappable or selectable.
 */
public class FileItemConfig {
    private String action = "";
    private String refer;
    private String referDetail;
    private String searchKeyword;
    private boolean shareSource; // the share sheet shows its "open folder" button
    private String shareTag;
    private boolean clickable = true;
    private boolean selectMode;

    public String getAction() {
        return action;
    }

    public FileItemConfig setAction(String action) {
        this.action = action;
        return this;
    }

    public String getRefer() {
        return refer;
    }

    public FileItemConfig setRefer(String refer) {
        this.refer = refer;
        return this;
    }

    public String getReferDetail() {
        return referDetail;
    }

    public FileItemConfig setReferDetail(String referDetail) {
        this.referDetail = referDetail;
        return this;
    }

    public String getSearchKeyword() {
        return searchKeyword;
    }

    public FileItemConfig setSearchKeyword(String searchKeyword) {
        this.searchKeyword = searchKeyword;
        return this;
    }

    public boolean getShareSource() {
        return shareSource;
    }

    public FileItemConfig setShareSource(boolean shareSource) {
        this.shareSource = shareSource;
        return this;
    }

    public String getShareTag() {
        return shareTag;
    }

    public FileItemConfig setShareTag(String shareTag) {
        this.shareTag = shareTag;
        return this;
    }

    public boolean isClickable() {
        return clickable;
    }

    public FileItemConfig setClickable(boolean clickable) {
        this.clickable = clickable;
        return this;
    }

    public boolean isSelectMode() {
        return selectMode;
    }

    public FileItemConfig setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        return this;
    }
}
