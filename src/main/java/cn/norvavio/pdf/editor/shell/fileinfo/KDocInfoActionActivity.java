package cn.norvavio.pdf.editor.shell.fileinfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.text.format.Formatter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cn.norvavio.moffice.pdf.core.std.PDFDocument;
import cn.norvavio.pdf.editor.R;
import cn.norvavio.pdf.viewer.core.document.ViewerDocumentManager;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.io.File;

/** The open document's file info: name, place, size, pages, title, author and last change. */
@Route(path = "/editor/fileinfo/KDocInfoActionActivity")
public class KDocInfoActionActivity extends AppCompatActivity {

    public static void launch(Activity activity) {
        if (activity != null) {
            activity.startActivity(new Intent(activity, KDocInfoActionActivity.class));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pdf_doc_info);
        PDFDocument document = ViewerDocumentManager.getInstance().getDocument();
        File file = ViewerDocumentManager.getInstance().getFile();
        if (document == null || file == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.doc_info_text)).setText(getString(R.string.pdf_doc_info,
                file.getName(), file.getParent(), Formatter.formatFileSize(this, file.length()),
                document.getPageCount(), document.getTitle(), document.getAuthor(),
                DateFormat.getDateFormat(this).format(file.lastModified())));
    }
}
