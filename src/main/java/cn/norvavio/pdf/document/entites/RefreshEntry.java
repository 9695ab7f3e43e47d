package cn.norvavio.pdf.document.entites;

/**
 * A request to reload a document list: whether to show the refresh spinner, and from which page.
 */
public class RefreshEntry {
    private final boolean showRefreshing;
    private final int page;

    public RefreshEntry(boolean showRefreshing, int page) {
        this.showRefreshing = showRefreshing;
        this.page = page;
    }

    public boolean isShowRefreshing() {
        return showRefreshing;
    }

    public int getPage() {
        return page;
    }
}
