package cn.norvavio.pdf.document.fileBrowse.externalDocument;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;

import cn.norvavio.pdf.share.arouter.service.ISAFConfigService;
import cn.norvavio.pdf.share.external.ExternalSecApi;
import cn.norvavio.pdf.share.login.LoginGate;
import cn.norvavio.pdf.share.util.Callback;

/**
 * The folder permission for other apps' documents: asks the user once (ExternalPermissionActivity)
 * and tells whether it is granted.
 */
@Route(path = "/document/saf/config/service")
public class SafConfigServiceImpl implements ISAFConfigService {

    @Override
    public void requestSafPermission(Activity activity, Callback<Boolean> callback) {
        if (ExternalSecApi.getPermissionUri(activity) != null) {
            callback.onResult(true);
            return;
        }
        LoginGate.onNextResume(activity, () -> callback.onResult(ExternalSecApi.getPermissionUri(activity) != null));
        ExternalPermissionActivity.start(activity);
    }

    @Override
    public void init(Context context) {
    }
}
