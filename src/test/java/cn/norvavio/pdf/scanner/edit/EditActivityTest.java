package cn.norvavio.pdf.scanner.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import cn.norvavio.pdf.document.common.db.controller.RecentReadingManager;
import cn.norvavio.pdf.document.core.browser.model.item.ReadingRecord;
import cn.norvavio.pdf.picture.R;
import cn.norvavio.pdf.scanner.manager.ScannerManager;
import cn.norvavio.pdf.scanner.util.ScanFileHelper;
import cn.norvavio.pdf.share.BaseApplication;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Scanned pictures saved as a PDF: one page per picture, in order, edited copies first. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = BaseApplication.class)
public class EditActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File picture(String name, int w, int h) throws Exception {
        File file = tmp.newFile(name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void saveMakesOnePagePerPictureInOrderAndAddsItToRecent() throws Exception {
        ScannerManager.getInstance().init(RuntimeEnvironment.getApplication());
        File a = picture("a.png", 100, 200);
        File b = picture("b.png", 300, 100);
        // b was rotated on the adjust screen: its edited copy is the page
        try (FileOutputStream out = new FileOutputStream(ScanFileHelper.getEditPath(b.getPath()))) {
            Bitmap.createBitmap(100, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditActivity.class)
                .putStringArrayListExtra("SCAN_PATH", new ArrayList<>(Arrays.asList(b.getPath(), a.getPath())));
        EditActivity activity = Robolectric.buildActivity(EditActivity.class, intent).setup().get();
        activity.findViewById(R.id.scan_edit_save).performClick();
        List<ReadingRecord> recent = RecentReadingManager.getReadingHistoryData();
        for (int i = 0; i < 1000 && recent.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            recent = RecentReadingManager.getReadingHistoryData();
        }
        assertEquals(1, recent.size());
        try (PDDocument pdf = Loader.loadPDF(new File(recent.get(0).mPath))) {
            assertEquals(2, pdf.getNumberOfPages());
            assertEquals(300, pdf.getPage(0).getMediaBox().getHeight(), 0.5);
            assertEquals(200, pdf.getPage(1).getMediaBox().getHeight(), 0.5);
        }
        assertTrue(activity.isFinishing());
    }
}
