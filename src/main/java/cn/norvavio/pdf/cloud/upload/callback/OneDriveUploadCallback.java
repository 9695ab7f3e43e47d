package cn.norvavio.pdf.cloud.upload.callback;

import com.onedrive.sdk.concurrency.IProgressCallback;
import com.onedrive.sdk.core.ClientException;
import com.onedrive.sdk.extensions.Item;

/**
 * OneDrive uploads report through the OneDrive client's progress callback.
 */
public class OneDriveUploadCallback extends UploadCallback implements IProgressCallback<Item> {
    public OneDriveUploadCallback(UploadListener listener) {
        super(listener);
    }

    @Override
    public void progress(long current, long max) {
        if (max > 0) {
            onProgress((int) (current * 100 / max));
        }
    }

    @Override
    public void success(Item result) {
        onSuccess();
    }

    @Override
    public void failure(ClientException ex) {
        onFailure();
    }
}
