/*
 * Presents the add-document bottom sheet and launches each way of starting a PDF: a new blank
 * document, picking from files, scanning, gallery import, cloud, and browsing. For a blank
 * document, createNewPage shows progress on the UI thread, and createBlankPdf builds and saves a
 * one-page PDF on a background thread. On success it posts openSavedPage to the view after a
 * minimum delay; on failure it hops back to the UI thread to show a toast. Both outcomes clear
 * progress and hide the sheet. contentLayout prepares the output directory, wires the buttons and
 * applies a cloud switch to the from-file entry.
 */
package cn.norvavio.pdf.editor.shell.newpage;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import cn.norvavio.base.util.FileUtil;
import cn.norvavio.base.util.thread.BackgroundExecutor;
import cn.norvavio.moffice.pdf.core.io.PDFDocumentSaver;
import cn.norvavio.moffice.pdf.core.io.SaveOptions;
import cn.norvavio.moffice.pdf.core.shared.PDFCoreException;
import cn.norvavio.moffice.pdf.core.shared.PDFModuleMgr;
import cn.norvavio.moffice.pdf.core.std.PDFDocument;
import cn.norvavio.pdf.document.helper.DocumentJumpHelper;
import cn.norvavio.pdf.document.tooldocument.new_document.DocumentTracker;
import cn.norvavio.pdf.document.tooldocument.new_document.ToolDocumentActivity;
import cn.norvavio.pdf.editor.R;
import cn.norvavio.pdf.share.arouter.service.IEditConfigService;
import cn.norvavio.pdf.share.config.CloudConfig;
import cn.norvavio.pdf.share.manager.MainPageLogger;
import cn.norvavio.pdf.share.manager.PermissionManager;
import cn.norvavio.pdf.share.path.PathConstants;
import cn.norvavio.pdf.share.config.ShareConfigProvider;
import cn.norvavio.pdf.share.ui.activity.BaseBottomSheetActivity;
import cn.norvavio.pdf.share.util.Callback;
import cn.norvavio.pdf.share.util.ResourceUtils;
import cn.norvavio.pdf.share.util.ToastUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.io.File;

@Route(path = "/editor/newPdfPage/mainActivity")
public class NewPdfPageBottomActivity extends BaseBottomSheetActivity {

