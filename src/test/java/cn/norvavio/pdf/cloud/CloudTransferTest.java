package cn.norvavio.pdf.cloud;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static cn.norvavio.pdf.login.LoginFlowTest.await;
import static cn.norvavio.pdf.login.LoginFlowTest.findButton;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Button;

import cn.norvavio.pdf.share.BaseApplication;
import cn.norvavio.pdf.cloud.model.CloudFileInfo;
import cn.norvavio.pdf.cloud.model.CloudUploadResult;
import cn.norvavio.pdf.cloud.task.upload.CloudUploadCallback;
import cn.norvavio.pdf.cloud.task.upload.CloudUploader;
import cn.norvavio.pdf.cloud.transfer.ResultCallback;
import cn.norvavio.pdf.cloud.transfer.download.DownloadListener;
import cn.norvavio.pdf.cloud.transfer.download.Downloader;
import cn.norvavio.pdf.cloud.transfer.info.FileInfoFetcher;
import cn.norvavio.pdf.cloud.upload.callback.DropboxUploadCallback;
import cn.norvavio.pdf.cloud.upload.callback.SimpleUploadListener;
import cn.norvavio.pdf.cloud.model.CloudUploadFileEntity;
import cn.norvavio.pdf.cloud.upload.task.DropboxUploadTask;
import cn.norvavio.pdf.cloud.upload.task.OneDriveUploadTask;
import cn.norvavio.pdf.cloud.upload.callback.OneDriveUploadCallback;
import cn.norvavio.pdf.share.cloud.auth.OneDriveClientHolder;
import com.onedrive.sdk.authentication.MSALoginActivity;
import com.onedrive.sdk.extensions.OneDriveClient;
import cn.norvavio.pdf.document.clouddocument.download.DownLoadObserver;
import cn.norvavio.pdf.document.clouddocument.download.DownloadManager;
import cn.norvavio.pdf.document.clouddocument.uploadAws.CloudGroup;
import cn.norvavio.pdf.share.cloud.bean.CloudFileItem;
import cn.norvavio.pdf.share.ShareConfig;
import cn.norvavio.pdf.share.cloud.auth.DropboxClientHolder;
import cn.norvavio.pdf.share.http.CloudHttpClient;
import cn.norvavio.pdf.share.network.netUtils.CloudHeaders;
import cn.norvavio.pdf.share.network.netUtils.CloudRequests;

import com.dropbox.core.android.AuthActivity;
import com.dropbox.core.v2.DbxClientV2;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;
import java.util.concurrent.atomic.AtomicReference;

import localserver.CloudStandinStore;

