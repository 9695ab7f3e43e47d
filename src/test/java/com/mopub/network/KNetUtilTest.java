package com.mopub.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.mopub.network.bean.ConnectionConfig;
import com.mopub.network.bean.ResultCode;
import com.mopub.network.response.IHttpResponse;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

import localserver.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Synchronous requests through the layer against the loopback server: the body of a GET, the
 * result codes of HTTP statuses and failures, and retries.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KNetUtilTest {
    private LocalServer server;

    @Before
    public void setUp() {
        System.clearProperty(LocalServer.SETTING);
        server = LocalServer.start();
    }

    @After
    public void tearDown() {
        System.clearProperty(LocalServer.SETTING);
    }

    @Test
    public void getSyncReturnsTheBodyOfTheAppServer() {
        server.on("api.example", "/v1/info", call -> LocalServer.Reply.text("hello " + call.param("name")));
        IHttpResponse response = KNetUtil.getSync("https://api.example/v1/info",
                Collections.singletonMap("name", "pdf"), null);
        assertTrue(response.isSuccess());
        assertEquals(200, response.getNetCode());
        assertEquals("hello pdf", response.stringSafe());
    }

    @Test
    public void statusesAndFailuresMapToResultCodes() {
        int[][] cases = {{400, ResultCode.NET_CODE_400_REQUEST_PARAM_ERROR}, {404, ResultCode.NET_CODE_404_SERVER_NOT_FOUND},
                {500, ResultCode.NET_CODE_500_SERVER_ERROR}, {502, ResultCode.NET_CODE_502_GATEWAY_BAD},
                {504, ResultCode.NET_CODE_504_GATEWAY_TIMEOUT}};
        for (int[] c : cases) {
            server.on("*", "/status/" + c[0], call -> LocalServer.Reply.status(c[0], "x"));
            IHttpResponse response = KNetUtil.getSync("https://api.example/status/" + c[0], null, null);
            assertFalse(response.isSuccess());
            assertEquals(c[0], response.getNetCode());
            assertEquals(c[1], response.getResultCode());
        }

        server.on("*", "/slow", call -> {
            Thread.sleep(1500);
            return LocalServer.Reply.text("late");
        });
        ConnectionConfig config = new ConnectionConfig();
        config.setReadTimeout(300);
        IHttpResponse slow = KNetUtil.getSync("https://api.example/slow", null, null, config);
        assertEquals(ResultCode.EXCEPTION_READ_WRITE_TIMEOUT, slow.getResultCode());
        assertNull(slow.stringSafe());

        System.setProperty(LocalServer.SETTING, "off");
        IHttpResponse offline = KNetUtil.getSync("https://api.example/v1/info", null, null);
        assertEquals(ResultCode.EXCEPTION_UNKNOWN_HOST, offline.getResultCode());
        assertNull(offline.stringSafe());
    }

    @Test
    public void serverErrorsAreRetriedAsTheConfigSays() {
        AtomicInteger hits = new AtomicInteger();
        server.on("*", "/flaky", call -> hits.incrementAndGet() < 3
                ? LocalServer.Reply.status(500, "busy") : LocalServer.Reply.text("ok"));
        ConnectionConfig config = new ConnectionConfig();
        config.setRetryConnectCount(2);
        IHttpResponse response = KNetUtil.getSync("https://api.example/flaky", null, null, config);
        assertEquals("ok", response.stringSafe());
        assertEquals(3, hits.get());

        hits.set(0);
        server.on("*", "/missing", call -> {
            hits.incrementAndGet();
            return LocalServer.Reply.status(404, "no");
        });
        assertEquals(ResultCode.NET_CODE_404_SERVER_NOT_FOUND,
                KNetUtil.getSync("https://api.example/missing", null, null, config).getResultCode());
        assertEquals("a client error is not retried", 1, hits.get());
    }
}