    static {
        try {
            new PDFModuleMgr().initialize();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * These save options give temporary files this prefix and suffix while a document is being
     * written.
     */
    private SaveOptions saveOptions = new SaveOptions.Adapter() {
        @Override
        public String getTempPrefix() {
            return "save_new_file";
        }

        @Override
        public String getTempSuffix() {
            return ".tmp";
        }
    };

    /**
     * Posts the failure handling to the UI thread, because createBlankPdf runs on a background
     * thread and the handler touches views and the sheet.
     */
    private void createDocumentOnUi(@NonNull final View view) {
        runOnUiThread(() -> onCreateDocumentFailed(view));
    }

    /**
     * Ends the progress that createNewPage started, shows a failure toast and hides the sheet.
     */
    private void onCreateDocumentFailed(@NonNull View view) {
        dismissProgress();
        ToastUtils.show(view.getContext(), "新建文档失败");
        setSheetState(BottomSheetBehavior.STATE_HIDDEN, true);
    }

    /**
     * Runs on a background executor. It writes an untitled PDF into the new-page directory,
     * replacing any file with the same name, then schedules opening the file or reports failure.
     */
    private void createBlankPdf(@NonNull String fileName, @NonNull final View view) {
        long startTime = System.currentTimeMillis();
        boolean created = false;
        File saveFile = new File(PathConstants.NEW_PAGE_DIR + fileName + ".pdf");
        if (saveFile.exists()) {
            saveFile.delete();
        }
        PDFDocument doc = null;
        // If creation throws, doc stays null and created stays false, so the failure path runs.
        try {
            doc = PDFDocument.create();
        } catch (PDFCoreException e) {
            e.printStackTrace();
        }
        if (doc != null) {
            double w = 612.0;
            double h = 792.0;
            // The whole document is a single blank page at the fixed width and height above.
            doc.addBlankPage(w, h);
            doc.setModified(true);
            PDFDocumentSaver writer = new PDFDocumentSaver(doc);
            // save reports whether the file was written; the document is released and destroyed
            // after save returns, whatever the result.
            created = writer.save(saveFile.getAbsolutePath(), saveOptions);
            doc.release();
            doc.destroy();
        }

        // The open is delayed by the elapsed time but by at least 200 ms. A save that took 50 ms
        // waits 200 ms, and one that took 350 ms waits 350 ms.
        if (created) {
            long delta = System.currentTimeMillis() - startTime;
            final long MIN_DURATION = 200L;
            openPageDelayed(view, saveFile.getAbsolutePath(), Math.max(delta, MIN_DURATION));
        } else {
            createDocumentOnUi(view);
        }
    }

    /**
     * Runs on the UI thread through the view's post. It clears progress and opens
     * SavePathChooseActivity's route with the new file's path and blank-page origin, then hides
     * the sheet. Because main_add is not one of that screen's main referrers, it receives only the
     * refer pair.
     */
    private void openSavedPage(@NonNull String outputPdfPath) {
        dismissProgress();
        ARouter.getInstance().build("/editor/newPdfPage/pathActivity")
                .withString("save_new_page_path", outputPdfPath)
                .withString("new_from_key", "newblankpage")
                .withString("pdf_refer", "main_add")
                .withString("pdf_refer_detail", "main_add_new")
                .navigation(this);
        setSheetState(BottomSheetBehavior.STATE_HIDDEN, true);
    }

    /**
     * Shows progress and resolves the untitled name on the UI thread, then hands file creation to
     * a background thread. The clicked view is carried along so the result can be posted back
     * through it.
     */
    private void createNewPage(@NonNull final View view) {
        showProgress(true, false);

        String thisFileName = ResourceUtils.getString(R.string.pdf_name_untitled);
        BackgroundExecutor.execute(() -> createBlankPdf(thisFileName, view));
    }

    /**
     * Posting through the view brings the open back onto the UI thread after the delay.
     */
    private void openPageDelayed(@NonNull final View view, @NonNull final String outputPdfPath,
                                 final long delayMillis) {
        view.postDelayed(() -> openSavedPage(outputPdfPath), delayMillis);
    }

    /**
     * The sheet is hidden once a result comes back. An empty or null path stops there; otherwise
     * the chosen file goes to the save-path screen tagged as a browse, with the given detail as
     * pdf_refer_detail.
     */
    private void browseForPdf(@NonNull final String deliverReferDetail) {
        DocumentJumpHelper.browseDocument(this, deliverReferDetail, null, new Callback<String>() {
            @Override
            public void onResult(final String path) {
                setSheetState(BottomSheetBehavior.STATE_HIDDEN, true);
                if (TextUtils.isEmpty(path)) {
                    return;
                }
                ARouter.getInstance().build("/editor/newPdfPage/pathActivity")
                        .withString("new_from_key", "frombrowse")
                        .withString("save_new_page_path", path)
                        .withString("pdf_refer", "main_add")
                        .withString("pdf_refer_detail", deliverReferDetail)
                        .navigation(NewPdfPageBottomActivity.this);
            }
        });
    }

    /**
     * Hides the sheet and opens the picture chooser with a request code, so the chooser can return
     * a result to this activity.
     */
    private void openScanner() {
        setSheetState(BottomSheetBehavior.STATE_HIDDEN, true);
        ARouter.getInstance().build("/picture/scaner/ChoosePictureActivity")
                .withInt("scan_fragment", 2)
                .withString("pdf_refer", "main_add_scan")
                .withBoolean("_allow_ins_ad", true)
                .navigation(this, 3);
    }

    @Override
    protected void contentLayout(View rootView) {
        // The new-page directory is created if it is missing and emptied otherwise, so each
        // opening of the sheet starts without files left from earlier runs.
        File dir = new File(PathConstants.NEW_PAGE_DIR);

        if (!dir.exists()) {
            dir.mkdirs();
        } else {
            FileUtil.clearDirectory(PathConstants.NEW_PAGE_DIR);
        }

        final View fromFileDivide = rootView.findViewById(R.id.from_file_divide);
        ImageView mIvFile = (ImageView) rootView.findViewById(R.id.iv_from_file);
        // The sheet starts hiding first and the tool document screen opens 200 ms later; the click
        // is then logged and recorded as the from-file entry.
        fromFileDivide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewPdfPageBottomActivity.this.setSheetState(BottomSheetBehavior.STATE_HIDDEN, true);
                v.postDelayed(() -> ToolDocumentActivity.launch(ResourceUtils
                        .getString(R.string.public_pdf_tool_editor), R.string.home_all_documents,
                        "main_add", DocumentTracker.getDefault()), 200L);
                MainPageLogger.logEvent("add_fromfile_btn");
                PermissionManager.getInstance().recordEntry("fromfile");
            }
        });
        // The switch defaults to true, so the from-file entry stays visible when no value is
        // configured. Both handles come from the same view id, so both calls set the same
        // visibility.
        boolean update_switch = CloudConfig.getInstance()
                .getBoolean("convert_switch", Boolean.TRUE);
        final View mFromFileDivide = rootView.findViewById(R.id.from_file_divide);
        if (update_switch) {
            fromFileDivide.setVisibility(View.VISIBLE);
            mFromFileDivide.setVisibility(View.VISIBLE);
        } else {
            fromFileDivide.setVisibility(View.GONE);
            mFromFileDivide.setVisibility(View.GONE);
        }
        // Progress and background creation start before the sheet is hidden, and this entry passes
        // false as the second sheet-state argument, unlike the other entries.
        rootView.findViewById(R.id.new_page).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MainPageLogger.logEvent("add_new_btn");
                NewPdfPageBottomActivity.this.createNewPage(v);
                PermissionManager.getInstance().recordEntry("newpdf");
                NewPdfPageBottomActivity.this.setSheetState(BottomSheetBehavior.STATE_HIDDEN, false);
            }
        });
        rootView.findViewById(R.id.scan).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MainPageLogger.logEvent("add_scan_btn");
                PermissionManager.getInstance().recordEntry("scan");
                NewPdfPageBottomActivity.this.openScanner();
            }
        });
        // The pay marker on the scan entry is hidden every time the layout is set up.
        rootView.findViewById(R.id.scan_img_pay_vip).setVisibility(View.GONE);
        rootView.findViewById(R.id.import_pic).setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                MainPageLogger.logEvent("add_fromgallery_btn");
                PermissionManager.getInstance().recordEntry("album");
                NewPdfPageBottomActivity.this.setSheetState(BottomSheetBehavior.STATE_HIDDEN, true);
                // The gallery screen opens 200 ms after the sheet starts hiding, using the clicked
                // view's context.
                view.postDelayed(new Runnable() {
                    public void run() {
                        ARouter.getInstance().build("/picture/scaner/AllPictureActivity")
                                .withString("pdf_refer", "main_add_photo")
                                .withBoolean("_to_pic_editor", true)
                                .withString("_from_pic_editor", "_from_pic_main")
                                .navigation(view.getContext());
                    }
                }, 200L);
            }
        });
        // After the delay, the cloud entry resets the edit config, and it does nothing when no
        // edit config service is available.
        rootView.findViewById(R.id.from_cloud).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MainPageLogger.logEvent("add_fromcloud_btn");
                NewPdfPageBottomActivity.this.setSheetState(BottomSheetBehavior.STATE_HIDDEN, true);
                v.postDelayed(new Runnable() {
                    public void run() {
                        IEditConfigService pdfService = ShareConfigProvider.getInstance().getEditConfigService();
                        if (pdfService != null) {
                            pdfService.resetConfig();
                        }
                    }
                }, 200L);
            }
        });
        rootView.findViewById(R.id.from_browse).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MainPageLogger.logEvent("add_browse_btn");
                NewPdfPageBottomActivity.this.browseForPdf("main_add_browse");
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bottom_sheet_new_page_layout;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected void onResume() {
        super.onResume();
        // Reports the resume to the permission manager, passing this activity and a fixed code.
        PermissionManager.getInstance().onActivityResumed(this, 22343);
    }

}
