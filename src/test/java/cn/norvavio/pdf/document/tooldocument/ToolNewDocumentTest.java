package cn.norvavio.pdf.document.tooldocument;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.core.browser.impl.FileQuery;
import cn.norvavio.pdf.document.tooldocument.new_document.ToolDocumentActivity;
import cn.norvavio.pdf.document.tooldocument.new_document.ToolNewDocumentActivity;
import cn.norvavio.pdf.login.account.LoginEvents;
import cn.norvavio.pdf.share.BaseApplication;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

/** The open-file hub with the convert tool: All documents lists the PDF, its row offers the convert types, choosing one asks a signed-out user to sign in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ToolNewDocumentTest {
    @Test
    public void browseOpensTheSystemPicker() {
        Application app = ApplicationProvider.getApplicationContext();
        Activity hub = Robolectric.buildActivity(ToolNewDocumentActivity.class,
                new Intent(app, ToolNewDocumentActivity.class).putExtra("tool_document", "open_file")).setup().get();
        hub.findViewById(R.id.browse_item).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(FileSelectorJumpActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) next.getParcelableExtra("_intent_key_target_i")).getAction());
    }

    @Test
    public void convertToolOffersTheTypesForAPickedPdf() throws Exception {
        LoginEvents.INSTANCE.logout(); // a signed-out, unpaid user, whatever an earlier test left
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the user allows all-files access
        ShadowEnvironment.addExternalDir("sdcard");
        shadowOf(app.getPackageManager()).setPackagesForUid(Process.myUid(), app.getPackageName());
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        File dir = Environment.getExternalStorageDirectory();
        dir.mkdirs();
        try (PDDocument doc = new PDDocument()) {
            doc.addPage(new PDPage());
            doc.save(new File(dir, "hub.pdf"));
        }
        FileQuery.scan();
        Activity hub = Robolectric.buildActivity(ToolNewDocumentActivity.class,
                new Intent(app, ToolNewDocumentActivity.class).putExtra("tool_document", "Convert")).setup().get();
        hub.findViewById(R.id.all_documents_item).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ToolDocumentActivity.class.getName(), next.getComponent().getClassName());

        Activity list = Robolectric.buildActivity(ToolDocumentActivity.class, next).setup().get();
        RecyclerView rows = list.findViewById(R.id.tool_document_list);
        for (int i = 0; i < 300 && rows.getAdapter().getItemCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(1, rows.getAdapter().getItemCount());
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        rows.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        View types = popup.findViewById(R.id.convert_type_first);
        assertEquals(View.VISIBLE, types.getVisibility());
        // PDF to Word goes through the gate: a signed-out user is asked to sign in first
        types.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("cn.norvavio.pdf.login.view.LoginActivity",
                shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }
}
