package cn.norvavio.pdf.document.shares;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.common.db.controller.RecentReadingManager;
import cn.norvavio.pdf.share.BaseApplication;
import cn.norvavio.pdf.share.database.PropertyStore;
import cn.norvavio.pdf.share.database.items.labelItems.LabelFileItem;

import com.wps.pdf.database.LabelFileItemDao;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The share action sheet on a PDF: star, rename (history and star follow), delete (file, history, label). */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ShareActionTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    private static LabelFileItem label(File file) {
        return PropertyStore.getInstance().getLabelFileItemDao().queryBuilder()
                .where(LabelFileItemDao.Properties.FullPath.eq(file.getAbsolutePath())).unique();
    }

    private static boolean inHistory(File file) {
        return RecentReadingManager.getReadingHistoryData().stream().anyMatch(r -> file.getPath().equals(r.mPath));
    }

    private static Activity sheet(File file) {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), NewShareActionActivity.class)
                .putExtra("fill_path", file.getPath()).putExtra("fill_size", file.length());
        return Robolectric.buildActivity(NewShareActionActivity.class, intent).setup().get();
    }

    public static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The newest dialog that is showing (a later one may have been created and not shown). */
    public static View dialogView() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) return shown.get(i).getWindow().getDecorView();
        }
        throw new AssertionError("no dialog is showing");
    }

    @Test
    public void starRenameAndDeleteKeepListsRight() throws Exception {
        shadowOf((Application) ApplicationProvider.getApplicationContext()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File file = tmp.newFile("report.pdf");
        RecentReadingManager.putReadingRecordsToHistory(file.getPath().hashCode(), file.getName(), file.getPath());
        await(() -> inHistory(file));

        sheet(file).findViewById(R.id.share_start_layout).performClick();
        await(() -> label(file) != null && label(file).getFavorite());

        sheet(file).findViewById(R.id.share_rename_layout).performClick();
        View input = dialogView();
        ((EditText) findEdit(input)).setText("summary");
        find(input, ApplicationProvider.getApplicationContext().getString(R.string.public_ok)).performClick();
        File renamed = new File(tmp.getRoot(), "summary.pdf");
        assertTrue(renamed.exists());
        assertFalse(file.exists());
        await(() -> inHistory(renamed) && !inHistory(file));
        await(() -> label(renamed) != null && label(renamed).getFavorite());

        sheet(renamed).findViewById(R.id.share_delete).performClick();
        find(dialogView(), ApplicationProvider.getApplicationContext().getString(R.string.public_ok)).performClick();
        assertFalse(renamed.exists());
        await(() -> !inHistory(renamed) && label(renamed) == null);
        assertNull(label(file));
        assertEquals(0, RecentReadingManager.getReadingHistoryData().size());
    }

    private static View findEdit(View view) {
        if (view instanceof EditText) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findEdit(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
