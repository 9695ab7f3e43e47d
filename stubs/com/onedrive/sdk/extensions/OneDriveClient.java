// Stand-in for the OneDrive SDK's OneDriveClient (onedrive-sdk-android): the OneDrive REST calls the app
// makes (PUT of an item's content under a folder), over OkHttp to the OneDrive service, which the
// loopback redirect sends to the OneDrive stand-in server. The access token names the account.
package com.onedrive.sdk.extensions;

import android.os.Handler;
import android.os.Looper;

import com.onedrive.sdk.concurrency.IProgressCallback;
import com.onedrive.sdk.core.ClientException;
import com.onedrive.sdk.options.Option;

import org.json.JSONObject;

import java.io.IOException;
import java.util.List;

import localserver.ServerRedirect;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OneDriveClient implements IOneDriveClient {
    public static final String SERVICE_ROOT = "https://api.onedrive.com/v1.0";

    private final String accessToken;
    private final OkHttpClient http = new OkHttpClient.Builder()
            .addInterceptor(new ServerRedirect()).dns(ServerRedirect.LOOPBACK_DNS).build();

    public OneDriveClient(String accessToken) {
        this.accessToken = accessToken;
    }

    @Override
    public DriveRequestBuilder getDrive() {
        return new DriveRequestBuilder(SERVICE_ROOT + "/drive");
    }

    public class DriveRequestBuilder {
        private final String url;

        DriveRequestBuilder(String url) {
            this.url = url;
        }

        public ItemRequestBuilder getItems(String id) {
            return new ItemRequestBuilder(url + "/items/" + id);
        }
    }

    public class ItemRequestBuilder {
        private final String url;

        ItemRequestBuilder(String url) {
            this.url = url;
        }

        public ItemCollectionRequestBuilder getChildren() {
            return new ItemCollectionRequestBuilder(url + "/children");
        }

        public ItemStreamRequestBuilder getContent() {
            return new ItemStreamRequestBuilder(url + "/content");
        }
    }

    public class ItemCollectionRequestBuilder {
        private final String url;

        ItemCollectionRequestBuilder(String url) {
            this.url = url;
        }

        /** id: a child's id or its (URL-encoded) name. */
        public ItemRequestBuilder byId(String id) {
            return new ItemRequestBuilder(url + "/" + id);
        }
    }

    public class ItemStreamRequestBuilder {
        private final String url;

        ItemStreamRequestBuilder(String url) {
            this.url = url;
        }

        public ItemStreamRequest buildRequest(List<Option> options) {
            HttpUrl.Builder b = HttpUrl.get(url).newBuilder();
            if (options != null) {
                for (Option o : options) {
                    b.addQueryParameter(o.getName(), o.getValue());
                }
            }
            return new ItemStreamRequest(b.build());
        }
    }

    public class ItemStreamRequest {
        private final HttpUrl url;

        ItemStreamRequest(HttpUrl url) {
            this.url = url;
        }

        /** Uploads the content on a background thread; the callback hears on the main thread. */
        public void put(final byte[] content, final IProgressCallback<Item> callback) {
            final Handler main = new Handler(Looper.getMainLooper());
            new Thread(() -> {
                Request request = new Request.Builder().url(url)
                        .header("Authorization", "bearer " + accessToken)
                        .put(RequestBody.create(content, MediaType.get("application/octet-stream"))).build();
                try (Response response = http.newCall(request).execute()) {
                    String body = response.body() == null ? "" : response.body().string();
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + " " + body);
                    }
                    JSONObject o = new JSONObject(body);
                    Item item = new Item();
                    item.id = o.optString("id");
                    item.name = o.optString("name");
                    item.size = o.optLong("size");
                    item.lastModifiedDateTime = o.optString("lastModifiedDateTime");
                    main.post(() -> {
                        callback.progress(content.length, content.length);
                        callback.success(item);
                    });
                } catch (Exception e) {
                    main.post(() -> callback.failure(new ClientException(e.getMessage(), e)));
                }
            }, "onedrive-put").start();
        }
    }
}
