package cn.norvavio.pdf.share.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import cn.norvavio.pdf.share.http.client.builder.HeaderRequestBuilder;
import cn.norvavio.pdf.share.http.client.callback.JsonCallback;
import cn.norvavio.pdf.share.http.client.callback.convert.RequestCallback;
import cn.norvavio.pdf.share.http.request.HttpRequestBuilder;
import cn.norvavio.pdf.share.network.netUtils.CloudHeaders;

import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import localserver.LocalServer;
import okhttp3.Call;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The builder clients of the pay and sign-in code run through the network layer to the loopback
 * stand-ins: form and JSON bodies, signed headers, parsed answers and HTTP errors.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpRequestBuilderTest {
    public static class Answer {
        int code;
        String user;
    }

    private LocalServer server;

    @Before
    public void setUp() {
        System.clearProperty(LocalServer.SETTING);
        server = LocalServer.start();
    }

    @Test
    public void formPostIsParsedIntoTheCallbackType() throws Exception {
        server.on("test.example", "/v1/pay/query", call -> LocalServer.Reply.json(
                "{\"code\":200,\"user\":\"" + call.param("userid") + "/" + call.header("client_id") + "\"}"));
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<Answer> answer = new AtomicReference<>();
        HttpRequestBuilder.post().url("https://test.example/v1/pay/query").addParam("userid", "u1")
                .addHeader("client_id", 7).build().enqueue(new JsonCallback<Answer>(new RequestCallback()) {
                    @Override
                    public void onSuccess(Answer response) {
                        answer.set(response);
                        done.countDown();
                    }
                });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals(200, answer.get().code);
        assertEquals("u1/7", answer.get().user);
    }

    @Test
    public void signedJsonBodyAndErrorsReachTheirCallbacks() throws Exception {
        AtomicReference<String> seen = new AtomicReference<>();
        server.on("test.example", "/api/signed", call -> {
            seen.set(call.header("content-md5") + "|" + call.header("authorization") + "|" + call.json().getString("token"));
            return LocalServer.Reply.json("{\"result\":\"ok\"}");
        });
        String body = "{\"token\":\"t\"}";
        Map<String, String> headers = CloudHeaders.buildSignedHeaders(body, "keyA", "keyB");
        String result = ((HeaderRequestBuilder) HttpRequestBuilder.post().url("https://test.example/api/signed")
                .mediaType(HttpRequestBuilder.MEDIA_TYPE_JSON).content(body)).headers(headers).build().execute();
        assertEquals("{\"result\":\"ok\"}", result);
        assertEquals(headers.get("Content-Md5") + "|" + headers.get("Authorization") + "|t", seen.get());
        assertTrue(headers.get("Authorization").startsWith("keyA:"));

        server.on("*", "/denied", call -> LocalServer.Reply.status(403, "no"));
        assertNull(HttpRequestBuilder.get().url("https://test.example/denied").build().executeForString());
        AtomicInteger status = new AtomicInteger();
        HttpRequestBuilder.newRequest().url("https://test.example/denied").build()
                .execute(new JsonCallback<Answer>(new RequestCallback()) {
                    @Override
                    public void onError(Call call, int code) {
                        status.set(code);
                    }
                });
        assertEquals(403, status.get());

        server.on("*", "/broken", call -> LocalServer.Reply.json("{not json"));
        AtomicReference<Exception> failure = new AtomicReference<>();
        HttpRequestBuilder.get().url("https://test.example/broken").build()
                .execute(new JsonCallback<Answer>(new RequestCallback()) {
                    @Override
                    public void onError(Call call, Exception e) {
                        failure.set(e);
                    }
                });
        assertTrue(failure.get() != null);
    }
}
