package cn.norvavio.pdf.share.upload.s3;

import cn.norvavio.pdf.share.http.CloudHttpClient;
import cn.norvavio.pdf.share.util.ProgressInputStream;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * PUTs a file's bytes to the storage address of an upload, telling the listener how far it got.
 */
public class S3FileUploader {

    /**
     * The storage's answer (its body already read), or null when it could not be reached.
     */
    public Response upload(S2Info info, final File file, final ProgressInputStream.ProgressListener listener) {
        final MediaType type = MediaType.parse(info.contentType != null ? info.contentType : "application/octet-stream");
        RequestBody body = new RequestBody() {
            @Override
            public MediaType contentType() {
                return type;
            }

            @Override
            public long contentLength() {
                return file.length();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                try (InputStream in = new ProgressInputStream(new FileInputStream(file), listener);
                     Source source = Okio.source(in)) {
                    sink.writeAll(source);
                }
            }
        };
        Request request = new Request.Builder().url(info.url).put(body).build();
        try (Response response = CloudHttpClient.getClient().newCall(request).execute()) {
            return response;
        } catch (IOException e) {
            return null;
        }
    }
}