/**
 * Uploads to the clouds and downloads back, through the app's upload tasks and clients against the
 * loopback stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class CloudTransferTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        System.setProperty(CloudStandinStore.DIR_SETTING, tmp.newFolder("standin").getPath());
        System.setProperty("dropbox.accounts", "bob@example.com");
        System.setProperty("onedrive.accounts", "dee@example.com");
    }

    private File pdf(String name, int size) throws Exception {
        byte[] bytes = new byte[size];
        new Random(size).nextBytes(bytes);
        File f = new File(tmp.getRoot(), name);
        Files.write(f.toPath(), bytes);
        return f;
    }

    /** Signs in to the account server with email and password, as EmailLoginTask does, and keeps the session. */
    private JSONObject signIn(String email) throws Exception {
        CloudStandinStore.addAccount(email, "secret");
        String url = "https://login-api.example/api/signin";
        String body = new JSONObject().put("account", email).put("password", "secret").toString();
        JSONObject user = new JSONObject(CloudHttpClient.post(url, CloudHeaders.build(url, body), body));
        ShareConfig.getInstance().setUserId(user.getString("userid"));
        ShareConfig.getInstance().setAccessToken(user.getString("access_token"));
        return user;
    }

    private static long myCloud(String token) {
        for (CloudGroup g : CloudGroup.getCloudGroups(CloudRequests.requestGroups(token)).mUserGroups) {
            if (g.name.equalsIgnoreCase("my cloud")) {
                return g.id;
            }
        }
        return -1;
    }

    private CloudUploadResult uploadToMyCloud(JSONObject user, File file) throws Exception {
        AtomicReference<Object> outcome = new AtomicReference<>();
        new CloudUploader(user.getString("userid"), myCloud(user.getString("access_token")), 0, file, file.getName(),
                new CloudUploadCallback() {
                    public void onUploadStarted() {
                    }

                    public void onSuccess(CloudUploadResult result) {
                        outcome.set(result);
                    }

                    public void onError(String errorMessage) {
                        outcome.set("error " + errorMessage);
                    }

                    public void onCancelled() {
                        outcome.set("cancelled");
                    }

                    public void onLoginRequired() {
                        outcome.set("login");
                    }
                }).start();
        await(() -> outcome.get() != null);
        assertTrue(String.valueOf(outcome.get()), outcome.get() instanceof CloudUploadResult);
        return (CloudUploadResult) outcome.get();
    }

    @Test
    public void ownCloudUploadThenSharedLinkDownloadGivesTheSameBytes() throws Exception {
        JSONObject user = signIn("ann@example.com");
        File file = pdf("report.pdf", 300_000);
        CloudUploadResult result = uploadToMyCloud(user, file);
        assertNotNull(result.getUrl());

        AtomicReference<CloudFileInfo> info = new AtomicReference<>();
        FileInfoFetcher.fetch(result.getFileId(), new ResultCallback<CloudFileInfo>() {
            public void onFileInfo(CloudFileInfo i) {
                info.set(i);
            }

            public void onConnectError(String errMsg) {
                throw new AssertionError(errMsg);
            }
        });
        await(() -> info.get() != null);
        assertEquals("report.pdf", info.get().getFileName());
        assertEquals(file.length(), info.get().getSize());

        AtomicReference<String> saved = new AtomicReference<>();
        String target = new File(tmp.newFolder("dl"), "report.pdf").getPath();
        Downloader.download(result.getFileId(), target, new DownloadListener() {
            public void onDownloadStart() {
            }

            public void onProgress(float progress, long total) {
            }

            public void onDownloadPause() {
            }

            public void onDownloadFinish() {
            }

            public void onDownloadCancel() {
            }

            public void onDownloadError(String errMsg) {
                saved.set("error " + errMsg);
            }

            public void onDownloadSuccess(String path) {
                saved.set(path);
            }

            public void onConnectError(String errMsg) {
                saved.set("error " + errMsg);
            }
        });
        await(() -> saved.get() != null);
        assertEquals(target, saved.get());
        assertArrayEquals(Files.readAllBytes(file.toPath()), Files.readAllBytes(new File(target).toPath()));
        assertTrue(!new File(target + ".download").exists());
    }

    @Test
    public void uploaderAsksForSignInWhenTheSessionIsAnotherUsers() throws Exception {
        JSONObject ann = signIn("ann@example.com");
        signIn("carl@example.com");
        AtomicReference<String> outcome = new AtomicReference<>();
        new CloudUploader(ann.getString("userid"), 1, 0, pdf("a.pdf", 10), "a.pdf", new CloudUploadCallback() {
            public void onUploadStarted() {
                outcome.set("started");
            }

            public void onSuccess(CloudUploadResult result) {
            }

            public void onError(String errorMessage) {
            }

            public void onCancelled() {
            }

            public void onLoginRequired() {
                outcome.set("login");
            }
        }).start();
        assertEquals("login", outcome.get());
    }

    @Test
    public void dropboxSaveOverwritesTheFileInTheSignedInAccount() throws Exception {
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        DropboxClientHolder.startSignIn(host);
        AuthActivity page = Robolectric.buildActivity(AuthActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        Button bob = findButton(page.getWindow().getDecorView(), "bob@example.com");
        bob.performClick();
        assertTrue(DropboxClientHolder.finishSignIn());
        DbxClientV2 client = DropboxClientHolder.getClient();

        File stored = new File(CloudStandinStore.folder("dropbox", "bob@example.com"), "Docs/plan.pdf");
        for (int size : new int[] {5000, 7000}) {
            File file = pdf("plan.pdf", size);
            AtomicReference<String> outcome = new AtomicReference<>();
            DropboxUploadCallback callback = new DropboxUploadCallback(file.length(), new SimpleUploadListener() {
                @Override
                public void onUploadSuccess(CloudUploadFileEntity entity, int id) {
                    outcome.set("ok");
                }

                @Override
                public void onUploadFailed(CloudUploadFileEntity entity, int id) {
                    outcome.set("failed");
                }
            });
            new DropboxUploadTask(client, "/Docs", file, "plan.pdf", callback).run();
            assertEquals("ok", outcome.get());
            assertArrayEquals(Files.readAllBytes(file.toPath()), Files.readAllBytes(stored.toPath()));
        }
        DropboxClientHolder.signOut();
        assertEquals(null, DropboxClientHolder.getClient());
    }

    @Test
    public void oneDriveSaveRefusesAnExistingNameAndKeepsTheFirstFile() throws Exception {
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        OneDriveClientHolder.getInstance().startSignIn(host);
        MSALoginActivity page = Robolectric.buildActivity(MSALoginActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        findButton(page.getWindow().getDecorView(), "dee@example.com").performClick();
        assertTrue(OneDriveClientHolder.getInstance().finishSignIn());
        assertTrue(ShareConfig.getInstance().isLinkLoggedIn());

        File first = pdf("notes 1.pdf", 4000);
        String[] outcomes = new String[2];
        for (int i = 0; i < 2; i++) {
            final int n = i;
            File file = i == 0 ? first : pdf("other.pdf", 6000);
            new OneDriveUploadTask("root", (OneDriveClient) OneDriveClientHolder.getInstance().getClient(), file,
                    "notes 1.pdf", new OneDriveUploadCallback(new SimpleUploadListener() {
                        @Override
                        public void onUploadSuccess(CloudUploadFileEntity entity, int id) {
                            outcomes[n] = "ok";
                        }

                        @Override
                        public void onUploadFailed(CloudUploadFileEntity entity, int id) {
                            outcomes[n] = "failed";
                        }
                    })).run();
            await(() -> outcomes[n] != null);
        }
        assertEquals("ok", outcomes[0]);
        assertEquals("failed", outcomes[1]);
        File[] stored = CloudStandinStore.folder("onedrive", "dee@example.com").listFiles((d, n) -> n.endsWith(".bin"));
        assertEquals(1, stored.length);
        assertArrayEquals(Files.readAllBytes(first.toPath()), Files.readAllBytes(stored[0].toPath()));
    }

    /** Downloads a cloud row's file into dir through DownloadManager, as the cloud list does; "complete" or "error ...". */
    private static String downloadRow(CloudFileItem item, String sid, File dir) throws Exception {
        android.net.ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(android.net.ConnectivityManager.class);
        android.net.NetworkCapabilities caps = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        AtomicReference<String> done = new AtomicReference<>();
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        DownloadManager.getInstance().downloadWPSCloud(host, item, sid, dir.getPath(), new DownLoadObserver() {
            @Override
            public void onComplete() {
                done.set("complete");
            }

            @Override
            public void onError(Throwable e) {
                done.set("error " + e);
            }
        });
        await(() -> done.get() != null);
        return done.get();
    }

    @Test
    public void cloudRowDownloadWritesATempFileThenRenamesIt() throws Exception {
        JSONObject user = signIn("ann@example.com");
        File file = pdf("minutes.pdf", 120_000);
        CloudUploadResult uploaded = uploadToMyCloud(user, file);
        File dir = tmp.newFolder("rows");
        assertEquals("complete", downloadRow(new CloudFileItem("minutes.pdf", file.length(),
                "https://cloud-api.example/api/v5/links/" + uploaded.getFileId() + "/download"), user.getString("sessionid"), dir));
        assertArrayEquals(Files.readAllBytes(file.toPath()), Files.readAllBytes(new File(dir, "minutes.pdf").toPath()));
        assertTrue(!new File(dir, "minutes.pdf.download").exists());
    }

    /** The server is unreachable on the first try; the user taps the row again once it is back. */
    @Test
    public void cloudRowDownloadRetriedAfterAFailedTryGetsTheFile() throws Exception {
        JSONObject user = signIn("ann@example.com");
        File file = pdf("minutes.pdf", 120_000);
        CloudUploadResult uploaded = uploadToMyCloud(user, file);
        File dir = tmp.newFolder("rows");
        String url = "https://cloud-api.example/api/v5/links/" + uploaded.getFileId() + "/download";
        System.setProperty(localserver.LocalServer.SETTING, "off");
        try {
            assertTrue(downloadRow(new CloudFileItem("minutes.pdf", file.length(), url), user.getString("sessionid"), dir).startsWith("error"));
        } finally {
            System.clearProperty(localserver.LocalServer.SETTING);
        }
        assertEquals("complete", downloadRow(new CloudFileItem("minutes.pdf", file.length(), url), user.getString("sessionid"), dir));
        assertArrayEquals(Files.readAllBytes(file.toPath()), Files.readAllBytes(new File(dir, "minutes.pdf").toPath()));
    }
}
