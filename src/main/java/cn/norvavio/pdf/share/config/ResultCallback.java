package cn.norvavio.pdf.share.config;

/**
 * Gets the result of a remote config request.
 */
public interface ResultCallback<T> {
    void onSuccess(T result);
}
