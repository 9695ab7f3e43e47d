package cn.norvavio.pdf.document.shares;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import cn.norvavio.pdf.document.shares.eidtor.EditorSharePanelActivity;
import android.widget.EditText;
import cn.norvavio.pdf.login.LoginFlowTest;
import cn.norvavio.pdf.login.view.LoginActivity;
import cn.norvavio.pdf.pay.PaySteps;
import cn.norvavio.pdf.share.BaseApplication;
import cn.norvavio.pdf.share.ShareConfig;
import cn.norvavio.pdf.share.util.LoginUtil;
import localserver.CloudStandinStore;
import org.robolectric.shadows.ShadowActivity;
import cn.norvavio.pdf.share.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;

/**
 * The share panel opened for a document, as the reader's toolbar opens it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class SharePanelTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The device is online.
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        // One app on the device takes PDFs.
        ComponentName viewer = new ComponentName("com.example.mail", "com.example.mail.Compose");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(viewer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addDataType("application/pdf");
        filter.addDataType("text/plain");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(viewer, filter);
        IntentFilter mailto = new IntentFilter(Intent.ACTION_SENDTO);
        mailto.addDataScheme("mailto");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(viewer, mailto);
        // FileProvider keeps its roots across tests, each of which has another data folder
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
    }

    private EditorSharePanelActivity open(File file) {
        EditorSharePanelActivity.launch(app, file.getPath(), "test");
        Intent started = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(EditorSharePanelActivity.class, started).setup().get();
    }

    /** Picks the first app of the share panel's list; returns what was started. */
    private Intent pickFirstApp() {
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(cn.norvavio.pdf.document.R.id.share_list);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        list.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void filesOver100MbAreNotShared() throws Exception {
        File file = new File(app.getFilesDir(), "big.pdf");
        try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
            raf.setLength(104857601L);
        }
        EditorSharePanelActivity panel = open(file);
        panel.findViewById(R.id.more_app).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        assertEquals(app.getString(cn.norvavio.pdf.document.R.string.pdf_document_file_size_tip), ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(panel.isFinishing());
    }

    @Test
    public void moreSendsTheFileToTheChosenAppThroughTheFileProvider() throws Exception {
        File file = new File(app.getFilesDir(), "doc.pdf");
        Files.write(file.toPath(), "%PDF-1.4".getBytes());
        EditorSharePanelActivity panel = open(file);
        panel.findViewById(R.id.more_app).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent sent = pickFirstApp();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.example.mail", sent.getComponent().getPackageName());
        Uri stream = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals("%PDF-1.4", new String(app.getContentResolver().openInputStream(stream).readAllBytes()));
    }

    @Test
    public void mailSendsTheFileWithASubjectNamingIt() throws Exception {
        File file = new File(app.getFilesDir(), "report.pdf");
        Files.write(file.toPath(), "%PDF-1.4".getBytes());
        open(file).findViewById(R.id.email_app).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent sent = pickFirstApp();
        assertTrue(sent.getStringExtra(Intent.EXTRA_SUBJECT).contains("report.pdf"));
    }

    @Test
    public void shareLinkAsksForSignInThenUploadsAndSendsTheLink() throws Exception {
        System.setProperty(CloudStandinStore.DIR_SETTING, Files.createTempDirectory("standin").toString());
        CloudStandinStore.addAccount("lin@example.com", "pw");
        LoginUtil.logout();
        ShareConfig.getInstance().setNoticeShown(true);
        File file = new File(app.getFilesDir(), "link.pdf");
        Files.write(file.toPath(), "%PDF-1.4 link".getBytes());
        EditorSharePanelActivity panel = open(file);
        panel.findViewById(R.id.share_link).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult asked;
        do {
            asked = shadowOf(panel).getNextStartedActivityForResult();
        } while (asked.requestCode == -1);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, asked.intent).setup().get();
        ((EditText) login.findViewById(cn.norvavio.pdf.login.R.id.login_email)).setText("lin@example.com");
        ((EditText) login.findViewById(cn.norvavio.pdf.login.R.id.login_password)).setText("pw");
        login.findViewById(cn.norvavio.pdf.login.R.id.login_button).performClick();
        LoginFlowTest.await(login::isFinishing);
        shadowOf(panel).receiveResult(asked.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());

        LoginFlowTest.await(() -> ShadowDialog.getLatestDialog().findViewById(cn.norvavio.pdf.document.R.id.share_list) != null);
        Intent sent = pickFirstApp();
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("http"));
    }

    @Test
    public void shareLinkOfASignedInUserKeepsTheLinkPanelOpen() throws Exception {
        System.setProperty(CloudStandinStore.DIR_SETTING, Files.createTempDirectory("standin").toString());
        PaySteps.signIn();
        ShareConfig.getInstance().setNoticeShown(true);
        File file = new File(app.getFilesDir(), "kept.pdf");
        Files.write(file.toPath(), "%PDF-1.4 kept".getBytes());
        EditorSharePanelActivity panel = open(file);
        panel.findViewById(R.id.share_link).performClick();
        LoginFlowTest.await(() -> ShadowDialog.getLatestDialog().findViewById(cn.norvavio.pdf.document.R.id.share_list) != null);
        // the upload dialog is gone with the upload done; the panel holding the link stays open
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertFalse(panel.isFinishing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
