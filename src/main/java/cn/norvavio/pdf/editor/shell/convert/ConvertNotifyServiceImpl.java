/*
 * Routed service that reports a file conversion to the user. onConvertStart creates a notification
 * helper and keeps the file name. Later progress, error and complete calls update that helper only
 * if it exists. Error and complete also post an in-app tip to the current activity on the main
 * thread, whether or not onConvertStart ran.
 */
package cn.norvavio.pdf.editor.shell.convert;

import android.content.Context;

import cn.norvavio.base.AppContext;
import cn.norvavio.pdf.editor.R;
import cn.norvavio.pdf.share.arouter.service.IConvertNotifyService;
import cn.norvavio.pdf.share.util.MainHandler;
import cn.norvavio.pdf.share.util.ResourceUtils;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.io.File;

@Route(path = "/convert/notification/notification/service")
public class ConvertNotifyServiceImpl implements IConvertNotifyService {

    private ConvertNotificationHelper converter;
    private String fileName;

    @Override
    public void onConvertStart(String filePath, int status) {
        // Each start creates a new helper that replaces the previous one. The file name is the
        // last segment of the path and is used by the completion tip.
        converter = new ConvertNotificationHelper();
        converter.start(filePath, status);
        File file = new File(filePath);
        fileName = file.getName();
    }

    @Override
    public void onProgress(int progress, int taskId) {
        if (converter != null) {
            converter.updateProgress(progress, taskId);
        }
    }

    @Override
    public void onError(int errorCode, String fileName, String refer) {
        if (converter != null) {
            converter.showError(errorCode);
        }
        // Posted to the main thread because the tip is shown on the current activity. This tip
        // uses the file name passed in, not the stored one.
        MainHandler.getInstance().post(() -> ConvertTipView.showTip(AppContext.getCurrentActivity(), new ConvertTipBean(errorCode, R.drawable.convert_icon_busy, fileName, ResourceUtils.getString(R.string.pdf_converter_error_tip_net_server_busy), refer)));
    }

    @Override
    public void onComplete() {
        if (converter != null) {
            converter.showComplete();
        }
        // The completion tip reads fileName from onConvertStart, so it is null if no start was
        // reported. The tip carries a fixed code rather than an error code.
        MainHandler.getInstance().post(this::showCompleteTip);
    }

    @Override
    public void init(Context context) {

    }

    private void showCompleteTip() {
        ConvertTipView.showTip(AppContext.getCurrentActivity(), new ConvertTipBean(-2147483642, R.drawable.convert_icon_complete, fileName, ResourceUtils.getString(R.string.pdf_converter_success_tip), ""));
    }
}
