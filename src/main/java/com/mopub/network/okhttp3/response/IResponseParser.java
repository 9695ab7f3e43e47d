package com.mopub.network.okhttp3.response;

import android.graphics.Bitmap;

import okhttp3.Response;

import java.io.IOException;

/**
 * Turns a raw okhttp Response body into a String, Bitmap or byte array; errors while reading the
 * body surface as IOException.
 */
public interface IResponseParser {

    /**
     * 进行Body转String的操作
     *
     * @param okHttpResponse okhttp 原始返回
     * @param charsetStr body编码
     * @return 字符串
     * @throws IOException 接口异常
     */
    String string(Response okHttpResponse, String charsetStr) throws IOException;

    /**
     * 进行Body转Bitmap的操作
     *
     * @param okHttpResponse okhttp 原始返回
     * @return Bitmap
     * @throws IOException 接口异常
     */
    Bitmap toBitmap(Response okHttpResponse) throws IOException;

    /**
     * 进行Body转bytes[]的操作
     *
     * @param okHttpResponse okhttp 原始返回
     * @return bytes[]
     * @throws IOException 接口异常
     */
    byte[] toBytes(Response okHttpResponse) throws IOException;
}
