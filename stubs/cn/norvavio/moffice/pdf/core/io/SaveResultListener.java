// Stands in for the PDF engine's save callback; errorCode 0 is success, 5 is no space left.
package cn.norvavio.moffice.pdf.core.io;

public interface SaveResultListener {
    void onSaveFinished(int errorCode, String message);
}
