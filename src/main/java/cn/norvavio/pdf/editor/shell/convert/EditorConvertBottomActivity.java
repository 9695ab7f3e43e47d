/*
 * Shows a dismissible bottom sheet that converts the PDF open in the viewer to Word, Excel or
 * PowerPoint. A tap on one of the three rows, or a recognized referDetail from the intent, picks a
 * convert type and stores it in convertType. EditorFeatureConfig then either reports readiness
 * through onConvertReady or calls back through the PayCallback methods, where onSubmitPay opens
 * the billing route. onConvertReady opens ConvertStatusActivity for the viewer's file and marks
 * the sheet's result OK, and every activity result is also passed to EditorFeatureConfig.
 */
package cn.norvavio.pdf.editor.shell.convert;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import cn.norvavio.base.log.Logger;
import cn.norvavio.pdf.document.detect.DocumentDetector;
import cn.norvavio.pdf.editor.R;
import cn.norvavio.pdf.pay.utils.Billing;
import cn.norvavio.pdf.pay.view.editor.subscription.EditorFeatureConfig;
import cn.norvavio.pdf.pay.view.editor.subscription.PayCallback;
import cn.norvavio.pdf.share.listener.OnSingleClickListener;
import cn.norvavio.pdf.share.manager.ConvertEventLogger;
import cn.norvavio.pdf.share.ui.activity.BaseBottomSheetActivity;
import cn.norvavio.pdf.viewer.core.document.ViewerDocumentManager;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;

import java.io.File;

@Route(path = "/editor/tool/convert/convertActivity")
public class EditorConvertBottomActivity extends BaseBottomSheetActivity implements View.OnClickListener, PayCallback {

    @Autowired(name = "pdf_refer")
    public String refer;
    @Autowired(name = "pdf_refer_detail")
    public String referDetail;
    /**
     * Type chosen by the last tap or by resolveConvertType; onConvertReady reads it, so it must be
     * set before any call that can lead there.
     */
    private String convertType;

    /**
     * Does nothing without an open document or file, leaving the sheet up; otherwise it opens the
     * status screen with the type, the file's absolute path and both refer values, then sets
     * RESULT_OK.
     */
    private void openConvertStatus(String convertType) {
        if (ViewerDocumentManager.getInstance() == null || !ViewerDocumentManager.getInstance().hasDocument()) {
            return;
        }

        File file = ViewerDocumentManager.getInstance().getFile();
        if (file == null) {
            Logger.error("convert file is null ");
            return;
        }
        ConvertStatusActivity.start(EditorConvertBottomActivity.this, convertType, file.getAbsolutePath(), refer, referDetail);
        setResult(RESULT_OK);
        recordStep(5, true);
    }

    /**
     * Maps a share entry point to a convert type, for example "share_convert_ppt" to
     * "pdf2presentation"; an empty or unknown referDetail leaves convertType and the sheet
     * unchanged. Unlike onClick, this path skips the readiness check and always goes through
     * requestConvert.
     */
    private void resolveConvertType() {
        if (TextUtils.isEmpty(referDetail)) {
            return;
        }
        String convertType = "";
        if (referDetail.equals("share_convert_word")) {
            convertType = "pdf2word";
        } else if (referDetail.equals("share_convert_ppt")) {
            convertType = "pdf2presentation";
        } else if (referDetail.equals("share_convert_excel")) {
            convertType = "pdf2excel";
        }
        if (TextUtils.isEmpty(convertType)) {
            return;
        }
        this.convertType = convertType;
        EditorFeatureConfig.getInstance().requestConvert(convertType, this);
    }

    @Override
    public void onConvertReady() {
        openConvertStatus(convertType);
    }

    @Override
    public void onPayCancelled() {
    }

    @Override
    public void onSubmitPay() {
        new Billing.PayRouteBuilder().withOrigin("convert_submit").withFuncType("convert").navigateFromActivity(EditorConvertBottomActivity.this);
    }

    @Override
    protected void contentLayout(View view) {
        ConvertEventLogger.logConvertShowByRefer("convert_popup_page", refer);
        view.findViewById(R.id.iv_pdf_doc).setVisibility(EditorFeatureConfig.getInstance().isFeatureEnabled("pdf2doc")
                ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.iv_pdf_xlsx).setVisibility(EditorFeatureConfig.getInstance().isFeatureEnabled("pdf2xls")
                ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.iv_pdf_ppt).setVisibility(EditorFeatureConfig.getInstance().isFeatureEnabled("pdf2ppt")
                ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.tv_to_word).setOnClickListener(this);
        view.findViewById(R.id.tv_to_excel).setOnClickListener(this);
        view.findViewById(R.id.tv_to_ppt).setOnClickListener(this);
        // Runs after the listeners are in place, so a conversion started from a share entry point
        // begins once the sheet's views are set up.
        resolveConvertType();
    }

    @Override
    protected boolean isDismissible() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bottom_convert_layout;
    }

    @Override
    protected OnSingleClickListener getCloseListener() {
        return new OnSingleClickListener() {
            @Override
            protected void onSingleClick(View v) {
                // Closing reports RESULT_OK just as a started conversion does.
                setResult(RESULT_OK);
                closeSheet(false);
            }
        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is also handed to EditorFeatureConfig with this activity as the
        // PayCallback.
        EditorFeatureConfig.getInstance().handleActivityResult(requestCode, resultCode, this);
    }

    @Override
    public void onClick(View v) {
        // Each row sets a convert type and its analytics event name; a click from any other view
        // leaves both empty and returns without logging.
        String convertType = "";
        String ev = "";
        if (v.getId() == R.id.tv_to_word) {
            convertType = "pdf2word";
            ev = "convert_popup_pdftoword_btn";
        } else if (v.getId() == R.id.tv_to_excel) {
            convertType = "pdf2excel";
            ev = "convert_popup_pdftoexcel_btn";
        } else if (v.getId() == R.id.tv_to_ppt) {
            convertType = "pdf2presentation";
            ev = "convert_popup_pdftoppt_btn";
        }
        if (TextUtils.isEmpty(convertType)) {
            return;
        }
        this.convertType = convertType;
        ConvertEventLogger.logConvertClickByRefer(ev, refer);
        // If the detector says the viewer's file can be converted now, the status screen opens at
        // once; otherwise requestConvert decides and answers through the callbacks.
        if (DocumentDetector.isReadyToConvert(this, ViewerDocumentManager.getInstance().getFile())) {
            onConvertReady();
        } else {
            EditorFeatureConfig.getInstance().requestConvert(convertType, this);
        }
    }
}
