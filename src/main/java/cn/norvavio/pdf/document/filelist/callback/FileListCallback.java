package cn.norvavio.pdf.document.filelist.callback;

/**
 * Tells a document list to reload (true: show the refresh spinner).
 */
public interface FileListCallback {
    void onRefresh(boolean showRefreshing);
}
