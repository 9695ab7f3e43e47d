/*
 * Wraps an HTTP response for callbacks. It gives status and result codes, headers, content
 * details, the raw stream, any exception, and conversions to String, Bitmap or bytes. Each
 * conversion comes paired with a Safe-suffixed variant declared without a throws clause.
 */
package com.mopub.network.response;

import android.graphics.Bitmap;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

/**
 * Desc: [返回内容的包装类]
 */
public interface IHttpResponse extends Closeable {

    Map<String, String> getHeaders();

    int getNetCode();

    /**
     * @return 标准平台内业务结果码
     */
    int getResultCode();

    long getContentLength();

    String getContentType();

    String getHeaderContentEncoding();

    InputStream getInputStream();

    String  getResponseUrl();

    /**
     * 非业务结果，以网络请求结果而言成功失败。
     *
     * @return true表示网络请求成功
     */
    boolean isSuccess();

    /**
     * @return 请求过程中抛出的异常
     */
    Exception getException();

    /**
     * 将自身Response进行转换
     *
     * @throws IOException 底层异常时抛出该异常
     * @return 字符串对象
     */
    String string() throws IOException;

    String stringSafe();

    Bitmap toBitmap() throws IOException;

    Bitmap toBitmapSafe();

    byte[] toBytes() throws IOException;

    byte[] toBytesSafe();

    /**
     * 透传的打点标记
     *
     * @return 原使用标记字段
     */
    String getTag();

    /**
     * Redeclared without IOException, so callers can close it, including in try-with-resources,
     * without catching a checked exception.
     */
    @Override
    void close();
}
