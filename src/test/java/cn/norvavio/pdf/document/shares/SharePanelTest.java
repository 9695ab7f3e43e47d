package cn.norvavio.pdf.document.shares;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import cn.norvavio.pdf.document.shares.eidtor.EditorSharePanelActivity;
import cn.norvavio.pdf.share.BaseApplication;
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
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(viewer, filter);
    }

    private EditorSharePanelActivity open(File file) {
        EditorSharePanelActivity.launch(app, file.getPath(), "test");
        Intent started = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(EditorSharePanelActivity.class, started).setup().get();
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
}
