package cn.norvavio.pdf.share.util;

/**
 * Receives the result of work done elsewhere (often on another thread).
 *
 * @param <T> the result
 */
public abstract class Callback<T> {
    public abstract void onResult(T result);
}
