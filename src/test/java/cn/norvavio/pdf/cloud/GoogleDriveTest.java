package cn.norvavio.pdf.cloud;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import cn.norvavio.pdf.cloud.model.CloudItem;
import com.ixveno.pdf.editor.ui.main.googledrive.GoogleDriveFragment;
import cn.norvavio.pdf.cloud.viewmodel.CloudViewModel;
import cn.norvavio.pdf.share.BaseApplication;
import cn.norvavio.pdf.share.cloud.auth.GoogleDriveClientHolder;
import cn.norvavio.pdf.share.database.items.account.AccountCloudHelper;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.api.client.http.ByteArrayContent;
import com.google.api.services.drive.Drive;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicReference;

import localserver.CloudStandinStore;

/**
 * The Drive tab's files through the served Drive client of the current cloud account.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class GoogleDriveTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        System.setProperty(CloudStandinStore.DIR_SETTING, tmp.newFolder("standin").getPath());
        System.setProperty("google.accounts", "gina@example.com,hal@example.com");
        org.robolectric.shadows.ShadowEnvironment.addExternalDir("sdcard"); // the device's storage volume (opening a row asks about storage access)
    }

    /** Signs a Google account in on the stand-in picker and records it as the cloud account, as LoginViewModel does. */
    public static void signInToDrive(String email) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Intent pick = GoogleSignIn.getClient(host, new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail().build()).getSignInIntent();
        SignInHubActivity page = Robolectric.buildActivity(SignInHubActivity.class, pick).setup().get();
        page.pick(email);
        AccountCloudHelper.recordAccount();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<CloudItem> listThroughViewModel() throws Exception {
        return listThroughViewModel(model -> {
            model.refresh(1);
            model.requestCloudItems();
        });
    }

    private List<CloudItem> listThroughViewModel(java.util.function.Consumer<CloudViewModel> calls) throws Exception {
        CloudViewModel model = new CloudViewModel(RuntimeEnvironment.getApplication());
        AtomicReference<List<CloudItem>> loaded = new AtomicReference<>();
        model.loadCloudItems(new CloudViewModel.Callback() {
            public void onLoaded(List<? extends CloudItem> items) {
                loaded.set(new java.util.ArrayList<>(items));
            }

            public void uploadFile(View v) {
            }

            public void onEmpty() {
            }

            public void onError() {
                throw new AssertionError("listing failed");
            }
        });
        calls.accept(model);
        long end = System.currentTimeMillis() + 20000;
        while (loaded.get() == null && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        assertNotNull(loaded.get());
        return loaded.get();
    }

    @Test
    public void uploadedFileIsListedForItsAccountOnlyAndDownloadsTheSameBytes() throws Exception {
        signInToDrive("gina@example.com");
        assertEquals("gina@example.com", AccountCloudHelper.getCurrentCloudAccountName());
        byte[] bytes = new byte[700_000];
        new Random(7).nextBytes(bytes);
        Drive drive = GoogleDriveClientHolder.getInstance().getDrive();
        com.google.api.services.drive.model.File meta = new com.google.api.services.drive.model.File()
                .setName("atlas.pdf").setMimeType("application/pdf");
        Drive.Files.Create create = drive.files().create(meta, new ByteArrayContent("application/pdf", bytes));
        // As GoogleDriveUploadTask uploads: resumable, in 256 KiB chunks.
        create.getMediaHttpUploader().setDirectUploadEnabled(false).setChunkSize(262144);
        String id = create.execute().getId();

        List<CloudItem> items = listThroughViewModel();
        assertEquals(1, items.size());
        assertEquals("atlas.pdf", items.get(0).getFileName());
        assertEquals(bytes.length, items.get(0).getSize());
        try (InputStream in = drive.files().get(id).executeMediaAsInputStream()) {
            assertArrayEquals(bytes, in.readAllBytes());
        }

        signInToDrive("hal@example.com");
        assertTrue(listThroughViewModel().isEmpty());
    }

    /** A refresh (sign-in, swipe) comes while the tab's request waits behind the first listing. */
    @Test
    public void refreshRightAfterARequestStillLetsTheListLoad() throws Exception {
        signInToDrive("gina@example.com");
        GoogleDriveClientHolder.getInstance().getDrive().files().create(new com.google.api.services.drive.model.File()
                .setName("soon.pdf").setMimeType("application/pdf"), new ByteArrayContent("application/pdf", new byte[10])).execute();
        List<CloudItem> items = listThroughViewModel(model -> {
            model.refresh(1);
            model.requestCloudItems();
            model.refresh(1);
        });
        assertEquals(1, items.size());
        assertEquals("soon.pdf", items.get(0).getFileName());
    }

    @Test
    @Config(application = com.ixveno.pdf.editor.OfficeApp.class)
    public void driveTabListsTheSignedInAccountsFiles() throws Exception {
        signInToDrive("gina@example.com");
        String id = GoogleDriveClientHolder.getInstance().getDrive().files().create(new com.google.api.services.drive.model.File()
                .setName("tab.pdf").setMimeType("application/pdf"), new ByteArrayContent("application/pdf", new byte[10])).execute().getId();
        androidx.fragment.app.FragmentActivity host = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new GoogleDriveFragment()).commitNow();
        View[] row = new View[1];
        cn.norvavio.pdf.login.LoginFlowTest.await(() -> (row[0] = findText(host.getWindow().getDecorView(), "tab.pdf")) != null);
        while (!row[0].isClickable()) {
            row[0] = (View) row[0].getParent();
        }
        row[0].performClick();
        // Downloaded to the Drive cache (the reader opens it from there once the reader's page is built).
        java.io.File copy = new java.io.File(RuntimeEnvironment.getApplication().getFilesDir(), "google_drive_cache/" + id + "/tab.pdf");
        cn.norvavio.pdf.login.LoginFlowTest.await(() -> copy.length() == 10);
    }

    /** Back on the tab (e.g. after Save as to Drive), it lists the Drive again. */
    @Test
    @Config(application = com.ixveno.pdf.editor.OfficeApp.class)
    public void driveTabListsAFileUploadedWhileItWasAway() throws Exception {
        signInToDrive("gina@example.com");
        org.robolectric.android.controller.ActivityController<androidx.fragment.app.FragmentActivity> page =
                Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup();
        page.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new GoogleDriveFragment()).commitNow();
        cn.norvavio.pdf.login.LoginFlowTest.await(() -> findText(page.get().getWindow().getDecorView(), "Documents") != null);
        GoogleDriveClientHolder.getInstance().getDrive().files().create(new com.google.api.services.drive.model.File()
                .setName("later.pdf").setMimeType("application/pdf"), new ByteArrayContent("application/pdf", new byte[10])).execute();
        page.pause().stop().restart().resume();
        cn.norvavio.pdf.login.LoginFlowTest.await(() -> findText(page.get().getWindow().getDecorView(), "later.pdf") != null);
    }

    private static View findText(View v, String text) {
        if (v instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) v).getText())) {
            return v;
        }
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            View found = findText(((android.view.ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
