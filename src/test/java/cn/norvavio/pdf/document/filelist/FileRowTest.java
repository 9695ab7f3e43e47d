package cn.norvavio.pdf.document.filelist;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.common.db.controller.RecentReadingManager;
import cn.norvavio.pdf.cloud.GoogleDriveTest;
import cn.norvavio.pdf.share.cloud.auth.GoogleDriveClientHolder;
import cn.norvavio.pdf.share.database.items.account.AccountCloudHelper;
import cn.norvavio.pdf.cloud.model.CloudItem;
import cn.norvavio.pdf.cloud.model.CloudItemConverter;
import cn.norvavio.pdf.document.detect.SafFileRecord;
import cn.norvavio.pdf.document.detect.SafFileRecordFinder;
import cn.norvavio.pdf.document.detect.SafFileRecordStore;
import cn.norvavio.pdf.document.entites.CloudDriveFile;
import cn.norvavio.pdf.document.shares.ShareActionTest;
import cn.norvavio.pdf.login.LoginFlowTest;
import cn.norvavio.pdf.share.database.PropertyStore;
import cn.norvavio.pdf.share.storage.StoragePaths;
import cn.norvavio.pdf.share.database.items.labelItems.LabelFileItem;
import cn.norvavio.pdf.share.util.JsonUtils;

import com.google.api.client.http.ByteArrayContent;

import com.ixveno.pdf.editor.ui.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import localserver.CloudStandinStore;
import java.nio.file.Files;

/** Rows of the home's Recent list as FileItemPresenter binds them: a tap opens the reader, a cloud row downloads first, a SAF copy whose document is gone asks to keep or remove it. */
@RunWith(RobolectricTestRunner.class)
public class FileRowTest {
    private final Application app = ApplicationProvider.getApplicationContext();

    @Before
    public void setUp() {
        ShadowEnvironment.addExternalDir("sdcard");
        // the user allowed reading the storage (the permission the app asks for), not all-files access
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(app.getPackageManager()).setPackagesForUid(Process.myUid(), app.getPackageName());
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
    }

    /** The row (its clickable root) showing name in the home's lists, once loaded. */
    private static View row(Activity home, String name) throws Exception {
        View[] found = new View[1];
        LoginFlowTest.await(() -> (found[0] = ShareActionTest.find(home.getWindow().getDecorView(), name)) != null);
        View v = found[0];
        while (!v.isClickable()) v = (View) v.getParent();
        return v;
    }

    @Test
    public void recentRowOpensTheReader() throws Exception {
        File pdf = new File(Environment.getExternalStorageDirectory(), "recent.pdf");
        pdf.getParentFile().mkdirs();
        Files.write(pdf.toPath(), "%PDF-1.4".getBytes());
        RecentReadingManager.putReadingRecordsToHistory(1, pdf.getName(), pdf.getPath());
        LoginFlowTest.await(() -> RecentReadingManager.getReadingHistoryData().size() == 1);

        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        row(home, "recent.pdf").performClick();
        Intent reader = shadowOf(home).getNextStartedActivity();
        assertEquals("cn.norvavio.pdf.editor.PDFEditorAct", reader.getComponent().getClassName());
        assertEquals(pdf.getPath(), reader.getStringExtra("FILEPATH"));
    }

    @Test
    public void cloudRowDownloadsThenOpens() throws Exception {
        System.setProperty(CloudStandinStore.DIR_SETTING, Files.createTempDirectory("standin").toString());
        System.setProperty("google.accounts", "gina@example.com");
        GoogleDriveTest.signInToDrive("gina@example.com");
        byte[] bytes = "%PDF-1.4 cloud".getBytes();
        com.google.api.services.drive.model.File meta = GoogleDriveClientHolder.getInstance().getDrive().files()
                .create(new com.google.api.services.drive.model.File().setName("cloud.pdf").setMimeType("application/pdf"),
                        new ByteArrayContent("application/pdf", bytes)).setFields("*").execute();
        CloudItem item = CloudItemConverter.fromDriveFile(meta, "gina@example.com");
        String path = new CloudDriveFile(item).getPath();
        // as an upload leaves it: the label with the cloud record, then the history entry
        PropertyStore.getInstance().getLabelFileItemDao().insert(new LabelFileItem(null, path, false, 0L,
                item.getCloudItemId(), JsonUtils.toJson(item), 0, AccountCloudHelper.getCurrentCloudAccountName(), 0));
        RecentReadingManager.putReadingRecordsToHistory(2, "cloud.pdf", path);
        LoginFlowTest.await(() -> RecentReadingManager.getReadingHistoryData().size() == 1);

        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        row(home, "cloud.pdf").performClick();
        Intent[] reader = new Intent[1];
        LoginFlowTest.await(() -> (reader[0] = shadowOf(home).getNextStartedActivity()) != null);
        assertEquals(path, reader[0].getStringExtra("FILEPATH"));
        assertArrayEquals(bytes, Files.readAllBytes(new File(path).toPath()));
    }

    @Test
    public void safCopyWhoseDocumentIsGoneAsksThenRemoves() throws Exception {
        File copy = new File(StoragePaths.TEMP_DIR, "picked.pdf");
        copy.getParentFile().mkdirs();
        Files.write(copy.toPath(), "%PDF-1.4".getBytes());
        // the copy of a document picked through the system picker; the document is gone since
        SafFileRecordStore.getInstance().update(new SafFileRecord(copy.getPath(),
                Uri.fromFile(new File(app.getFilesDir(), "gone/picked.pdf")).toString()));
        RecentReadingManager.putReadingRecordsToHistory(3, copy.getName(), copy.getPath());
        LoginFlowTest.await(() -> RecentReadingManager.getReadingHistoryData().size() == 1);

        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        row(home, "picked.pdf").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(home).getNextStartedActivity());
        assertNotNull(ShareActionTest.find(ShareActionTest.dialogView(), app.getString(R.string.saf_update_delete_file_tip)));
        ShareActionTest.find(ShareActionTest.dialogView(), app.getString(R.string.saf_update_file_no_tip)).performClick();
        LoginFlowTest.await(() -> ShareActionTest.find(home.getWindow().getDecorView(), "picked.pdf") == null);
        assertFalse(copy.exists());
        assertNull(SafFileRecordFinder.find(copy.getPath()));
        assertTrue(RecentReadingManager.getReadingHistoryData().isEmpty());
    }
}
