package cn.norvavio.pdf.viewer.saveas.callback;

import cn.norvavio.pdf.viewer.document.save.SaveManager;

/**
 * Hands a save's events to the save-as screen; a copy saved for the cloud is then uploaded.
 */
public class SaveAsCallback implements SaveManager.Listener {
    private final SaveAsViewModelListener listener;
    private boolean upload;
    private String originalPath;

    public SaveAsCallback(SaveAsViewModelListener listener) {
        this.listener = listener;
    }

    public void setUpload(boolean upload) {
        this.upload = upload;
    }

    public void setOriginalPath(String originalPath) {
        this.originalPath = originalPath;
    }

    public String getOriginalPath() {
        return originalPath;
    }

    @Override
    public void onProgress(int progress) {
        listener.onProgress(progress);
    }

    @Override
    public void onSaved(String path) {
        if (upload) {
            listener.onCloudFileBegin();
            listener.startCloudUpload(path);
        } else {
            listener.onSuccess(path);
        }
    }

    @Override
    public void onFailed(int errorCode) {
        listener.onError(errorCode);
    }

    @Override
    public void onCancelled() {
        listener.onInterrupt();
    }
}
