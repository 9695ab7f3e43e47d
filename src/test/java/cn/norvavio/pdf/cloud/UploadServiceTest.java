package cn.norvavio.pdf.cloud;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.norvavio.pdf.cloud.upload.UploadFileService;
import cn.norvavio.pdf.share.BaseApplication;
import cn.norvavio.pdf.share.cloud.auth.DropboxClientHolder;
import cn.norvavio.pdf.share.database.items.account.AccountCloudHelper;

import com.dropbox.core.android.AuthActivity;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;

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
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import localserver.CloudStandinStore;

/**
 * Save As to the clouds through the upload service, as the reader's Save As starts it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class UploadServiceTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final List<String> heard = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        System.setProperty(CloudStandinStore.DIR_SETTING, tmp.newFolder("standin").getPath());
        System.setProperty("google.accounts", "gina@example.com");
        System.setProperty("dropbox.accounts", "bob@example.com");
        IntentFilter filter = new IntentFilter("broadcast_action_cloud_upload_success");
        filter.addAction("broadcast_action_cloud_upload_failed");
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent.getAction());
            }
        }, filter);
    }

    private byte[] upload(String extra, String value) throws Exception {
        byte[] bytes = new byte[90_000];
        new Random(extra.hashCode()).nextBytes(bytes);
        File file = tmp.newFile(extra + ".pdf");
        Files.write(file.toPath(), bytes);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UploadFileService.class)
                .putExtra("pdf_file_path", file.getPath()).putExtra("pdf_file_name", "Report.pdf")
                .putExtra(extra, value);
        int before = heard.size();
        UploadFileService service = Robolectric.buildService(UploadFileService.class, intent).create().startCommand(0, 1).get();
        long end = System.currentTimeMillis() + 20000;
        while (heard.size() == before && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("broadcast_action_cloud_upload_success", heard.get(heard.size() - 1));
        // done, the service stops (a started service left running gets its intent again when killed)
        cn.norvavio.pdf.login.LoginFlowTest.await(() -> shadowOf(service).getStopSelfId() == 1);
        return bytes;
    }

    @Test
    public void saveAsPutsTheFileIntoTheDriveAndDropboxFoldersOfTheSignedInAccounts() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Robolectric.buildActivity(SignInHubActivity.class, GoogleSignIn.getClient(host,
                GoogleSignInOptions.DEFAULT_SIGN_IN).getSignInIntent()).setup().get().pick("gina@example.com");
        AccountCloudHelper.recordAccount();
        byte[] driveBytes = upload("google_drive_id", "ROOT");
        File[] drive = CloudStandinStore.folder("gdrive", "gina@example.com").listFiles((d, n) -> n.endsWith(".bin"));
        assertEquals(1, drive.length);
        assertArrayEquals(driveBytes, Files.readAllBytes(drive[0].toPath()));
        // the copy is labelled a Drive file (type from the edit-config provider, /edit/global/config/service)
        java.util.function.Supplier<java.util.Optional<cn.norvavio.pdf.share.database.items.labelItems.LabelFileItem>> label = () ->
                cn.norvavio.pdf.share.database.PropertyStore.getInstance().getLabelFileItemDao().loadAll().stream()
                        .filter(l -> l.getFullPath().endsWith("Report.pdf")).findFirst();
        cn.norvavio.pdf.login.LoginFlowTest.await(() -> label.get().isPresent());
        assertEquals(1002, label.get().get().getCloudFileType());

        DropboxClientHolder.startSignIn(host);
        Robolectric.buildActivity(AuthActivity.class, shadowOf(host).getNextStartedActivity()).setup().get()
                .pick("bob@example.com");
        assertTrue(DropboxClientHolder.finishSignIn());
        byte[] dropboxBytes = upload("dropbox_upload", "0");
        assertArrayEquals(dropboxBytes,
                Files.readAllBytes(new File(CloudStandinStore.folder("dropbox", "bob@example.com"), "Report.pdf").toPath()));
    }
}
