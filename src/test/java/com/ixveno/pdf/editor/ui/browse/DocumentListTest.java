package com.ixveno.pdf.editor.ui.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.lifecycle.ViewModelProvider;
import androidx.test.core.app.ApplicationProvider;

import cn.norvavio.pdf.document.shares.ShareActionTest;
import cn.norvavio.pdf.login.LoginFlowTest;
import cn.norvavio.pdf.login.account.LoginEvents;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;

import pdf.scanner.pro.R;

/** The convert document browser: PDF → X lists the device's PDFs, as they are at each refresh; a row offers the convert types, gated. */
@RunWith(RobolectricTestRunner.class)
public class DocumentListTest {
    @Test
    public void listsPdfsAndARowOffersTheConvertTypes() throws Exception {
        LoginEvents.INSTANCE.logout(); // a signed-out, unpaid user
        Application app = ApplicationProvider.getApplicationContext();
        ShadowEnvironment.addExternalDir("sdcard");
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File dir = Environment.getExternalStorageDirectory();
        dir.mkdirs();
        Files.write(new File(dir, "letter.docx").toPath(), new byte[]{'P', 'K'});
        DocumentListActivity browser = Robolectric.buildActivity(DocumentListActivity.class,
                new Intent(app, DocumentListActivity.class).putExtra("action", 2)).setup().get();
        RecyclerView list = browser.findViewById(R.id.converter_file_rv);
        DocumentListViewModel model = new ViewModelProvider(browser).get(DocumentListViewModel.class);
        LoginFlowTest.await(() -> Boolean.FALSE.equals(model.isLoading.getValue()));
        // a PDF made since (a download, a scan) shows after a pull to refresh
        Files.write(new File(dir, "plan.pdf").toPath(), "%PDF-1.4".getBytes());
        browser.onRefresh();
        LoginFlowTest.await(() -> { list.measure(0, 0); list.layout(0, 0, 1080, 1920); return ShareActionTest.find(list, "plan.pdf") != null; });
        assertNull(ShareActionTest.find(list, "letter.docx"));
        View row = ShareActionTest.find(list, "plan.pdf");
        while (!row.isClickable()) row = (View) row.getParent();
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.convert_type_first).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // PDF to Word is gated: a signed-out user is asked to sign in first
        assertEquals("cn.norvavio.pdf.login.view.LoginActivity", shadowOf(browser).getNextStartedActivity().getComponent().getClassName());
    }
}
