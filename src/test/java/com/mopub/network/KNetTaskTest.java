package com.mopub.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.mopub.network.annotation.CancelResult;
import com.mopub.network.annotation.DownloadStatus;
import com.mopub.network.bean.ConnectionConfig;
import com.mopub.network.bean.DownloadTask;
import com.mopub.network.bean.RequestTask;
import com.mopub.network.bean.ResultCode;
import com.mopub.network.request.DownloadFileRequest;
import com.mopub.network.request.HttpRequest;
import com.mopub.network.request.UploadFileRequest;
import com.mopub.network.annotation.RequestMethod;
import com.mopub.network.response.DefaultDownloadCallback;
import com.mopub.network.response.DefaultResponseCallback;
import com.mopub.network.response.DefaultUploadCallback;
import com.mopub.network.response.IDownloadResponse;
import com.mopub.network.response.StringResponseCallback;

import java.io.File;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

import localserver.LocalServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The asynchronous tasks of the layer against the loopback server: download with pause, resume and
 * cancel; upload with progress; retries and cancel of requests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KNetTaskTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private LocalServer server;
    private byte[] content;

    @Before
    public void setUp() {
        System.clearProperty(LocalServer.SETTING);
        server = LocalServer.start();
        content = new byte[4 * 1024 * 1024];
        new Random(7).nextBytes(content);
        server.on("cdn.example", "/files/big.bin", call -> LocalServer.Reply.bytes(content, "application/octet-stream"));
    }

    private static String md5(byte[] b) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte x : MessageDigest.getInstance("MD5").digest(b)) sb.append(String.format("%02x", x & 0xff));
        return sb.toString();
    }

    @Test
    public void downloadPausesResumesFromThePartAndCompletes() throws Exception {
        File dest = new File(tmp.getRoot(), "dl/big.bin");
        CountDownLatch paused = new CountDownLatch(1);
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<DownloadTask> task = new AtomicReference<>();
        AtomicLong resumedAt = new AtomicLong(-1);
        AtomicReference<String> md5 = new AtomicReference<>();
        task.set(KNetUtil.downloadFileAsync("https://cdn.example/files/big.bin", dest.getPath(), new DefaultDownloadCallback() {
            boolean pausedOnce;

            @Override
            public void onProgressUpdate(DownloadFileRequest request, long progress, long total) {
                if (!pausedOnce && progress > 0) {
                    pausedOnce = true;
                    while (task.get() == null) Thread.yield();
                    assertTrue(task.get().pause());
                }
            }

            @Override
            public void onPause(DownloadFileRequest request) {
                paused.countDown();
            }

            @Override
            public void onResume(DownloadFileRequest request, long recordSize) {
                resumedAt.set(recordSize);
            }

            @Override
            public void onSuccess(DownloadFileRequest request, IDownloadResponse response, String savePath, String m) {
                md5.set(m);
                done.countDown();
            }
        }));
        assertTrue(paused.await(10, TimeUnit.SECONDS));
        assertEquals(DownloadStatus.PAUSE, task.get().getDownloadStatus());
        long part = new File(dest.getPath() + ".part").length();
        assertTrue("some bytes kept", part > 0 && part < content.length);

        assertTrue(task.get().resume());
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals(part, resumedAt.get());
        assertArrayEquals(content, Files.readAllBytes(dest.toPath()));
        assertEquals(md5(content), md5.get());
        assertEquals(DownloadStatus.COMPLETED, task.get().getDownloadStatus());
    }

    @Test
    public void downloadCancelAndMissingFile() throws Exception {
        CountDownLatch canceled = new CountDownLatch(1);
        AtomicReference<DownloadTask> task = new AtomicReference<>();
        task.set(KNetUtil.downloadFileAsync("https://cdn.example/files/big.bin", new File(tmp.getRoot(), "c.bin").getPath(),
                new DefaultDownloadCallback() {
                    @Override
                    public void onProgressUpdate(DownloadFileRequest request, long progress, long total) {
                        while (task.get() == null) Thread.yield();
                        task.get().cancel();
                    }

                    @Override
                    public void onCancel(DownloadFileRequest request) {
                        canceled.countDown();
                    }
                }));
        assertTrue(canceled.await(10, TimeUnit.SECONDS));
        assertEquals(DownloadStatus.ALREADY_CANCELD, task.get().getDownloadStatus());

        CountDownLatch failed = new CountDownLatch(1);
        AtomicInteger code = new AtomicInteger();
        KNetUtil.downloadFileAsync("https://cdn.example/files/none.bin", new File(tmp.getRoot(), "n.bin").getPath(),
                new DefaultDownloadCallback() {
                    @Override
                    public void onError(DownloadFileRequest request, int c, int sub, Exception e) {
                        code.set(c);
                        failed.countDown();
                    }
                });
        assertTrue(failed.await(10, TimeUnit.SECONDS));
        assertEquals(ResultCode.NET_CODE_404_SERVER_NOT_FOUND, code.get());
    }

    @Test
    public void uploadSendsTheFileWithProgress() throws Exception {
        File file = tmp.newFile("doc.pdf");
        Files.write(file.toPath(), content);
        AtomicReference<String> received = new AtomicReference<>();
        server.on("cloud.example", "/upload", call -> {
            String body = new String(call.body, "ISO-8859-1");
            received.set(call.query.get("folder") + ":" + body.contains("name=\"file\"; filename=\"doc.pdf\"")
                    + ":" + body.contains(new String(content, 0, 64, "ISO-8859-1")));
            return LocalServer.Reply.text("stored " + call.body.length);
        });
        CountDownLatch done = new CountDownLatch(1);
        AtomicLong last = new AtomicLong();
        AtomicReference<String> answer = new AtomicReference<>();
        UploadFileRequest request = new UploadFileRequest("https://cloud.example/upload?folder=docs", file);
        KNetUtil.uploadFileAsync(request, new DefaultUploadCallback() {
            @Override
            public void onProgressUpdate(UploadFileRequest r, long progress, long total) {
                assertEquals(content.length, total);
                last.set(progress);
            }

            @Override
            public void onSuccess(UploadFileRequest r, String response) {
                answer.set(response);
                done.countDown();
            }
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals(content.length, last.get());
        assertEquals("docs:true:true", received.get());
        assertTrue(answer.get().startsWith("stored "));
    }

    @Test
    public void asyncRetriesFollowTheCallbackAndCancelStopsTheWait() throws Exception {
        AtomicInteger hits = new AtomicInteger();
        server.on("*", "/busy", call -> hits.incrementAndGet() % 3 != 0
                ? LocalServer.Reply.status(500, "busy") : LocalServer.Reply.text("ok"));
        ConnectionConfig config = new ConnectionConfig();
        config.setRetryConnectCount(2);
        config.setRetryDefaultInterval(10);

        HttpRequest retried = new HttpRequest("https://api.example/busy", RequestMethod.GET);
        retried.setConnectionConfig(config);
        CountDownLatch ok = new CountDownLatch(1);
        AtomicReference<String> body = new AtomicReference<>();
        KNetUtil.requestAsync(retried, new StringResponseCallback() {
            @Override
            public void onSuccess(HttpRequest request, String result) {
                body.set(result);
                ok.countDown();
            }
        });
        // Retries wait on the AsyncHandler, whose delays run on Robolectric's clock.
        for (int i = 0; i < 500 && !ok.await(20, TimeUnit.MILLISECONDS); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertEquals("ok", body.get());
        assertEquals(3, hits.get());

        // DefaultResponseCallback allows no retry: one try, then the mapped failure.
        hits.set(0);
        HttpRequest once = new HttpRequest("https://api.example/busy", RequestMethod.GET);
        once.setConnectionConfig(config);
        CountDownLatch failed = new CountDownLatch(1);
        AtomicInteger code = new AtomicInteger();
        KNetUtil.requestAsync(once, new DefaultResponseCallback<Object>() {
            @Override
            public void onFailure(HttpRequest request, int c, int retries, Exception e) {
                code.set(c);
                failed.countDown();
            }
        });
        assertTrue(failed.await(10, TimeUnit.SECONDS));
        assertEquals(ResultCode.NET_CODE_500_SERVER_ERROR, code.get());
        assertEquals(1, hits.get());

        // A cancel while the task waits for its retry drops the retry and reports the cancel.
        server.on("*", "/down", call -> LocalServer.Reply.status(502, "down"));
        ConnectionConfig slow = new ConnectionConfig();
        slow.setRetryConnectCount(3);
        slow.setRetryDefaultInterval(60_000);
        HttpRequest waiting = new HttpRequest("https://api.example/down", RequestMethod.GET);
        waiting.setConnectionConfig(slow);
        CountDownLatch canceled = new CountDownLatch(1);
        RequestTask task = KNetUtil.requestAsync(waiting, new StringResponseCallback() {
            @Override
            public void onCancel(HttpRequest request) {
                canceled.countDown();
            }
        });
        long until = System.currentTimeMillis() + 10_000;
        while (task.getStatus() != RequestTask.STATUS_WAITING_FOR_RETRY && System.currentTimeMillis() < until) {
            Thread.sleep(10);
        }
        assertEquals(CancelResult.SUCCESS_WAITING_RETRY, task.cancel());
        assertTrue(canceled.await(1, TimeUnit.SECONDS));
        assertEquals(RequestTask.STATUS_FINISHED, task.getStatus());
        assertEquals(CancelResult.FAILED_FOR_ALREADY_CANCELD, task.cancel());
    }
}
