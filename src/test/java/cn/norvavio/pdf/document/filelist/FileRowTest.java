package cn.norvavio.pdf.document.filelist;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.common.db.controller.RecentReadingManager;
import cn.norvavio.pdf.login.LoginFlowTest;

import com.ixveno.pdf.editor.ui.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;

/** File-list rows of the home screen as FileItemPresenter binds them: a tap opens the document. */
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
        LoginFlowTest.await(() -> (found[0] = find(home.getWindow().getDecorView(), name)) != null);
        View v = found[0];
        while (!v.isClickable()) v = (View) v.getParent();
        return v;
    }

    private static View find(View v, String name) {
        if (v.getId() == R.id.file_item_name && name.contentEquals(((TextView) v).getText())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), name);
            if (found != null) return found;
        }
        return null;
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
}
