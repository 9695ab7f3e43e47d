package cn.norvavio.pdf.share.progress;

/**
 * Where a document was last read: the 1-based page, the offset into it and the zoom, and when (in
 * seconds).
 */
public class ReadProgress {
    public int page;
    public int offset;
    public float zoom = 1f;
    public int readingMode;
    public long lastReadTime;

    public ReadProgress() {
    }

    public ReadProgress(int page, int offset, float zoom, int readingMode) {
        this.page = page;
        this.offset = offset;
        this.zoom = zoom;
        this.readingMode = readingMode;
    }

    public int getPage() {
        return page;
    }
}
