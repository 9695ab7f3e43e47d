/*
 * Receives whether a thumbnail was rendered and saved. The generator calls it at most once per
 * request, and only when it is not null.
 */
package cn.norvavio.pdf.editor.thumbnail;

public interface ThumbnailCallback {
    void onResult(boolean success);
}
