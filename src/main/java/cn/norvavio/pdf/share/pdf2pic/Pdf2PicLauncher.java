package cn.norvavio.pdf.share.pdf2pic;

import android.app.Activity;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * PDF to pictures: the convert status screen with the pdf2pic method.
 */
public final class Pdf2PicLauncher {
    private Pdf2PicLauncher() {
    }

    public static void launch(Activity activity, String method, String filePath, String refer, String referDetail) {
        ARouter.getInstance().build("/editor/tool/convert/statusActivity")
                .withString("convert_method_key", method)
                .withString("convert_file_key", filePath)
                .withString("pdf_refer", refer)
                .withString("pdf_refer_detail", referDetail)
                .navigation(activity, 16);
    }
}
