package cn.norvavio.pdf.document.tooldocument;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;

import java.io.File;

import cn.norvavio.pdf.document.common.db.controller.RecentReadingManager;

/**
 * Opens a picked document in the reader with the tool the user chose on the home tool bar
 * (reader's tool codes: 1009 annotate, 1010 sign, 1007 fill, 1002 edit; plain open otherwise).
 */
public final class ReaderLauncher {
    private static final ReaderLauncher INSTANCE = new ReaderLauncher();

    private ReaderLauncher() {
    }

    public static ReaderLauncher getInstance() {
        return INSTANCE;
    }

    static int toolCode(String action) {
        switch (action == null ? "" : action) {
            case "Annotation":
                return 1009;
            case "Sign":
                return 1010;
            case "Fill & Sign":
                return 1007;
            case "PDF Reader Pro":
                return 1002;
            default:
                return 1000;
        }
    }

    public void dispatchFileAction(String action, Context context, File file, String refer, String referDetail) {
        ARouter.getInstance().build("/reader/PDFReader")
                .withString("FILEPATH", file.getAbsolutePath())
                .withString("pdf_refer", refer)
                .withString("pdf_refer_detail", referDetail)
                .withInt("tool_document", toolCode(action))
                .navigation(context);
        RecentReadingManager.putReadingRecordsToHistory(file.getAbsolutePath().hashCode(), file.getName(), file.getAbsolutePath());
    }
}
