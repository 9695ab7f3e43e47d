package cn.norvavio.pdf.viewer.saveas.callback;

/** What the save-as screen hears about a save. */
public interface SaveAsViewModelListener {
    void onProgress(int progress);

    void onCloudFileBegin();

    void onSuccess(String fileName);

    void onError(int errorCode);

    void onInterrupt();

    void startCloudUpload(String fileName);
}
