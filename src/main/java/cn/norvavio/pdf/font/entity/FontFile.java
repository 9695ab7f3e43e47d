package cn.norvavio.pdf.font.entity;

/** A font the text editor offers: type 1 = to download, 4 = on the device; its download state. */
public class FontFile {
    private String name;
    private String subName;
    private int type;
    private boolean downloading;
    private boolean selected;
    private boolean downloadError;

    public String getName() {
        return name;
    }

    public String getSubName() {
        return subName;
    }

    public int getType() {
        return type;
    }

    public boolean isDownloading() {
        return downloading;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean hasDownloadError() {
        return downloadError;
    }
}
