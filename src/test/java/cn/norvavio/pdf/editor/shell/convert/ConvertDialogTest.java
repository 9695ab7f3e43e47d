package cn.norvavio.pdf.editor.shell.convert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import cn.norvavio.pdf.editor.R;
import cn.norvavio.pdf.share.BaseApplication;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

/** The status screen's dialog: showing it converts, and success offers open and share. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ConvertDialogTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void showingTheDialogConvertsAndOffersTheResult() throws Exception {
        File pdf = tmp.newFile("sheet.pdf");
        try (PDDocument doc = new PDDocument()) {
            doc.addPage(new PDPage());
            doc.save(pdf);
        }
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ConvertViewModel vm = new ConvertViewModel(activity.getApplication());
        vm.setFile(pdf);
        vm.setActivity(activity);
        vm.setConvertMethod("pdf2excel");
        ConvertDialog dialog = new ConvertDialog(activity, vm);
        dialog.setOnShowListener(vm);
        dialog.show();
        for (int i = 0; i < 3000 && vm.getResultFile() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(vm.getResultFile().getName().endsWith(".xlsx"));
        assertEquals(Integer.valueOf(ConvertViewModel.STATE_SUCCESS), vm.getStateLiveData().getValue());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.convert_status_open).getVisibility());
    }
}
