// Stand-in for the OneDrive SDK's IProgressCallback (onedrive-sdk-android): progress and outcome of a request.
package com.onedrive.sdk.concurrency;

import com.onedrive.sdk.core.ClientException;

public interface IProgressCallback<T> {
    void progress(long current, long max);

    void success(T result);

    void failure(ClientException ex);
}
