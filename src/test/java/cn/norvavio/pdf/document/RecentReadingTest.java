package cn.norvavio.pdf.document;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.norvavio.pdf.document.common.db.controller.RecentReadingManager;
import cn.norvavio.pdf.document.core.browser.model.item.ReadingRecord;
import cn.norvavio.pdf.share.BaseApplication;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.List;

/** The recent-reading history: added PDFs, files gone from the device pruned, a rename followed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class RecentReadingTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static List<ReadingRecord> history(int size) throws InterruptedException {
        List<ReadingRecord> records = RecentReadingManager.getReadingHistoryData();
        for (int i = 0; i < 500 && records.size() != size; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            records = RecentReadingManager.getReadingHistoryData();
        }
        return records;
    }

    @Test
    public void missingFilesArePrunedAndARenameKeepsTheEntry() throws Exception {
        File kept = tmp.newFile("kept.pdf");
        File gone = tmp.newFile("gone.pdf");
        RecentReadingManager.putReadingRecordsToHistory(kept.getPath().hashCode(), kept.getName(), kept.getPath());
        RecentReadingManager.putReadingRecordsToHistory(gone.getPath().hashCode(), gone.getName(), gone.getPath());
        assertEquals(2, history(2).size());
        gone.delete();
        assertEquals(kept.getPath(), history(1).get(0).mPath);

        File renamed = new File(tmp.getRoot(), "renamed.pdf");
        kept.renameTo(renamed);
        RecentReadingManager.updateReadingToHistory(kept, renamed, false);
        List<ReadingRecord> records = history(1);
        assertEquals(renamed.getPath(), records.get(0).mPath);
        assertEquals("renamed.pdf", records.get(0).bookName);
    }
}
