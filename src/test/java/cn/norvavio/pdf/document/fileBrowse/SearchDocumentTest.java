package cn.norvavio.pdf.document.fileBrowse;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.core.browser.impl.FileQuery;
import cn.norvavio.pdf.document.fileBrowse.searchDocument.SearchDocumentActivity;
import cn.norvavio.pdf.document.shares.ConverterShareActivity;
import cn.norvavio.pdf.share.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

/** Document search: documents of any kind whose name holds the typed part, none for an empty query; a row's more opens the share sheet. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class SearchDocumentTest {
    private static RecyclerView results(Activity activity, int count) throws InterruptedException {
        RecyclerView list = activity.findViewById(R.id.tool_document_list);
        for (int i = 0; i < 300 && list.getAdapter().getItemCount() != count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(count, list.getAdapter().getItemCount());
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    @Test
    public void findsDocumentsByPartOfTheirName() throws Exception {
        File dir = Environment.getExternalStorageDirectory();
        dir.mkdirs();
        for (String name : new String[]{"Quarterly Report.pdf", "report-2.docx", "notes.pdf"}) {
            new File(dir, name).createNewFile();
        }
        FileQuery.scan();
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), SearchDocumentActivity.class)
                .putExtra("tool_document", "open_file");
        Activity activity = Robolectric.buildActivity(SearchDocumentActivity.class, intent).setup().get();
        results(activity, 0);

        ((EditText) activity.findViewById(R.id.tool_document_search)).setText("REPORT");
        RecyclerView list = results(activity, 2);
        TextView first = list.getChildAt(0).findViewById(R.id.file_item_name);
        TextView second = list.getChildAt(1).findViewById(R.id.file_item_name);
        assertEquals("[Quarterly Report.pdf, report-2.docx]",
                new java.util.TreeSet<>(java.util.Arrays.asList(first.getText().toString(), second.getText().toString())).toString());

        // a row's "more" opens the share sheet for that file
        list.getChildAt(0).findViewById(R.id.file_item_more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent sheet = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConverterShareActivity.class.getName(), sheet.getComponent().getClassName());
        Activity shown = Robolectric.buildActivity(ConverterShareActivity.class, sheet).setup().get();
        TextView shownName = shown.findViewById(R.id.share_file_name);
        for (int i = 0; i < 300 && shownName.getText().length() == 0; i++) { // the record is read off the main thread
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(first.getText().toString(), shownName.getText().toString());
    }
}
