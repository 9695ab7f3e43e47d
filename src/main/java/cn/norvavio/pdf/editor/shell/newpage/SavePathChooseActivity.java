/*
 * Opens the PDF named by the save_new_page_path extra, hands it to the viewer's document manager,
 * and shows a SavePathFragment for choosing where to save it. onCreate closes the screen when it
 * is recreated from saved state, when no path was passed, or when opening fails. initViews picks
 * the fragment's arguments from the referrer: main-screen referrers get the full intent extras,
 * and all others get only refer and referDetail.
 */
package cn.norvavio.pdf.editor.shell.newpage;

import android.os.Bundle;
import android.text.TextUtils;

import cn.norvavio.moffice.pdf.core.std.PDFDocument;
import cn.norvavio.pdf.editor.R;
import cn.norvavio.pdf.share.manager.PermissionManager;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;
import cn.norvavio.pdf.viewer.core.document.ViewerDocumentManager;
import cn.norvavio.pdf.viewer.fragment.SavePathFragment;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/editor/newPdfPage/pathActivity")
public final class SavePathChooseActivity extends BaseActivity {

    @Autowired(name = "pdf_refer")
    public String refer;

    @Autowired(name = "pdf_refer_detail")
    public String referDetail;

    /**
     * Only main_top, main_add_scan and main_add_photo count, and a null refer does not. The
     * blank-page and browse flows pass main_add, so they take the two-string branch in initViews.
     */
    private boolean isMainReferrer() {
        return refer != null && (refer.equals("main_top") || refer.equals("main_add_scan") || refer.equals(
                "main_add_photo"
        ));
    }


    @Override
    protected void initLayout() {
        setContentView(R.layout.pdf_new_page_activity);
    }

    @Override
    protected void initViews() {
        if (isMainReferrer()) {
            addFragment(R.id.fragment, SavePathFragment
                    .newInstance(SavePathChooseActivity.class.getSimpleName(), getIntent().getExtras()));
        } else {
            addFragment(
                    R.id.fragment,
                    SavePathFragment.newInstance(SavePathChooseActivity.class.getSimpleName(), refer, referDetail)
            );
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        PermissionManager.getInstance().onBack();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A restored instance is finished instead of being rebuilt from saved state.
        if (savedInstanceState != null) {
            finish();
            return;
        }

        String filePath = getIntent().getStringExtra("save_new_page_path");
        // A null or empty path closes the screen before any document is opened.
        if (TextUtils.isEmpty(filePath)) {
            finish();
            return;
        }
        try {
            PDFDocument doc = PDFDocument.open(filePath);
            ViewerDocumentManager.getInstance().setDocument(doc);
            // release is called right after the document is handed to the manager, and an
            // exception anywhere in opening finishes the activity.
            doc.release();
        } catch (Throwable t) {
            t.printStackTrace();
            finish();
        }
    }
}
