package com.mopub.network.okhttp3.response;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.mopub.network.okhttp3.encrypt.ObfuscatorFactory;

import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;
import java.nio.charset.StandardCharsets;

import java.io.IOException;

public class ResponseParser implements IResponseParser{

    protected byte[] readBodyBytes(Response okHttpResponse) throws IOException {
        if(okHttpResponse == null) {
            return null;
        }

        ResponseBody body = okHttpResponse.body();
        // Reads the full body into memory. An OkHttp body can be consumed only once, so one
        // response supports one parse call.
        byte[] bytes = body.bytes();

        return bytes;
    }

    @Override
    public String string(Response okHttpResponse, String charsetStr) throws IOException {
        if(okHttpResponse == null) {
            return null;
        }
        byte[] bytes = toBytes(okHttpResponse);
        if(bytes == null) {
            return "";
        }
        String value = null;
        // An explicit charset wins. Otherwise the Content-Type charset is used, e.g. text/html;
        // charset=GBK gives GBK. A missing charset parameter or a missing Content-Type falls back
        // to UTF-8.
        if(!TextUtils.isEmpty(charsetStr)) {
            value = new String(bytes, charsetStr);
        } else {
            MediaType mediaType = okHttpResponse.body().contentType();
            charsetStr =
                    mediaType != null ? mediaType.charset(StandardCharsets.UTF_8).displayName() : "UTF-8";
            value = new String(bytes, charsetStr);
        }

        return value;
    }

    @Override
    public Bitmap toBitmap(Response okHttpResponse) throws IOException {
        if(okHttpResponse == null) {
            return null;
        }
        byte[] bytes = toBytes(okHttpResponse);
        if(bytes == null) {
            return null;
        }
        // decodeByteArray returns null when the bytes are not a decodable image.
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);

        return bitmap;
    }

    @Override
    public byte[] toBytes(Response okHttpResponse) throws IOException {
        byte[] bytes = readBodyBytes(okHttpResponse);

        byte[] decodeBytes = ObfuscatorFactory.getObfuscator(okHttpResponse).decryptBody(bytes);

        return decodeBytes;
    }
}
