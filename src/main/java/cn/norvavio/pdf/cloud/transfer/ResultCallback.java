package cn.norvavio.pdf.cloud.transfer;

/**
 * The answer of a cloud look-up, on the main thread: the value, or why the cloud could not be
 * reached.
 */
public interface ResultCallback<T> {
    void onFileInfo(T info);

    void onConnectError(String errMsg);
}
